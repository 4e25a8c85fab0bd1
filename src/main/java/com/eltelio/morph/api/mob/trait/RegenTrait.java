package com.eltelio.morph.api.mob.trait;

/**
 * Passive health regen: heals {@code amount} every {@code intervalTicks}
 * while the morph is fully active.
 */
public class RegenTrait extends Trait<RegenTrait> {

	
	public Double amount;
	
	public Integer intervalTicks;

	public transient int lastTick = -1;

	public RegenTrait() {
		this.type = "traitRegen";
	}

	@Override
	public void addHooks() {
		if (this.amount == null) this.amount = 1.0;
		if (this.intervalTicks == null) this.intervalTicks = 40;
		super.addHooks();
	}

	@Override
	public void tick(final float strength) {
		// Healing runs on the server only, and only while the morph is fully applied and the
		// player is alive.
		if (this.player == null || this.player.level().isClientSide || strength < 1.0f || !this.player.isAlive()) return;
		// run at most once per player tick
		if (this.player.tickCount == this.lastTick) return;
		this.lastTick = this.player.tickCount;
		// An interval below 1 is treated as 1, which heals every tick. Example: intervalTicks 40
		// and amount 1.0 heal one point on every 40th player tick, and only while below max
		// health.
		if (this.player.tickCount % Math.max(1, this.intervalTicks) == 0 && this.player.getHealth() < this.player.getMaxHealth()) {
			this.player.heal((float) (double) this.amount);
		}
	}

	@Override
	public RegenTrait copy() {
		final var copy = new RegenTrait();
		copy.amount = this.amount;
		copy.intervalTicks = this.intervalTicks;
		copy.hidden = this.hidden;
		return copy;
	}
}
