/*
 * Every listed send method on Gigeresque's AnimationDispatcher is stopped at its start when
 * GigeresqueMorphs.isLocked reports the animated entity as locked. Server-side dispatchers and
 * unlocked entities go on to the normal dispatch.
 */
package com.eltelio.morph.neoforge.mixin.compat.gigeresque;

import com.eltelio.morph.neoforge.compat.GigeresqueMorphs;

import mods.cybercat.gigeresque.common.entity.helper.AnimationDispatcher;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// On the client, cancels the idle/movement animation dispatches for locked morphs so they keep their
// current animation. require = 0 tolerates any of these methods being absent.
@Mixin(AnimationDispatcher.class)
public abstract class GigeresqueAnimationDispatcherMixin {

    /**
     * Entity this dispatcher animates, read from the target class; it may be null, so it is
     * checked before use.
     */
    @Shadow
    @Final
    private Entity animatedEntity;

    @Inject(method = {"sendIdle", "sendIdleLand", "sendIdleLand2", "sendIdleWater",
            "sendWalk", "sendRun", "sendRunning", "sendMoving", "sendWalkCarrying", "sendWalkHostile",
            "sendSwim", "sendRushSwim", "sendCrawl", "sendCrawlRush", "sendSlither", "sendRushSlither",
            "sendExecutionCarry"}, at = @At("HEAD"), cancellable = true, require = 0)
    private void morph$holdMorphAnimation(CallbackInfo ci) {
        // The null test comes first because level() is called on the field right after it.
        if (this.animatedEntity != null && this.animatedEntity.level().isClientSide
                && GigeresqueMorphs.isLocked(this.animatedEntity)) {
            ci.cancel();
        }
    }
}
