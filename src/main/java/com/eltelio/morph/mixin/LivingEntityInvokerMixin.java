package com.eltelio.morph.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Calls the protected {@code getSoundVolume} and {@code getVoicePitch} of {@code LivingEntity},
 * so a morph's ambient sound keeps its mob's volume and pitch.
 */
@Mixin(LivingEntity.class)
public interface LivingEntityInvokerMixin {

    @Invoker("getSoundVolume")
    float callGetSoundVolume();

    @Invoker("getVoicePitch")
    float callGetVoicePitch();
}
