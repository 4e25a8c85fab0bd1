/*
 * Keeps server-side morph ghosts of the devourer head to base entity ticking only, and lets
 * callers set the head's phase-two flag through DogHeadMorphAccess. Both HEAD injections share one
 * ghost test and act only when the level is not client side, so client copies still run their full
 * tick and AI.
 */
package com.eltelio.morph.neoforge.mixin.compat.dog;

import com.eltelio.morph.common.morph.MorphHandler;
import com.eltelio.morph.neoforge.compat.dog.DogHeadMorphAccess;

import it.yuruni.dog.entity.boss.DevourerHeadEntity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// On the server, a morph ghost (negative entity id, or known to MorphHandler as a ghost) skips the
// head's AI and regular tick; only the base entity tick still runs.
@Mixin(DevourerHeadEntity.class)
public abstract class DevourerHeadEntityMixin implements DogHeadMorphAccess {

    /**
     * Entity-data key for the phase-two flag, owned by DevourerHeadEntity and reached here through
     * the shadow.
     */
    @Shadow
    @Final
    private static EntityDataAccessor<Boolean> DATA_PHASE2;

    @Inject(method = "aiStep", at = @At("HEAD"), cancellable = true)
    private void morph$skipGhostAiStep(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        if (!self.level().isClientSide && morph$isGhost(self)) {
            ci.cancel();
        }
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void morph$skipGhostTick(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        if (!self.level().isClientSide && morph$isGhost(self)) {
            // baseTick keeps the entity's basic per-tick bookkeeping running even though the rest
            // of tick is cancelled on the next line.
            self.baseTick();
            ci.cancel();
        }
    }

    /**
     * Writes through the entity's data store with the shadowed key, not a field of this mixin.
     */
    @Override
    public void morph$setPhaseTwoState(boolean phaseTwo) {
        ((Entity) (Object) this).getEntityData().set(DATA_PHASE2, phaseTwo);
    }

    private static boolean morph$isGhost(Entity entity) {
        // A negative id counts as a ghost without asking MorphHandler; otherwise MorphHandler
        // decides.
        return entity.getId() < 0 || MorphHandler.INSTANCE.isMorphGhost(entity);
    }
}
