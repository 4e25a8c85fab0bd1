/*
 * Charges and fires a plasma projectile whose power follows how long the use was held. With
 * holdToUse off, use() fires at once at power 0. Otherwise use() starts charging, and tick()
 * counts held and charge ticks, shows a halo and a full-charge notice, and releases on its own at
 * maxHoldTicks. onRelease() turns the charge fraction into power through
 * NightFuryMountedPlasmaRules.boundedStrength, fires and starts the cooldown. Losing the hold or
 * entering water in tick() drops the charge without firing.
 */
package com.eltelio.morph.neoforge.compat;

import com.bda.common.entity.dragon.NightFuryMountedPlasmaRules;
import com.bda.common.entity.projectile.NightFuryPlasmaProjectile;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/** Night Fury charge-up plasma blast with the native plasma power formula. */
public class BdaPlasmaBlastAbility extends BridgeAbility<BdaPlasmaBlastAbility> {
	/**
	 * Ticks needed for full charge; maxHoldTicks counts all held ticks, so with 50 and 100 the
	 * charge is full halfway and the shot goes off on its own at tick 100.
	 */
	public Integer maxChargeTicks;   // default 50
	public Integer maxHoldTicks;     // default 100
	public Double muzzleDistance;    // default 1.5

	private transient boolean charging;
	private transient int chargeTicks;
	private transient int heldTicks;
	private transient int lastTick = -1;

	public BdaPlasmaBlastAbility() {
		this.type = "abilityBdaPlasmaBlast";
	}

	@Override
	public void addHooks() {
		if (this.holdToUse == null) this.holdToUse = true;
		if (this.cooldown == null) this.cooldown = 15;
		if (this.maxChargeTicks == null) this.maxChargeTicks = 50;
		if (this.maxHoldTicks == null) this.maxHoldTicks = 100;
		if (this.muzzleDistance == null) this.muzzleDistance = 1.5;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		if (player.isInWaterOrBubble() || !BdaCombat.canUseRanged(livingInstance)) return false;
		if (!Boolean.TRUE.equals(this.holdToUse)) {
			// A tap fires uncharged and returns without setting charging, so onRelease has nothing
			// to do for it.
			fire(player, 0.0F);
			return true;
		}
		this.charging = true;
		this.chargeTicks = 0;
		this.heldTicks = 0;
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.6F, 1.8F);
		return true;
	}

	@Override
	public void tick(float strength) {
		if (!(this.charging && this.player instanceof ServerPlayer self)) return;
		if (this.player.tickCount == this.lastTick) return; // run at most once per game tick
		this.lastTick = this.player.tickCount;
		// This path only clears charging: no shot is fired, startCooldown is not reached, and any
		// later onRelease returns at its guard.
		if (strength < 1.0F || this.player.isInWaterOrBubble()) {
			this.charging = false;
			return;
		}

		this.heldTicks++;
		// chargeTicks stops at maxChargeTicks, so the notice and chime play once per charge.
		if (this.chargeTicks < this.maxChargeTicks) {
			this.chargeTicks++;
			if (this.chargeTicks == this.maxChargeTicks) {
				self.displayClientMessage(Component.translatable("morph.ability.bda.plasma_charged")
						.withStyle(ChatFormatting.AQUA), true);
				this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(),
						SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0F, 0.6F);
			}
		}
		// growing soul-fire halo at the muzzle
		if (this.player.tickCount % 3 == 0 && this.player.level() instanceof ServerLevel sl) {
			Vec3 mouth = BdaCombat.muzzle(this.player, muzzleDistance);
			// Halo size grows with charge and uses integer division: with a maximum of 50, 0 ticks
			// gives 1 particle, 25 gives 3 and 50 gives 5; Math.max guards against a zero
			// maxChargeTicks.
			int particles = 1 + this.chargeTicks * 4 / Math.max(1, this.maxChargeTicks);
			sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, mouth.x, mouth.y, mouth.z, particles, 0.15, 0.15, 0.15, 0.01);
		}
		if (this.heldTicks >= this.maxHoldTicks) onRelease(self); // release automatically after maxHoldTicks
	}

	@Override
	protected void onRelease(ServerPlayer player) {
		if (!this.charging) return;
		this.charging = false;
		// This is the fraction of full charge, so 25 of 50 ticks passes 0.5 to boundedStrength; a
		// zero maxChargeTicks gives 0.
		float power = NightFuryMountedPlasmaRules.boundedStrength((float) this.chargeTicks / Math.max(1, this.maxChargeTicks));
		fire(player, power);
		startCooldown();
	}

	private void fire(ServerPlayer player, float power) {
		Vec3 look = player.getViewVector(1.0F);
		Vec3 origin = BdaCombat.muzzle(player, this.muzzleDistance);
		NightFuryPlasmaProjectile shot = new NightFuryPlasmaProjectile(
				player.level(), player, origin, look, power);
		player.level().addFreshEntity(shot);
		// plasma breath animation for observers
		BdaFakeSync.dragonAction(player, livingInstance, "PLASMA");
		// Volume and pitch follow power: at power 0 the sound plays at volume 1.2 and pitch 1.4.
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 1.2F + power, 1.4F - power * 0.5F);
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 0.8F, 1.6F);
	}

	@Override
	public BdaPlasmaBlastAbility copy() {
		BdaPlasmaBlastAbility copy = new BdaPlasmaBlastAbility();
		copyBridgeFieldsTo(copy);
		copy.maxChargeTicks = this.maxChargeTicks;
		copy.maxHoldTicks = this.maxHoldTicks;
		copy.muzzleDistance = this.muzzleDistance;
		return copy;
	}
}
