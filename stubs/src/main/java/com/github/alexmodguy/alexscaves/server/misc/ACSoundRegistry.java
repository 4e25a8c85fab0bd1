// Stand-in for Alex's Caves (not its code): only the sounds the morph mod plays.
package com.github.alexmodguy.alexscaves.server.misc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

public class ACSoundRegistry {
    public static final DeferredRegister<SoundEvent> DEF_REG = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "alexscaves");
    public static final DeferredHolder<SoundEvent, SoundEvent> LICOWITCH_CAST_HEX = ModContent.sound(DEF_REG, "licowitch_cast_hex");
    public static final DeferredHolder<SoundEvent, SoundEvent> MAGNETRON_ATTACK = ModContent.sound(DEF_REG, "magnetron_attack");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEPHRA_WHISTLE = ModContent.sound(DEF_REG, "tephra_whistle");
    public static final DeferredHolder<SoundEvent, SoundEvent> GUMBALL_LAUNCH = ModContent.sound(DEF_REG, "gumball_launch");
    public static final DeferredHolder<SoundEvent, SoundEvent> SEA_STAFF_CAST = ModContent.sound(DEF_REG, "sea_staff_cast");
    public static final DeferredHolder<SoundEvent, SoundEvent> TREMORZILLA_BEAM_START = ModContent.sound(DEF_REG, "tremorzilla_beam_start");
}
