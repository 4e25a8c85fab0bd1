package com.eltelio.morph.neoforge.compat;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

// Shared helpers for the BDA morph abilities: the body check of the ranged attacks, target
// selection, the mouth point ahead of the player and knockback.
final class BdaCombat {

	/**
	 * Flame, spines and plasma come from a grown dragon body: no body, or a young one, cannot use
	 * them.
	 */
	static boolean canUseRanged(@Nullable LivingEntity livingInstance) {
		return livingInstance != null && !livingInstance.isBaby();
	}

	/**
	 * Only living entities, so callers may cast; never the player, the dead, spectators, allies,
	 * the player's mount or rider, or one sharing its vehicle.
	 */
	static boolean canHit(Player player, Entity entity) {
		return entity instanceof LivingEntity living && living != player && living.isAlive() && !living.isSpectator()
				&& !player.isAlliedTo(living) && !player.isPassengerOfSameVehicle(living)
				&& living.getVehicle() != player && player.getVehicle() != living;
	}

	// The point distance blocks from the eyes along the look.
	static Vec3 muzzle(Player player, double distance) {
		return player.getEyePosition().add(player.getViewVector(1.0F).scale(distance));
	}

	static void knockbackFrom(Player player, LivingEntity victim, double strength) {
		// knockback takes the direction toward the source, so the victim is pushed away from the
		// player.
		victim.knockback(strength, player.getX() - victim.getX(), player.getZ() - victim.getZ());
		// Forces the new velocity to be sent to clients.
		victim.hurtMarked = true;
	}

	private BdaCombat() {
	}
}
