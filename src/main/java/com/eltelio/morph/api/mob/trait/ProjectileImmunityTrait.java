/*
 * Cancels damage tagged as projectile against the morphed player, but only while the strength last
 * recorded by tick is exactly 1, so a partly applied morph gives no protection.
 */
package com.eltelio.morph.api.mob.trait;

import net.minecraft.tags.DamageTypeTags;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Negates all projectile damage while the Morph form is currently held
 * (strength == 1).
 */
public class ProjectileImmunityTrait extends Trait<ProjectileImmunityTrait> implements IEventBusRequired {

	public transient float lastStrength = 0.0f;

	public ProjectileImmunityTrait() {
		this.type = "traitProjectileImmunity";
	}

	@Override
	public void tick(final float strength) {
		this.lastStrength = strength;
	}

	@Override
	public ProjectileImmunityTrait copy() {
		// The copy starts with lastStrength 0, so it blocks nothing until its first tick.
		final var copy = new ProjectileImmunityTrait();
		copy.hidden = this.hidden;
		return copy;
	}

	@SubscribeEvent
	public void onLivingAttack(final LivingIncomingDamageEvent event) {
		if (this.lastStrength == 1.0f && event.getEntity() == this.player && event.getSource().is(DamageTypeTags.IS_PROJECTILE)) {
			// Cancelling removes the hit entirely rather than lowering its amount.
			event.setCanceled(true);
		}
	}
}
