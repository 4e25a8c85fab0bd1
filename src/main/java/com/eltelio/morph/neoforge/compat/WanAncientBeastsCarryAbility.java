/*
 * A carry ability whose use toggles acceptingRiders. The interact handler in
 * WanAncientBeastsBridgeTraits calls tryMount, which honours that flag and maxPassengers.
 * removeHooks ejects every rider, so no one stays mounted after the ability is removed.
 */
package com.eltelio.morph.neoforge.compat;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class WanAncientBeastsCarryAbility extends BridgeAbility<WanAncientBeastsCarryAbility> {
	// Toggles whether other players may right-click to ride the carrier; using it while carrying
	// ejects the passengers and closes.
	public Integer maxPassengers;

	/**
	 * Starts open, and copy() does not carry it, so each new instance accepts riders.
	 */
	public transient boolean acceptingRiders = true;

	public WanAncientBeastsCarryAbility() {
		this.type = "abilityWanAncientBeastsCarry";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) {
			this.cooldown = 10;
		}
		if (this.maxPassengers == null) {
			this.maxPassengers = 4;
		}
		super.addHooks();
	}

	@Override
	public void removeHooks() {
		super.removeHooks();
		if (this.player instanceof ServerPlayer serverPlayer && !serverPlayer.level().isClientSide) {
			serverPlayer.ejectPassengers();
		}
	}

	@Override
	protected boolean use(ServerPlayer player) {
		// Using the ability while riders are on always closes it instead of toggling.
		if (player.isVehicle()) {
			player.ejectPassengers();
			this.acceptingRiders = false;
		} else {
			this.acceptingRiders = !this.acceptingRiders;
		}
		player.displayClientMessage(Component.translatable(this.acceptingRiders
			? "morph.trait.abilityWanAncientBeastsCarry.open" : "morph.trait.abilityWanAncientBeastsCarry.closed"), true);
		return true;
	}

	// Force-mounts the rider onto the carrier if there is room and no riding loop would form.
	boolean tryMount(ServerPlayer carrier, Player rider) {
		if (!this.acceptingRiders
				|| rider == carrier
				|| rider.isSpectator()
				|| rider.isPassenger() || rider.isVehicle()
				|| carrier.getPassengers().size() >= this.maxPassengers
				|| carrier.isPassenger()) {
			return false;
		}
		// Walks up the carrier's vehicle chain and refuses if the rider is found anywhere on it.
		for (Entity entity = carrier; entity != null; entity = entity.getVehicle()) {
			if (entity == rider) {
				return false;
			}
		}
		// Force mode skips the vehicle's own ride checks, so the checks above are the only gate.
		// The result of startRiding is returned unchanged.
		return rider.startRiding(carrier, true);
	}

	@Override
	public WanAncientBeastsCarryAbility copy() {
		WanAncientBeastsCarryAbility ability = new WanAncientBeastsCarryAbility();
		copyBridgeFieldsTo(ability);
		ability.maxPassengers = this.maxPassengers;
		return ability;
	}
}
