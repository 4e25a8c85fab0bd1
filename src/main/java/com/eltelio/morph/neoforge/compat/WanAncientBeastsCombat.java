/*
 * Static helpers shared by the beast abilities. Abilities find themselves through activeTrait,
 * pick victims with frontBox and targetsIn, whose filter is canHit, and damage them through hit.
 * Every helper reads the player's position, facing or level at call time and keeps no state of its
 * own.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.api.morph.MorphState;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.wanmine.wab.item.ReinforcedShield;

// Shared helpers for the Wan Ancient Beasts morph abilities: active trait lookup, target selection,
// the attack box in front of the player, hits with knockback, shield breaking and sounds.
final class WanAncientBeastsCombat {

	@Nullable
	static <T extends Trait<?>> T activeTrait(Player player, Class<T> type) {
		MorphState state = MorphClientEffects.activeState(player);
		if (state == null) {
			return null;
		}
		for (Trait<?> trait : state.traits) {
			if (type.isInstance(trait)) {
				return type.cast(trait);
			}
		}
		return null;
	}

	// Horizontal facing; falls back to the yaw direction when looking straight up or down.
	static Vec3 horizontalLook(Player player) {
		Vec3 look = player.getLookAngle();
		Vec3 flat = new Vec3(look.x, 0.0D, look.z);
		// The 1e-6 test is on squared length. directionFromRotation with pitch 0 gives a unit
		// vector from the yaw alone.
		return flat.lengthSqr() < 1.0e-6D ? Vec3.directionFromRotation(0.0F, player.getYRot()) : flat.normalize();
	}

	// A box ahead of the player's body: ahead = horizontal facing, height = upper body.
	static AABB frontBox(Player player, double inflateX, double inflateY, double inflateZ) {
		Vec3 forward = horizontalLook(player);
		// For a 0.6-wide, 1.8-tall player, the box centre sits 0.9 blocks ahead and 1.08 above the
		// feet. A unit box inflated by the charge defaults of 0.8, 1.0 and 0.8 on each side spans
		// 2.6 by 3 by 2.6 blocks.
		double reach = player.getBbWidth() * 0.5D + 0.6D;
		Vec3 center = player.position().add(forward.scale(reach)).add(0.0D, player.getBbHeight() * 0.6D, 0.0D);
		AABB base = AABB.ofSize(center, 1.0D, 1.0D, 1.0D);
		return base.inflate(inflateX, inflateY, inflateZ);
	}

	static boolean canHit(Player player, Entity entity) {
		// Excludes the attacker, dead entities, creative and spectator players, anyone sharing a
		// vehicle, the player's own rider or vehicle, and allies.
		if (!(entity instanceof LivingEntity living) || living == player || !living.isAlive()
				|| !EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(living)
				|| player.isPassengerOfSameVehicle(living)
				|| living.getVehicle() == player || player.getVehicle() == living
				|| player.isAlliedTo(living)) {
			return false;
		}
		return true;
	}

	static List<LivingEntity> targetsIn(Player player, AABB box) {
		return player.level().getEntitiesOfClass(LivingEntity.class, box, entity -> canHit(player, entity));
	}

	static float attackDamage(Player player) {
		return (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
	}

	static boolean hit(ServerPlayer player, LivingEntity target, float damage, double knockback) {
		// Knockback and setLastHurtMob apply only when the hurt call succeeds.
		boolean hurt = target.hurt(player.damageSources().playerAttack(player), damage);
		if (hurt) {
			player.setLastHurtMob(target);
			if (knockback > 0.0D) {
				Vec3 forward = horizontalLook(player);
				// LivingEntity.knockback pushes away from the given direction, so passing the
				// negated facing pushes the target forward along the attacker's facing.
				target.knockback(knockback, -forward.x, -forward.z);
				// Marking the target makes the server send its new velocity to clients.
				target.hurtMarked = true;
			}
		}
		return hurt;
	}

	static void breakShields(ServerPlayer player, LivingEntity target) {
		for (InteractionHand hand : InteractionHand.values()) {
			ItemStack stack = target.getItemInHand(hand);
			// Checks both hands and removes one shield from each matching stack. ReinforcedShield
			// items are spared.
			if (!stack.isEmpty() && stack.getItem() instanceof ShieldItem && !(stack.getItem() instanceof ReinforcedShield)) {
				stack.shrink(1);
				target.level().playSound(null, target.getX(), target.getY(), target.getZ(),
					SoundEvents.SHIELD_BREAK, SoundSource.PLAYERS, 1.0F, 1.0F);
			}
		}
		// Also stop an active block.
		if (target instanceof Player targetPlayer && targetPlayer.isBlocking()) {
			targetPlayer.stopUsingItem();
		}
	}

	/**
	 * A null sound does nothing, so callers can pass an optional sound without checking it.
	 */
	static void playSound(Player player, @Nullable SoundEvent sound, float volume, float pitch) {
		if (sound != null) {
			player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, volume, pitch);
		}
	}

	private WanAncientBeastsCombat() {
	}
}
