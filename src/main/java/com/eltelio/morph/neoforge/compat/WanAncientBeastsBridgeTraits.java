/*
 * Wires the beast traits into the morph system. register maps each trait id to its class, adds the
 * fake-sync consumer and subscribes three NeoForge event handlers. Each handler looks up the
 * relevant player's active trait through WanAncientBeastsCombat.activeTrait and acts only when one
 * is present, so players who are not morphed pass through untouched. The handlers also read and
 * write trait state: the spike range and damage, the venom timestamp and the carry trait's
 * tryMount.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.mob.TraitHandler;
import com.eltelio.morph.common.morph.MorphHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.wanmine.wab.init.data.WabTags;

// Registers the Wan Ancient Beasts trait ids, the fake sync consumer and the event listeners
// that drive the passive spike, venom and carry behaviour.
final class WanAncientBeastsBridgeTraits {

	/**
	 * Each call adds another sync consumer and another set of listeners, so this should run once.
	 */
	static void register() {
		// These ids match the type strings the ability classes set in their constructors, for
		// example abilityWanAncientBeastsAirBubble.
		TraitHandler.registerTrait("abilityWanAncientBeastsMelee", WanAncientBeastsMeleeAbility.class);
		TraitHandler.registerTrait("abilityWanAncientBeastsCharge", WanAncientBeastsChargeAbility.class);
		TraitHandler.registerTrait("abilityWanAncientBeastsRage", WanAncientBeastsRageAbility.class);
		TraitHandler.registerTrait("abilityWanAncientBeastsEaterRoar", WanAncientBeastsEaterRoarAbility.class);
		TraitHandler.registerTrait("abilityWanAncientBeastsRaiderRoar", WanAncientBeastsRaiderRoarAbility.class);
		TraitHandler.registerTrait("abilityWanAncientBeastsDiveStrike", WanAncientBeastsDiveStrikeAbility.class);
		TraitHandler.registerTrait("abilityWanAncientBeastsDance", WanAncientBeastsDanceAbility.class);
		TraitHandler.registerTrait("abilityWanAncientBeastsAirBubble", WanAncientBeastsAirBubbleAbility.class);
		TraitHandler.registerTrait("abilityWanAncientBeastsSurfLeap", WanAncientBeastsSurfLeapAbility.class);
		TraitHandler.registerTrait("abilityWanAncientBeastsVenom", WanAncientBeastsVenomAbility.class);
		TraitHandler.registerTrait("abilityWanAncientBeastsPickpocket", WanAncientBeastsPickpocketAbility.class);
		TraitHandler.registerTrait("abilityWanAncientBeastsCarry", WanAncientBeastsCarryAbility.class);
		TraitHandler.registerTrait("traitWanAncientBeastsVenom", WanAncientBeastsVenomTrait.class);
		TraitHandler.registerTrait("traitWanAncientBeastsSpikes", WanAncientBeastsSpikeTrait.class);
		TraitHandler.registerTrait("traitWanAncientBeastsTrample", WanAncientBeastsTrampleTrait.class);

		// Sync the morph's fake entity state to clients.
		MorphHandler.INSTANCE.getModPlayerMorphSyncConsumers()
			.add(WanAncientBeastsFakeSync::syncFake);

		NeoForge.EVENT_BUS.addListener(WanAncientBeastsBridgeTraits::onIncomingDamage);
		NeoForge.EVENT_BUS.addListener(WanAncientBeastsBridgeTraits::onDamagePost);
		NeoForge.EVENT_BUS.addListener(WanAncientBeastsBridgeTraits::onEntityInteract);
		// The client-only fake sync registration is kept off dedicated servers by checking the
		// physical side.
		if (FMLEnvironment.dist.isClient()) {
			WanAncientBeastsFakeSync.register();
		}
	}

	/**
	 * Runs before damage is applied, so the counter-hit lands even if the incoming hit is later
	 * reduced.
	 */
	private static void onIncomingDamage(LivingIncomingDamageEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		DamageSource source = event.getSource();
		// Self-inflicted damage, damage with no living cause, and damage types outside the
		// SPIKE_TRIGGER tag never trigger spikes.
		if (!(source.getEntity() instanceof LivingEntity attacker)
				|| attacker == player
				|| !source.is(WabTags.DamageTypes.SPIKE_TRIGGER)) {
			return;
		}
		// Spines punish attackers close enough to touch them.
		WanAncientBeastsSpikeTrait spikes = WanAncientBeastsCombat.activeTrait(player, WanAncientBeastsSpikeTrait.class);
		// For example, with a range of 3, an attacker 2.5 blocks away takes the spike damage as
		// thorns damage credited to the morphed player, while one 3.5 blocks away takes none.
		if (spikes != null && attacker.distanceTo(player) <= spikes.range) {
			attacker.hurt(player.damageSources().thorns(player), spikes.damage.floatValue());
		}
	}

	// After damage is applied: a venom morph releases venom when hit by another entity,
	// limited to once per minIntervalTicks.
	private static void onDamagePost(LivingDamageEvent.Post event) {
		// Zero damage, such as a fully blocked hit, a dead player, a hit with no causing entity,
		// or a self-caused hit all skip venom.
		if (!(event.getEntity() instanceof ServerPlayer player)
				|| event.getNewDamage() <= 0 || !player.isAlive()
				|| event.getSource().getEntity() == null || event.getSource().getEntity() == player) {
			return;
		}
		WanAncientBeastsVenomTrait venom = WanAncientBeastsCombat.activeTrait(player, WanAncientBeastsVenomTrait.class);
		if (venom == null) {
			return;
		}
		// The timestamp lives on the trait instance, so the limit applies per morph. For example,
		// with minIntervalTicks 40 and lastVenomTime 100, a hit at tick 130 is ignored and one at
		// tick 140 releases venom.
		long now = player.level().getGameTime();
		if (now - venom.lastVenomTime < venom.minIntervalTicks) {
			return;
		}
		venom.lastVenomTime = now;
		WanAncientBeastsVenomAbility.spawnVenom(player);
	}

	// Empty-handed right-click on a carrier morph mounts it (WanAncientBeastsCarryAbility).
	private static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
		// The event fires once for each hand, so filtering to the main hand mounts only once.
		// Sneaking or holding an item leaves the normal interaction alone.
		if (event.getHand() != InteractionHand.MAIN_HAND
				|| !(event.getTarget() instanceof ServerPlayer carrier)
				|| event.getEntity().isShiftKeyDown()
				|| !event.getEntity().getMainHandItem().isEmpty()) {
			return;
		}
		WanAncientBeastsCarryAbility carry = WanAncientBeastsCombat.activeTrait(carrier, WanAncientBeastsCarryAbility.class);
		if (carry != null && carry.tryMount(carrier, event.getEntity())) {
			// Cancelling with SUCCESS stops the default interaction from running after the mount.
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.SUCCESS);
		}
	}

	private WanAncientBeastsBridgeTraits() {
	}
}
