/*
 * Runs a three-stage charge as a small state machine shared by use and tick through stage and
 * ticksLeft. use starts the windup only from the idle stage and only on the ground. tick then
 * counts the windup down, fixes the horizontal look direction and switches to the dash. During the
 * dash it pushes the player along that fixed direction each tick and checks for contact. A hit
 * ends the charge, hitting a wall enters a stun stage, and timing out or entering water or lava
 * returns the ability to idle.
 */
package com.eltelio.morph.neoforge.compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Charge ability: activation slows the player for a windup, after which the
 * player dashes forward. A living target is knocked flying and takes damage
 * on contact; running into an obstacle stuns the runner.
 */
public class GigeresqueChargeAbility extends GigeresqueAbility<GigeresqueChargeAbility> {

	public Integer windupTicks;
	public Integer dashTicks;
	public Double speedMultiplier;
	public Double baseDashSpeed;
	public Double knockbackMultiplier;
	public Double damageMultiplier;
	public Integer stunTicks;
	public String damageTypeId;
	public String windupAnim;
	public String dashAnim;

	/**
	 * Stage 0 is idle, 1 is windup, 2 is dash and 3 is stunned; use refuses any stage but 0, so a
	 * new charge cannot start mid-sequence.
	 */
	private transient int stage;
	/**
	 * Counts down the current stage and is reloaded each time the stage changes.
	 */
	private transient int ticksLeft;
	/**
	 * Horizontal unit direction locked at the end of the windup, so turning the camera during the
	 * dash does not steer it.
	 */
	private transient Vec3 dashVec = Vec3.ZERO;

	public GigeresqueChargeAbility() {
		this.type = "abilityGigeresqueCharge";
	}

	@Override
	public void addHooks() {
		// Each default is filled only where the field is still null, so values already set on the
		// instance are kept.
		if (this.cooldown == null) this.cooldown = 160;
		if (this.windupTicks == null) this.windupTicks = 20;
		if (this.dashTicks == null) this.dashTicks = 20;
		if (this.speedMultiplier == null) this.speedMultiplier = 2.0D;
		if (this.baseDashSpeed == null) this.baseDashSpeed = 0.5D;
		if (this.knockbackMultiplier == null) this.knockbackMultiplier = 3.0D;
		if (this.damageMultiplier == null) this.damageMultiplier = 1.0D;
		if (this.stunTicks == null) this.stunTicks = 40;
		if (this.damageTypeId == null) this.damageTypeId = "gigeresque:xeno";
		if (this.windupAnim == null) this.windupAnim = "sendCharge";
		if (this.dashAnim == null) this.dashAnim = "sendRun";
		// Forces idle so a re-added ability never resumes a half-finished charge.
		this.stage = 0;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer serverPlayer) {
		if (this.stage != 0 || !serverPlayer.onGround()) return false;
		this.stage = 1;
		this.ticksLeft = this.windupTicks;
		serverPlayer.setDeltaMovement(0.0D, 0.3D, 0.0D); //to lift off the ground
		serverPlayer.hurtMarked = true;
		// Amplifier 10 slowness roots the player for the whole windup; tick removes it as soon as
		// the dash begins.
		serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, this.windupTicks, 10, false, false));
		serverPlayer.swing(InteractionHand.OFF_HAND, true);
		serverPlayer.level().playSound(null, serverPlayer.blockPosition(), SoundEvents.ARMOR_EQUIP_LEATHER.value(), SoundSource.PLAYERS, 1.0F, 1);
		anim(serverPlayer, this.windupAnim, this.windupTicks);
		return true;
	}

	@Override
	public void tick(float strength) {
		if (this.stage == 0 || !(this.player instanceof ServerPlayer serverPlayer) || !firstTickThisTick()) return;

		if (this.stage == 1) {
			// Pre-decrement: with windupTicks 20, ticksLeft goes 19, 18 … 0, so the dash starts on
			// the 20th tick after use.
			if (--this.ticksLeft > 0) return;

			Vec3 look = this.player.getViewVector(1.0F);
			this.dashVec = new Vec3(look.x, 0.0D, look.z);
			// Looking straight up or down leaves almost no horizontal component, so the dash
			// direction falls back to zero instead of normalizing a tiny vector.
			this.dashVec = (this.dashVec.lengthSqr() < 1.0E-6D) ? Vec3.ZERO : this.dashVec.normalize();

			this.player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
			this.player.setSprinting(true);
			this.stage = 2;
			this.ticksLeft = this.dashTicks;
			anim(serverPlayer, this.dashAnim, this.dashTicks);
			return;
		}

		// The stun stage only waits out stunTicks before the ability becomes idle again.
		if (this.stage == 3) {
			if (--this.ticksLeft <= 0) this.stage = 0;
			return;
		}

		// stage 2: keep dashing until the cap elapses or we hit anything
		double speed = this.baseDashSpeed * this.speedMultiplier;
		// With defaults 0.5 × 2.0 the dash moves 1.0 block per tick horizontally; vertical
		// velocity is kept so gravity still acts.
		this.player.setDeltaMovement(this.dashVec.x * speed, this.player.getDeltaMovement().y, this.dashVec.z * speed);
		// Marks the velocity change so the server sends the new motion to the client.
		this.player.hurtMarked = true;

		// The 0.2 inflation registers contact just before the boxes overlap; the filter skips the
		// player, dead entities, allies and anything riding the player.
		LivingEntity hit = this.player.level().getEntitiesOfClass(LivingEntity.class, this.player.getBoundingBox().inflate(0.2D),
				e -> e != this.player && e.isAlive() && !isAlly(e) && e.getVehicle() != this.player).stream().findFirst().orElse(null);

		if (hit != null) { // target → slam and finish
			this.player.swing(InteractionHand.MAIN_HAND, true);
			// Recoil is 1.2 × baseDashSpeed against the dash: with the default 0.5 the player
			// bounces back 0.6 and up 0.4.
			this.player.setDeltaMovement(this.dashVec.x * -1.2D * this.baseDashSpeed, 0.4D, this.dashVec.z * -1.2D * this.baseDashSpeed);
			hit.hurt(damageSource(serverPlayer, this.damageTypeId), (float) (attackDamage(serverPlayer) * this.damageMultiplier));
			// Knockback scales the unit dash direction, so the default multiplier 3.0 throws the
			// target 3.0 horizontally and 0.5 up.
			hit.setDeltaMovement(this.dashVec.x * this.knockbackMultiplier, 0.5D, this.dashVec.z * this.knockbackMultiplier);
			hit.hurtMarked = true;
			anim(serverPlayer, "select", 0);
			this.stage = 0;
		} else if (this.player.horizontalCollision) { // terrain → stunned bounce
			this.player.setDeltaMovement(this.dashVec.x * -0.5D, 0.5D, this.dashVec.z * -0.5D);
			this.player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, this.stunTicks, 10, false, false));
			this.player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, this.stunTicks, 0, false, false));
			anim(serverPlayer, "sendStunned", this.stunTicks);
			this.stage = 3;
			// The stun stage reuses ticksLeft as its own timer.
			this.ticksLeft = this.stunTicks;
		} else if (--this.ticksLeft <= 0 || this.player.isInWater() || this.player.isInLava()) {
			this.stage = 0;
		}
	}
}
