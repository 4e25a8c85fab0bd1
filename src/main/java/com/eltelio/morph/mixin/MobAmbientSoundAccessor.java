package com.eltelio.morph.mixin;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Calls the protected {@code Mob.getAmbientSound}, which is null for a mob without one.
 */
@Mixin(Mob.class)
public interface MobAmbientSoundAccessor {

    @Invoker("getAmbientSound")
    SoundEvent morph$getAmbientSound();
}
