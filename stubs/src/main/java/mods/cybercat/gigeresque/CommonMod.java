// Stand-in for Gigeresque (not its code): the mod's entry point registers its content and holds
// the settings the morph mod reads.
package mods.cybercat.gigeresque;

import mods.cybercat.gigeresque.common.block.GigBlocks;
import mods.cybercat.gigeresque.common.entity.GigEntities;
import mods.cybercat.gigeresque.common.sound.GigSounds;
import mods.cybercat.gigeresque.common.source.GigDamageSources;
import mods.cybercat.gigeresque.common.status.effect.GigStatusEffects;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("gigeresque")
public class CommonMod {
    public static final Config config = new Config();

    public CommonMod(IEventBus modBus) {
        GigSounds.DEF_REG.register(modBus);
        GigBlocks.DEF_REG.register(modBus);
        GigEntities.DEF_REG.register(modBus);
        GigStatusEffects.DEF_REG.register(modBus);
        GigDamageSources.DEF_REG.register(modBus);
    }

    public static class Config {
        public final EntityConfigs entityConfigs = new EntityConfigs();
        public float facehuggerAttachTickTimer = 4800.0F;
        public float impregnationTickTimer = 4800.0F;
        public float eggmorphTickTimer = 6000.0F;

        public float getFacehuggerAttachTickTimer() {
            return this.facehuggerAttachTickTimer;
        }

        public float getImpregnationTickTimer() {
            return this.impregnationTickTimer;
        }

        public float getEggmorphTickTimer() {
            return this.eggmorphTickTimer;
        }
    }

    public static class EntityConfigs {
        public final FacehuggerConfigs facehuggerConfigs = new FacehuggerConfigs();
    }

    public static class FacehuggerConfigs {
        public boolean facehuggerGivesBlindness = true;
    }
}
