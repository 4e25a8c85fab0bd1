package com.eltelio.morph.neoforge.compat;

import mods.cybercat.gigeresque.common.entity.helper.GigCommonMethods;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;

/**
 * Popper burst: the creature bursts, hurting and throwing back every living,
 * non-allied entity within {@code radius}, and spills goo around itself via
 * {@code GigCommonMethods.generateGooBlood}.
 */
public class GigeresquePopAbility extends GigeresqueAbility<GigeresquePopAbility> {
	/** Burst radius in blocks. */
	public Double radius;
	/** Damage dealt to each entity caught in the burst. */
	public Double damage;
	/** Horizontal push away from the player; the lift is 0.3 x this. */
	public Double knockback;
	public String damageTypeId;
	/** Goo pools spilled within one block of the player. */
	public Integer gooPools;
	/** Animation played on use. */
	public String anim;

	public GigeresquePopAbility() {
		this.type = "abilityGigeresquePop";
	}

	@Override
	public void addHooks() {
		if (cooldown == null) cooldown = 600;
		if (radius == null) radius = 4.0;
		if (damage == null) damage = 6.0;
		if (knockback == null) knockback = 1.0;
		if (damageTypeId == null) damageTypeId = "gigeresque:xeno";
		if (gooPools == null) gooPools = 4;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		// Skips self, allies and anything riding the player.
		for (LivingEntity victim : player.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius),
				e -> e != player && e.isAlive() && !isAlly(e) && e.getVehicle() != player && e.distanceTo(player) <= radius)) {
			victim.hurt(damageSource(player, damageTypeId), damage.floatValue());
			Vec3 away = victim.position().subtract(player.position()).multiply(1, 0, 1);
			// A victim straight above or below is only lifted.
			if (away.lengthSqr() > 1.0e-6) away = away.normalize();
			victim.push(away.x * knockback, 0.3 * knockback, away.z * knockback);
			victim.hurtMarked = true;
		}

		// Goo needs the mobGriefing game rule; pools on taken spots are skipped.
		if (player.level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
			for (int i = 0; i < gooPools; i++) {
				GigCommonMethods.generateGooBlood(player, player.blockPosition(), player.getRandom().nextInt(3) - 1, player.getRandom().nextInt(3) - 1);
			}
		}
		anim(player, anim, 0);
		// Always reports success, so every burst counts even if it touches nothing.
		return true;
	}
}
