package com.eltelio.morph.mixin;

import com.eltelio.morph.common.morph.MorphAmbientSounds;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A player's morph does not play its mob's ambient sound: MorphAmbientSounds plays it instead.
 */
@Mixin(Mob.class)
public abstract class MobAmbientSoundMixin {

    @Inject(method = "playAmbientSound", at = @At("HEAD"), cancellable = true)
    private void morph$playMorphAmbientSound(CallbackInfo ci) {
        if (MorphAmbientSounds.handle((Mob) (Object) this)) {
            ci.cancel();
        }
    }
}
