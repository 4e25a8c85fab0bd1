/*
 * Runs a timed roar for a morphed player. addHooks fills in defaults, and use starts the roar by
 * setting elapsed to 0 and sending the ROAR state. tick then counts elapsed up once per player
 * tick and sends NONE once it reaches duration. removeHooks sends NONE if a roar is still running.
 * elapsed is -1 whenever no roar is active, and both use and tick check it before doing anything.
 */
package com.eltelio.morph.neoforge.compat;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.wanmine.wab.entity.Raider;
import net.wanmine.wab.init.world.WabSounds;
import net.wanmine.wab.item.RaiderHorn;
import net.wanmine.wab.network.client.RaiderHornPacket;

/**
 * Raider horn ability: drives the model's ROAR attack state through a faked
 * sync value for {@code duration} ticks, plays the roar sound, fires the horn
 * item's own {@code useAbility} and notifies tracking players of the horn use.
 */
public class WanAncientBeastsRaiderRoarAbility extends BridgeAbility<WanAncientBeastsRaiderRoarAbility> {

	/**
	 * Horn id — full ("wan_ancient_beasts:fearsome_horn") or short ("fearsome").
	 */
	public String horn;
	/**
	 * Roar (and fake attack-state) duration in ticks. Default 70.
	 */
	public Integer duration;

	/**
	 * Ticks since the roar started; -1 means idle.
	 */
	private transient int elapsed = -1;
	/**
	 * Last player tickCount handled, so repeated tick calls within one game tick count once.
	 */
	private transient int lastTick = -1;

	public WanAncientBeastsRaiderRoarAbility() {
		this.type = "abilityWanAncientBeastsRaiderRoar";
	}

	@Override
	public void addHooks() {
		// Defaults are filled in here, before super.addHooks, so they are set before the base
		// hooks run.
		if (this.cooldown == null) this.cooldown = 200;
		if (this.horn == null) this.horn = "fearsome";
		if (this.duration == null) this.duration = 70;
		super.addHooks();
	}

	@Override
	public void removeHooks() {
		super.removeHooks();
		// Only a running roar needs its faked attack state put back to NONE.
		if (elapsed >= 0 && (player instanceof ServerPlayer sp))
			WanAncientBeastsFakeSync.send(sp, "raider_attack", Raider.AttackState.NONE.ordinal());
		elapsed = -1;
	}

	private RaiderHorn resolveHorn() {
		// "fearsome" and "fearsome_horn" both become "wan_ancient_beasts:fearsome_horn", and an id
		// that already has a namespace is used unchanged.
		String id = horn.contains(":") ? horn : "wan_ancient_beasts:" + (horn.endsWith("_horn") ? horn : horn + "_horn");
		var item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
		// Returns null if the id does not name a RaiderHorn item, which makes use fail.
		return item instanceof RaiderHorn rh ? rh : null;
	}

	@Override
	protected boolean use(ServerPlayer player) {
		// A second use while a roar is running is refused.
		if (elapsed >= 0) return false;
		RaiderHorn rh = resolveHorn();
		if (rh == null) return false;
		elapsed = 0;
		WanAncientBeastsFakeSync.send(player, "raider_attack", Raider.AttackState.ROAR.ordinal());
		// The built-in roar sound plays only when no soundEventId is configured.
		if (this.soundEventId == null) WanAncientBeastsCombat.playSound(player, WabSounds.RAIDER_ROAR.get(), 2.0f, 1.0f);
		rh.useAbility(player);
		PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new RaiderHornPacket(player.getId(), rh));
		return true;
	}

	@Override
	public void tick(float strength) {
		if (elapsed < 0 || !(player instanceof ServerPlayer sp) || player.tickCount == lastTick) return;
		lastTick = player.tickCount;
		// With duration 70, elapsed goes 1, 2, … and the roar ends on the 70th counted tick; a
		// duration of 1 or less ends it on the first tick.
		if (++elapsed >= duration) {
			elapsed = -1;
			WanAncientBeastsFakeSync.send(sp, "raider_attack", Raider.AttackState.NONE.ordinal());
		}
	}

	@Override
	public WanAncientBeastsRaiderRoarAbility copy() {
		WanAncientBeastsRaiderRoarAbility ability = new WanAncientBeastsRaiderRoarAbility();
		copyBridgeFieldsTo(ability);
		ability.horn = horn;
		ability.duration = duration;
		return ability;
	}
}
