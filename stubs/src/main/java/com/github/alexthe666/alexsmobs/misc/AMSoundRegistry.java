// Stand-in for Alex's Mobs (not its code): only the sounds the morph mod plays.
package com.github.alexthe666.alexsmobs.misc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

public class AMSoundRegistry {
    public static final DeferredRegister<SoundEvent> DEF_REG = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "alexsmobs");
    public static final DeferredHolder<SoundEvent, SoundEvent> VOID_WORM_IDLE = ModContent.sound(DEF_REG, "void_worm_idle");
    public static final DeferredHolder<SoundEvent, SoundEvent> GUSTER_HURT = ModContent.sound(DEF_REG, "guster_hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> MOSQUITO_LOOP = ModContent.sound(DEF_REG, "mosquito_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> FROSTSTALKER_HURT = ModContent.sound(DEF_REG, "froststalker_hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> SCULK_BOOMER_FART = ModContent.sound(DEF_REG, "sculk_boomer_fart");
    public static final DeferredHolder<SoundEvent, SoundEvent> SKUNK_SPRAY = ModContent.sound(DEF_REG, "skunk_spray");
    public static final DeferredHolder<SoundEvent, SoundEvent> STRADDLER_HURT = ModContent.sound(DEF_REG, "straddler_hurt");
}
