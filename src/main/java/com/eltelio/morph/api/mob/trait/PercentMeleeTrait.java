/*
 * Adds bonus damage to hits the morphed player deals, equal to a percentage of the target's
 * maximum health and optionally capped. tick stores the morph strength, and the damage handler
 * only applies the bonus while that stored value is exactly 1.
 */
package com.eltelio.morph.api.mob.trait;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Bonus melee damage scaling with the TARGET's max health.
 */
public class PercentMeleeTrait extends Trait<PercentMeleeTrait> implements IEventBusRequired {

	
	public Double percentOfTargetMaxHealth;
	
	public Double maxBonus;

	public transient float lastStrength = 0.0f;

	public PercentMeleeTrait() {
		this.type = "traitPercentMelee";
	}

	@Override
	public void addHooks() {
		// Nulls get defaults before the hooks are registered, because the damage handler unboxes
		// both Doubles in its arithmetic.
		if (this.percentOfTargetMaxHealth == null) this.percentOfTargetMaxHealth = 5.0;
		if (this.maxBonus == null) this.maxBonus = 0.0;
		super.addHooks();
	}

	@Override
	public void tick(final float strength) {
		this.lastStrength = strength;
	}

	@Override
	public PercentMeleeTrait copy() {
		final var copy = new PercentMeleeTrait();
		copy.percentOfTargetMaxHealth = this.percentOfTargetMaxHealth;
		copy.maxBonus = this.maxBonus;
		copy.hidden = this.hidden;
		return copy;
	}

	@SubscribeEvent
	public void onLivingAttack(final LivingIncomingDamageEvent event) {
		// The player must be both the source and the direct entity, so hits routed through another
		// entity, such as a projectile, get no bonus.
		if (this.lastStrength == 1.0f && this.player != null && event.getEntity() != this.player && event.getSource().getEntity() == this.player
				&& event.getSource().getDirectEntity() == this.player) {
			// Example: a target with 40 max health at 5 percent gives 2.0. A maxBonus of 1.5
			// lowers that to 1.5, while 0 or less means no cap.
			var bonus = event.getEntity().getMaxHealth() * this.percentOfTargetMaxHealth / 100.0;
			if (this.maxBonus > 0) bonus = Math.min(bonus, this.maxBonus);
			event.setAmount((float) (event.getAmount() + bonus));
		}
	}
}
