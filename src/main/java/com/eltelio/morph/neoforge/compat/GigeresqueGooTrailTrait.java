/*
 * Leaves a trail of goo blood as the player moves. tick runs on the server only when enabled and
 * at full strength, and acts at most once per game tick. Every intervalTicks, while on the ground,
 * it compares the position with the one saved at the last check. It drops goo at the player's
 * block only if the player has moved far enough and, when followMobGriefing is set, the mob
 * griefing rule allows it.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.Trait;

import mods.cybercat.gigeresque.common.entity.helper.GigCommonMethods;

import net.minecraft.world.level.GameRules;

/**
 * Leaves goo blood on the ground at intervals while the player walks.
 */
public class GigeresqueGooTrailTrait extends Trait<GigeresqueGooTrailTrait> {

	public Boolean enabled;
	public Integer intervalTicks;
	public Boolean followMobGriefing;

	/**
	 * tickCount is never negative, so -1 makes sure the first tick is never mistaken for a repeat.
	 */
	public transient int lastTick = -1;
	/**
	 * Horizontal position at the last interval check, used to measure movement since then.
	 */
	public transient double lastX;
	public transient double lastZ;

	public GigeresqueGooTrailTrait() {
		this.type = "traitGigeresqueGooTrail";
	}

	@Override
	public void addHooks() {
		if (this.enabled == null) this.enabled = true;
		if (this.intervalTicks == null) this.intervalTicks = 40;
		if (this.followMobGriefing == null) this.followMobGriefing = true;
		// Movement is measured from where the morph starts.
		this.lastX = this.player.getX();
		this.lastZ = this.player.getZ();
		super.addHooks();
	}

	@Override
	public void tick(float strength) {
		if (!this.enabled || strength < 1.0F || this.player == null || this.player.level().isClientSide) return;
		if (this.player.tickCount == this.lastTick) return;
		this.lastTick = this.player.tickCount;

		// Math.max keeps a zero or negative interval from dividing by zero: it runs every tick.
		// With 40, checks fall on tickCount 40, 80 and so on.
		if (this.player.tickCount % Math.max(1, this.intervalTicks) != 0 || !this.player.onGround() || this.player.isSpectator()) return;

		// only leave goo while actually moving
		double dx = this.player.getX() - this.lastX;
		double dz = this.player.getZ() - this.lastZ;
		this.lastX = this.player.getX();
		this.lastZ = this.player.getZ();
		// The saved position is updated before this test, so the next check measures from here. A
		// squared distance of 0.25 means at least 0.5 blocks of horizontal travel since the last
		// check.
		if (dx * dx + dz * dz < 0.25D) return;

		// The mob griefing rule is consulted only when followMobGriefing is set.
		if (this.followMobGriefing && !this.player.level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) return;
		GigCommonMethods.generateGooBlood(this.player, this.player.blockPosition(), 0, 0);
	}

	@Override
	public GigeresqueGooTrailTrait copy() {
		return GigeresqueMorphs.copy(this);
	}
}
