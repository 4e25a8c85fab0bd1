// Stand-in for DOG (not its code): only the sounds the morph mod plays.
package it.yuruni.dog.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> DEF_REG = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "dog");
    public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_OPEN = ModContent.sound(DEF_REG, "rift_open");
    public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_CRACK = ModContent.sound(DEF_REG, "rift_crack");
    public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_TELEPORT = ModContent.sound(DEF_REG, "rift_teleport");
    public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_BREAK = ModContent.sound(DEF_REG, "rift_break");
    public static final DeferredHolder<SoundEvent, SoundEvent> FIREBALL = ModContent.sound(DEF_REG, "fireball");
}
