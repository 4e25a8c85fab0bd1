// Stand-in for Wan's Ancient Beasts (not its code): only the sounds the morph mod plays.
package net.wanmine.wab.init.world;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

public class WabSounds {
    public static final DeferredRegister<SoundEvent> DEF_REG = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "wan_ancient_beasts");
    public static final DeferredHolder<SoundEvent, SoundEvent> CHARGER_ATTACK = ModContent.sound(DEF_REG, "charger_attack");
    public static final DeferredHolder<SoundEvent, SoundEvent> CRUSHER_ATTACK = ModContent.sound(DEF_REG, "crusher_attack");
    public static final DeferredHolder<SoundEvent, SoundEvent> CRUSHER_ATTACK_AREA = ModContent.sound(DEF_REG, "crusher_attack_area");
    public static final DeferredHolder<SoundEvent, SoundEvent> EATER_BITE = ModContent.sound(DEF_REG, "eater_bite");
    public static final DeferredHolder<SoundEvent, SoundEvent> EATER_ROAR = ModContent.sound(DEF_REG, "eater_roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAIDER_BITE = ModContent.sound(DEF_REG, "raider_bite");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAIDER_HEADBUTT = ModContent.sound(DEF_REG, "raider_headbutt");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAIDER_ROAR = ModContent.sound(DEF_REG, "raider_roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> SNATCHER_BITE = ModContent.sound(DEF_REG, "snatcher_bite");
    public static final DeferredHolder<SoundEvent, SoundEvent> SNATCHER_LOOT = ModContent.sound(DEF_REG, "snatcher_loot");
    public static final Pair SURFER_JUMP_START = new Pair("surfer_jump_start");
    public static final Pair SURFER_JUMP_LANDING = new Pair("surfer_jump_landing");

    /**
     * A sound in two versions, the second one named with "_alt".
     */
    public static final class Pair {
        private final DeferredHolder<SoundEvent, SoundEvent> first;
        private final DeferredHolder<SoundEvent, SoundEvent> second;

        Pair(String name) {
            this.first = ModContent.sound(DEF_REG, name);
            this.second = ModContent.sound(DEF_REG, name + "_alt");
        }

        public SoundEvent get(boolean second) {
            return (second ? this.second : this.first).get();
        }
    }
}
