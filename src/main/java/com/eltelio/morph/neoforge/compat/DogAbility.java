/*
 * Shared helpers for abilities used while morphed into the Devourer head: a check on the morph
 * entity's class, a travel direction that falls back to the look direction, and a point ahead of
 * the player's mid-height.
 */
package com.eltelio.morph.neoforge.compat;

import it.yuruni.dog.entity.boss.DevourerHeadEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

abstract class DogAbility<T extends DogAbility<T>> extends BridgeAbility<T> {

    protected boolean isDevourer() {
        return this.livingInstance instanceof DevourerHeadEntity;
    }

    protected Vec3 heading(ServerPlayer player) {
        Vec3 velocity = player.getDeltaMovement();
        // A squared speed of 1.0E-4 or less (speed 0.01) counts as standing still, and the look
        // vector is used instead of normalizing a near-zero vector.
        return velocity.lengthSqr() > 1.0E-4D ? velocity.normalize() : player.getLookAngle();
    }

    protected Vec3 mouth(ServerPlayer player, double forward) {
        return player.position().add(0.0D, player.getBbHeight() * 0.5D, 0.0D)
                .add(player.getLookAngle().scale(forward));
    }
}
