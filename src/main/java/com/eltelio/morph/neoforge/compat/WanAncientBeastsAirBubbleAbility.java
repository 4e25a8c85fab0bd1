/*
 * An air-bubble ability that keeps its own oxygen pool, spends a fixed cost from it to refill the
 * user's air and that of nearby players, and refills the pool on every server tick. Both use and
 * tick fill the pool to maxOxygen when it is still -1, so whichever runs first starts it full.
 * addHooks must run first, since both unbox the config fields. Once a second tick copies the pool
 * onto the fake Surfer.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphFakeActions;
import com.eltelio.morph.neoforge.mixin.compat.wanancientbeasts.WanAncientBeastsSurferAccessor;

import java.util.Comparator;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.wanmine.wab.entity.Surfer;

public class WanAncientBeastsAirBubbleAbility extends BridgeAbility<WanAncientBeastsAirBubbleAbility> {
	public Integer maxOxygen;
	public Integer cost;
	public Integer regenInWater;
	public Integer regenOutOfWater;
	public Integer maxOthers;
	public Double range;

	/**
	 * A value of -1 means the pool has not been filled yet. copy() does not carry this over, so
	 * each copy starts with a full pool.
	 */
	private transient int oxygen = -1;
	/**
	 * Holds the last tickCount handled, so a second tick call in the same game tick does nothing.
	 */
	private transient int lastTick = -1;

	public WanAncientBeastsAirBubbleAbility() {
		this.type = "abilityWanAncientBeastsAirBubble";
	}

	@Override
	public void addHooks() {
		// Only null fields get defaults, so configured values win. use and tick unbox these
		// Integers and would throw on null.
		if (this.cooldown == null) {
			this.cooldown = 20;
		}
		if (this.maxOxygen == null) {
			this.maxOxygen = 3600;
		}
		if (this.cost == null) {
			this.cost = 1200;
		}
		if (this.regenInWater == null) {
			this.regenInWater = 1;
		}
		if (this.regenOutOfWater == null) {
			this.regenOutOfWater = 2;
		}
		if (this.maxOthers == null) {
			this.maxOthers = 3;
		}
		if (this.range == null) {
			this.range = 4.0D;
		}
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		if (this.oxygen < 0) {
			this.oxygen = this.maxOxygen;
		}
		// With the defaults of 3600 max and 1200 cost, a full pool allows three uses in a row. A
		// fourth use shows the current and maximum oxygen and returns false.
		if (this.oxygen < this.cost) {
			player.displayClientMessage(
				Component.translatable("morph.trait.abilityWanAncientBeastsAirBubble.empty", this.oxygen, this.maxOxygen),
				true
			);
			return false;
		}
		this.oxygen -= this.cost;
		player.setAirSupply(player.getMaxAirSupply());
		// Other living, non-spectator players in the inflated box are sorted nearest first and
		// capped at maxOthers. Math.max guards Stream.limit, which throws on a negative count.
		List<Player> others = player.level().getEntitiesOfClass(Player.class,
			player.getBoundingBox().inflate(this.range),
			other -> other != player && other.isAlive() && !other.isSpectator()
		).stream()
			.sorted(Comparator.comparingDouble(player::distanceToSqr))
			.limit(Math.max(0, this.maxOthers))
			.toList();
		for (LivingEntity other : others) {
			other.setAirSupply(other.getMaxAirSupply());
		}
		// The built-in bubble sound plays only when no soundEventId is configured.
		if (this.soundEventId == null) {
			WanAncientBeastsCombat.playSound(player, SoundEvents.BUBBLE_COLUMN_UPWARDS_INSIDE, 1.0F, 1.0F);
		}
		player.displayClientMessage(
			Component.translatable("morph.trait.abilityWanAncientBeastsAirBubble.oxygen", this.oxygen, this.maxOxygen),
			true
		);
		return true;
	}

	@Override
	public void tick(float strength) {
		// Client-side players are skipped, so the pool only changes on the server.
		if (!(this.player instanceof ServerPlayer serverPlayer) || this.player.tickCount == this.lastTick) {
			return;
		}
		this.lastTick = this.player.tickCount;
		if (this.oxygen < 0) {
			this.oxygen = this.maxOxygen;
		}
		// At the defaults, being out of water adds 2 per tick and is capped at maxOxygen. One 1200
		// cost takes 600 ticks to regain out of water, or 1200 ticks in water.
		this.oxygen = Math.min(this.maxOxygen, this.oxygen + (serverPlayer.isInWater() ? this.regenInWater : this.regenOutOfWater));
		// Mirror the oxygen pool onto the fake Surfer once a second.
		if (this.player.tickCount % 20 == 0 && MorphFakeActions.serverFake(serverPlayer) instanceof Surfer surfer) {
			((WanAncientBeastsSurferAccessor) surfer).morph$setOxygen(this.oxygen);
		}
	}

	@Override
	public WanAncientBeastsAirBubbleAbility copy() {
		WanAncientBeastsAirBubbleAbility ability = new WanAncientBeastsAirBubbleAbility();
		copyBridgeFieldsTo(ability);
		ability.maxOxygen = this.maxOxygen;
		ability.cost = this.cost;
		ability.regenInWater = this.regenInWater;
		ability.regenOutOfWater = this.regenOutOfWater;
		ability.maxOthers = this.maxOthers;
		ability.range = this.range;
		return ability;
	}
}
