/*
 * Cancels the morphed player's death by spending a charge, then restores health, adds resistance
 * and plays totem effects. Charges live in a per-variant CompoundTag under the "undying" data,
 * with "charges", "nextCharge" and "readyAt" entries. tick records strength and slowly refills
 * charges up to the configured maximum. The death handler only acts when that recorded strength is
 * exactly 1, so tick must have run at full strength first.
 */
package com.eltelio.morph.api.mob.trait;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Totem of Undying behaviour: cancels death and restores health,
 * up to N times, with an optional recharge over time. Charges are stored
 * per (player, morph variant) so different forms keep separate stocks.
 */
public class UndyingTrait extends Trait<UndyingTrait> implements IEventBusRequired {

	
	public Integer charges;
	
	public Integer rechargeTicks;
	
	public Double healFraction;
	
	public Integer resistanceTicks;
	
	public Integer resistanceAmplifier;
	
	public Integer cooldown;
	
	public Boolean showMessage;

	public transient float lastStrength = 0.0f;

	public transient int lastTick = -1;

	public UndyingTrait() {
		this.type = "traitUndying";
	}

	@Override
	public void addHooks() {
		if (this.charges == null) this.charges = 1;
		if (this.rechargeTicks == null) this.rechargeTicks = 6000;
		if (this.healFraction == null) this.healFraction = 0.5;
		if (this.resistanceTicks == null) this.resistanceTicks = 60;
		if (this.resistanceAmplifier == null) this.resistanceAmplifier = 4;
		if (this.cooldown == null) this.cooldown = 0;
		if (this.showMessage == null) this.showMessage = true;
		super.addHooks();
	}

	private CompoundTag state() {
		// The entry is created lazily on first access and seeded with the configured maximum, so a
		// variant starts with full charges.
		final var root = MorphTraitData.get(this.player, "undying");
		final var key = MorphTraitData.variantKey(this.player);
		if (!root.contains(key)) {
			final var entry = new CompoundTag();
			entry.putInt("charges", this.charges);
			root.put(key, entry);
		}
		return root.getCompound(key);
	}

	public int getCharges() {
		// Without a player there is no stored state, so the count reads as 0.
		return this.player == null ? 0 : this.state().getInt("charges");
	}

	@Override
	public void tick(final float strength) {
		this.lastStrength = strength;
		if (this.player == null || this.player.level().isClientSide || strength < 1.0f || this.rechargeTicks <= 0) return;
		// Returning early on a repeated tickCount keeps the recharge clock from advancing twice in
		// one player tick.
		if (this.player.tickCount == this.lastTick) return;
		this.lastTick = this.player.tickCount;
		final var state = this.state();
		var charges = state.getInt("charges");
		// Clearing the timer at full stock makes the next spent charge start a fresh countdown
		// rather than reuse an old deadline.
		if (charges >= this.charges) {
			state.remove("nextCharge");
			return;
		}
		final var now = this.player.level().getGameTime();
		// Example: with rechargeTicks 6000 and game time 1000, nextCharge becomes 7000, and the
		// first tick at or after 7000 adds a single charge. A following tick then schedules the
		// next one.
		if (!state.contains("nextCharge")) {
			state.putLong("nextCharge", now + this.rechargeTicks);
		} else if (now >= state.getLong("nextCharge")) {
			state.putInt("charges", charges + 1);
			state.remove("nextCharge");
		}
	}

	@Override
	public UndyingTrait copy() {
		final var copy = new UndyingTrait();
		copy.charges = this.charges;
		copy.rechargeTicks = this.rechargeTicks;
		copy.healFraction = this.healFraction;
		copy.resistanceTicks = this.resistanceTicks;
		copy.resistanceAmplifier = this.resistanceAmplifier;
		copy.cooldown = this.cooldown;
		copy.showMessage = this.showMessage;
		copy.hidden = this.hidden;
		return copy;
	}

	/**
	 * LOW priority together with the isCanceled check means a death already cancelled by an
	 * earlier handler does not spend a charge.
	 */
	@SubscribeEvent(priority = EventPriority.LOW)
	public void onLivingDeath(final LivingDeathEvent event) {
		if (this.lastStrength != 1.0f || event.getEntity() != this.player || event.isCanceled() || this.player.level().isClientSide
				|| event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return;
		final var state = this.state();
		final var now = this.player.level().getGameTime();
		final var charges = state.getInt("charges");
		// A missing readyAt reads as 0, so the first use has no cooldown. With cooldown 0, readyAt
		// equals now and a second death in the same tick is still allowed.
		if (charges <= 0 || now < state.getLong("readyAt")) return;

		event.setCanceled(true);
		state.putInt("charges", charges - 1);
		state.putLong("readyAt", now + this.cooldown);

		// Example: 20 max health and healFraction 0.5 restores 10. The result never drops below 1
		// health.
		this.player.setHealth(Math.max(1.0f, (float) (this.player.getMaxHealth() * this.healFraction)));
		this.player.clearFire();
		if (this.resistanceTicks > 0) {
			this.player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, this.resistanceTicks, this.resistanceAmplifier));
		}
		this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
		if (this.player.level() instanceof ServerLevel server) {
			// Particles spawn at mid-body height, 40 of them spread around the player.
			server.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, this.player.getX(), this.player.getY() + this.player.getBbHeight() / 2.0, this.player.getZ(), 40, 0.5, 0.8, 0.5, 0.4);
		}
		if (this.showMessage) {
			// The message shows the count left after this use next to the configured maximum.
			MorphTraitData.actionBar(this.player, Component.translatable("morph.trait.traitUndying.used", charges - 1, this.charges));
		}
	}
}
