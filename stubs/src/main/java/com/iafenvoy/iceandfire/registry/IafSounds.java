// Stand-in for Ice and Fire (not its code): only the sounds the morph mod plays.
package com.iafenvoy.iceandfire.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

public class IafSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "iceandfire");
    public static final DeferredHolder<SoundEvent, SoundEvent> FIREDRAGON_BREATH = ModContent.sound(SOUNDS, "firedragon_breath");
    public static final DeferredHolder<SoundEvent, SoundEvent> ICEDRAGON_BREATH = ModContent.sound(SOUNDS, "icedragon_breath");
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHTNINGDRAGON_BREATH = ModContent.sound(SOUNDS, "lightningdragon_breath");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDRA_SPIT = ModContent.sound(SOUNDS, "hydra_spit");
    public static final DeferredHolder<SoundEvent, SoundEvent> SEA_SERPENT_BREATH = ModContent.sound(SOUNDS, "sea_serpent_breath");
    public static final DeferredHolder<SoundEvent, SoundEvent> PIXIE_WAND = ModContent.sound(SOUNDS, "pixie_wand");
    public static final DeferredHolder<SoundEvent, SoundEvent> DREAD_LICH_SUMMON = ModContent.sound(SOUNDS, "dread_lich_summon");
    public static final DeferredHolder<SoundEvent, SoundEvent> GORGON_PETRIFY = ModContent.sound(SOUNDS, "gorgon_petrify");
    public static final DeferredHolder<SoundEvent, SoundEvent> STYMPHALIAN_BIRD_ATTACK = ModContent.sound(SOUNDS, "stymphalian_bird_attack");
}
