/*
 * Fires a one-shot fan of spike projectiles along the player's look, then plays the ground or
 * flying spike action and two launch sounds. Shots are spread evenly in yaw around the look
 * direction and jittered randomly in pitch.
 */
package com.eltelio.morph.neoforge.compat;

import com.bda.common.entity.projectile.DeadlyNadderSpikeProjectile;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** Deadly Nadder tail-spine fan: a spread volley of spikes. */
public class BdaNadderSpinesAbility extends BridgeAbility<BdaNadderSpinesAbility> {
	public Integer count;           // default 5
	public Double spreadDegrees;    // default 6.0

	public BdaNadderSpinesAbility() {
		this.type = "abilityBdaNadderSpines";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 36;
		if (this.count == null) this.count = 5;
		if (this.spreadDegrees == null) this.spreadDegrees = 6.0;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		if (!BdaCombat.canUseRanged(livingInstance)) return false;
		RandomSource random = player.getRandom();
		// Spikes start 1.2 ahead at the muzzle and 0.3 higher, and every spike in the volley
		// shares this one origin.
		Vec3 origin = BdaCombat.muzzle(player, 1.2).add(0.0, 0.3, 0.0);
		for (int i = 0; i < this.count; i++) {
			// Yaw offsets are centred on the look: with count 5 and spread 6 they are -12, -6, 0,
			// 6 and 12 degrees.
			float yawJitter = this.count == 1 ? 0.0F
					: (float) ((i - (this.count - 1) / 2.0) * this.spreadDegrees);
			// Pitch jitter is (r - 0.5) * spread * 0.5, so with spread 6 each spike tilts within
			// plus or minus 1.5 degrees.
			float pitchJitter = (random.nextFloat() - 0.5F) * this.spreadDegrees.floatValue() * 0.5F;
			Vec3 dir = Vec3.directionFromRotation(player.getXRot() + pitchJitter, player.getYRot() + yawJitter);
			player.level().addFreshEntity(new DeadlyNadderSpikeProjectile(player.level(), player, origin, dir));
		}
		// ground or flying spike animation on the holder and every tracking observer
		BdaFakeSync.dragonAction(player, livingInstance,
				player.onGround() ? "SPIKE_GROUND" : "SPIKE_FLYING");
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.ARROW_SHOOT, SoundSource.PLAYERS, 1.0F, 0.6F);
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS, 0.8F, 1.2F);
		return true;
	}

	@Override
	public BdaNadderSpinesAbility copy() {
		BdaNadderSpinesAbility copy = new BdaNadderSpinesAbility();
		copyBridgeFieldsTo(copy);
		copy.count = this.count;
		copy.spreadDegrees = this.spreadDegrees;
		return copy;
	}
}
