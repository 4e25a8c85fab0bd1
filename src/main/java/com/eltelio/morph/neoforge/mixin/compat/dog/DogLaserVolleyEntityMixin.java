package com.eltelio.morph.neoforge.mixin.compat.dog;

import com.eltelio.morph.neoforge.compat.dog.DogVolleyOwnerAccess;

import it.yuruni.dog.entity.projectile.DogLaserVolleyEntity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Tracks which entity cast the volley so it is credited as the attacker and never hit by its own beam. */
@Mixin(DogLaserVolleyEntity.class)
public abstract class DogLaserVolleyEntityMixin implements DogVolleyOwnerAccess {

    @Unique
    @Nullable
    private UUID morph$owner;

    @Override
    public void morph$setOwner(@Nullable UUID owner) {
        this.morph$owner = owner;
    }

    @Override
    @Nullable
    public UUID morph$getOwner() {
        return this.morph$owner;
    }

    /** Resolves the tracked caster as the attacker (entity or online player), or null if it is gone or dead. */
    @Inject(method = "resolveAttacker", at = @At("HEAD"), cancellable = true)
    private void morph$resolveOwner(CallbackInfoReturnable<Entity> cir) {
        // With no tracked owner, the original resolveAttacker runs unchanged.
        if (this.morph$owner == null) {
            return;
        }
        Entity self = (Entity) (Object) this;
        // On a client level no return value is set, so the original method runs.
        if (self.level() instanceof ServerLevel serverLevel) {
            Entity owner = serverLevel.getEntity(this.morph$owner);
            if (owner == null) {
                // If this level's lookup does not find the UUID, the server's player list is tried
                // next.
                owner = serverLevel.getServer().getPlayerList().getPlayer(this.morph$owner);
            }
            // A missing or dead owner returns null instead of falling through to the original
            // attacker logic.
            cir.setReturnValue(owner != null && owner.isAlive() ? owner : null);
        }
    }

    /** Skips beam damage to the tracked caster. */
    @Redirect(method = "doBeamDamage", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z"))
    private boolean morph$skipOwner(LivingEntity victim, DamageSource source, float amount) {
        // Returning false reports the hit as not applied to the caster; every other victim is hurt
        // with the same source and amount.
        if (this.morph$owner != null && this.morph$owner.equals(victim.getUUID())) {
            return false;
        }
        return victim.hurt(source, amount);
    }
}
