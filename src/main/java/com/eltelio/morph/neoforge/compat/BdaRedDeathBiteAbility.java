/*
 * Performs a delayed area bite. use() starts combat phase 9 for clipTicks, plays a roar and
 * schedules snap() hitDelay ticks later. snap() damages every hittable living entity in a cube
 * around a point reach blocks ahead and knocks back those that took damage. use() has no failing
 * check, so it always returns true.
 */
package com.eltelio.morph.neoforge.compat;

import com.bda.common.entity.boss.RedDeathDamageSources;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Red Death bite: plays the attack phase, then damages everything around the jaws after hitDelay ticks. */
public class BdaRedDeathBiteAbility extends BridgeAbility<BdaRedDeathBiteAbility> {
	public Double damage;     // default 38
	/**
	 * With reach 9 and radius 4, the hit area is a cube 8 blocks wide centred 9 blocks out at the
	 * muzzle, not a sphere.
	 */
	public Double reach;      // default 9
	public Double radius;     // default 4
	public Double knockback;  // default 2.0
	public Integer hitDelay;  // default 10
	public Integer clipTicks; // default 24

	public BdaRedDeathBiteAbility() {
		this.type = "abilityBdaRedDeathBite";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 60;
		if (this.damage == null) this.damage = 38.0;
		if (this.reach == null) this.reach = 9.0;
		if (this.radius == null) this.radius = 4.0;
		if (this.knockback == null) this.knockback = 2.0;
		if (this.hitDelay == null) this.hitDelay = 10;
		if (this.clipTicks == null) this.clipTicks = 24;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		BdaFakeSync.redDeathPhase(player, (byte) 9, this.clipTicks);
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.RAVAGER_ATTACK, SoundSource.PLAYERS, 3.0F, 0.5F);
		BdaFakeSync.schedule(player, this.hitDelay, this::snap);
		return true;
	}

	private void snap(ServerPlayer player) {
		// The player may have died or been removed during the hitDelay wait, and then nothing is
		// hit.
		if (player.isRemoved() || !player.isAlive()) return;
		Vec3 jaws = BdaCombat.muzzle(player, this.reach);
		DamageSource source = RedDeathDamageSources.bite(player.level(), player);
		for (LivingEntity victim : player.level().getEntitiesOfClass(LivingEntity.class,
				new AABB(jaws, jaws).inflate(this.radius),
				e -> BdaCombat.canHit(player, e))) {
			// Knockback only follows when hurt() reports that the damage landed, so immune or
			// invulnerable targets are not pushed.
			if (victim.hurt(source, this.damage.floatValue())) {
				BdaCombat.knockbackFrom(player, victim, this.knockback);
			}
		}
		// jaw-snap particles and sound
		if (player.level() instanceof ServerLevel sl) {
			// Particle spread scales with radius: 0.4 * 4 gives 1.6 blocks horizontally.
			sl.sendParticles(ParticleTypes.SWEEP_ATTACK, jaws.x, jaws.y, jaws.z, 3,
					this.radius * 0.4, 0.5, this.radius * 0.4, 0.0);
		}
		player.level().playSound(null, jaws.x, jaws.y, jaws.z,
				SoundEvents.EVOKER_FANGS_ATTACK, SoundSource.PLAYERS, 4.0F, 0.4F);
	}

	@Override
	public BdaRedDeathBiteAbility copy() {
		BdaRedDeathBiteAbility copy = new BdaRedDeathBiteAbility();
		copyBridgeFieldsTo(copy);
		copy.damage = this.damage;
		copy.reach = this.reach;
		copy.radius = this.radius;
		copy.knockback = this.knockback;
		copy.hitDelay = this.hitDelay;
		copy.clipTicks = this.clipTicks;
		return copy;
	}
}
