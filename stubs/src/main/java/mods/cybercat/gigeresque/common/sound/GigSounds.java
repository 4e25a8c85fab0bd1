// Stand-in for Gigeresque (not its code): only the sounds the morph mod plays.
package mods.cybercat.gigeresque.common.sound;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

public class GigSounds {
    public static final DeferredRegister<SoundEvent> DEF_REG = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "gigeresque");
    public static final DeferredHolder<SoundEvent, SoundEvent> ALIEN_HISS = ModContent.sound(DEF_REG, "alien_hiss");
    public static final DeferredHolder<SoundEvent, SoundEvent> HUGGER_IMPLANT = ModContent.sound(DEF_REG, "hugger_implant");
}
