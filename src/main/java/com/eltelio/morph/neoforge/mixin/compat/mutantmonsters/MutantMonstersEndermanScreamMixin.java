/*
 * Each setXRot call inside MutantEnderman.updateScreamEntities comes here. The enderman's owning
 * player UUID is looked up through MorphHandler, and the pitch write is dropped only for that
 * player's entity.
 */
package com.eltelio.morph.neoforge.mixin.compat.mutantmonsters;

import com.eltelio.morph.common.morph.MorphHandler;

import fuzs.mutantmonsters.world.entity.mutant.MutantEnderman;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Keeps a morph's scream from changing the pitch of the player wearing that morph. */
@Mixin(MutantEnderman.class)
public abstract class MutantMonstersEndermanScreamMixin {

    @Redirect(method = "updateScreamEntities", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;setXRot(F)V"))
    private void morph$skipOwnCamera(Entity entity, float xRot) {
        // Null when this enderman is not a morph, in which case every pitch change goes through.
        UUID owner = MorphHandler.INSTANCE.getUuidOfPlayerForMorph((LivingEntity) (Object) this);
        if (owner != null && owner.equals(entity.getUUID())) {
            return;
        }
        // Any other entity gets the pitch the scream worked out.
        entity.setXRot(xRot);
    }
}
