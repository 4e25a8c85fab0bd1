/*
 * A charge ability with two sides. On the server, use starts a serverChargeTicks countdown and
 * sends the charging flags. Each tick counts down, scans the box in front, and on the first
 * contact hits every target, starts a 20-tick ram phase and ends the charge. The flags are cleared
 * when the charge or ram ends, or when the hooks are removed. On the client, clientTick pushes
 * only the local player forward while clientChargeTicks is positive.
 */
package com.eltelio.morph.neoforge.compat;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.wanmine.wab.init.world.WabSounds;

public class WanAncientBeastsChargeAbility extends BridgeAbility<WanAncientBeastsChargeAbility> {
	// Charger ram: dash forward for up to chargeTicks; the first contact hits every target in front,
	// plays the attack sound and ends the charge. Forward motion is applied on the local client.
	public Integer chargeTicks;
	public Double speed;              // blocks/tick forward when charging
	public Double damageMultiplier;
	public Double knockback;
	public Double contactInflateX;
	public Double contactInflateY;
	public Double contactInflateZ;

	/**
	 * Client and server countdowns are kept apart. Only the client one drives movement, and only
	 * the server one drives hits and flags.
	 */
	public transient int clientChargeTicks;
	private transient int serverChargeTicks;

	/**
	 * A value of -1 means no ram is active. Otherwise it counts ticks since contact, from 0 up to
	 * 20.
	 */
	private transient int ramTicks = -1;
	private transient int lastTick = -1;
	private transient int lastClientTick = -1;

	public WanAncientBeastsChargeAbility() {
		this.type = "abilityWanAncientBeastsCharge";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) {
			// At 20 ticks a second, the defaults give a 15-second cooldown and a 5-second charge.
			this.cooldown = 300;
		}
		if (this.chargeTicks == null) {
			this.chargeTicks = 100;
		}
		if (this.speed == null) {
			this.speed = 0.42D;
		}
		if (this.damageMultiplier == null) {
			this.damageMultiplier = 2.0D;
		}
		if (this.knockback == null) {
			this.knockback = 2.0D;
		}
		if (this.contactInflateX == null) {
			this.contactInflateX = 0.8D;
		}
		if (this.contactInflateY == null) {
			this.contactInflateY = 1.0D;
		}
		if (this.contactInflateZ == null) {
			this.contactInflateZ = 0.8D;
		}
		super.addHooks();
	}

	@Override
	public void removeHooks() {
		super.removeHooks();
		// Cancelling mid-charge or mid-ram must clear the synced charge and attack flags.
		if (this.player instanceof ServerPlayer serverPlayer && (this.serverChargeTicks > 0 || this.ramTicks >= 0)) {
			WanAncientBeastsFakeSync.send(serverPlayer, "charger_charging", 0);
			WanAncientBeastsFakeSync.send(serverPlayer, "charger_attacking", 0);
			WanAncientBeastsFakeSync.send(serverPlayer, "charger_charge_move", 0);
		}
		this.serverChargeTicks = 0;
		this.clientChargeTicks = 0;
		this.ramTicks = -1;
	}

	@Override
	protected boolean use(ServerPlayer player) {
		// Refuses to start again while charging or during the ram phase.
		if (this.serverChargeTicks > 0 || this.ramTicks >= 0) {
			return false;
		}
		this.serverChargeTicks = this.chargeTicks;
		// Start the charging flags for the full charge so every client sees it.
		WanAncientBeastsFakeSync.send(player, "charger_charging", 1);
		// The move flag carries the charge length rather than 1.
		WanAncientBeastsFakeSync.send(player, "charger_charge_move", this.chargeTicks);
		return true;
	}

	@Override
	public void tick(float strength) {
		if (this.player == null) {
			return;
		}
		if (this.player.level().isClientSide) {
			this.clientTick();
			return;
		}
		if (!(this.player instanceof ServerPlayer serverPlayer) || this.player.tickCount == this.lastTick) {
			return;
		}
		this.lastTick = this.player.tickCount;

		// Contact sets ramTicks to 0, and each later tick adds one. On the 20th tick after contact
		// it reaches 20, the attack flag is cleared and ramTicks returns to -1.
		if (this.ramTicks >= 0) {
			this.ramTicks++;
			if (this.ramTicks >= 20) {
				this.ramTicks = -1;
				// End the ram move.
				WanAncientBeastsFakeSync.send(serverPlayer, "charger_attacking", 0);
			}
		}
		if (this.serverChargeTicks <= 0) {
			return;
		}
		// The countdown drops before the contact check, so the final tick (1 to 0) still checks
		// for contact before the flags are cleared below.
		this.serverChargeTicks--;

		List<LivingEntity> targets = WanAncientBeastsCombat.targetsIn(serverPlayer,
			WanAncientBeastsCombat.frontBox(serverPlayer, this.contactInflateX, this.contactInflateY, this.contactInflateZ));
		if (!targets.isEmpty()) {
			// For example, an attack damage of 6 with the default multiplier of 2 deals 12 to each
			// target.
			float damage = WanAncientBeastsCombat.attackDamage(serverPlayer) * (float) this.damageMultiplier.doubleValue();
			// Every mob in the path takes the ram.
			for (LivingEntity target : targets) {
				WanAncientBeastsCombat.hit(serverPlayer, target, damage, this.knockback);
			}
			serverPlayer.swing(InteractionHand.MAIN_HAND, true);
			WanAncientBeastsCombat.playSound(serverPlayer, WabSounds.CHARGER_ATTACK.get(), 2.0F, 1.0F);
			WanAncientBeastsFakeSync.send(serverPlayer, "charger_attacking", 1);
			this.ramTicks = 0; // hold the attack flag ~20 ticks, then clear in the branch above
			this.serverChargeTicks = 0; // contact ends the charge
		}

		// This is reached both on contact and when the countdown runs out naturally, so the flags
		// are cleared either way.
		if (this.serverChargeTicks <= 0) {
			// Charge over: clear the charging flags.
			WanAncientBeastsFakeSync.send(serverPlayer, "charger_charging", 0);
			WanAncientBeastsFakeSync.send(serverPlayer, "charger_charge_move", 0);
		}
	}

	private void clientTick() {
		// Only the local player is moved. The lastClientTick guard stops a second call in the same
		// tick from using up two ticks of charge.
		if (this.clientChargeTicks <= 0 || !this.player.isLocalPlayer() || this.player.tickCount == this.lastClientTick) {
			return;
		}
		this.lastClientTick = this.player.tickCount;
		this.clientChargeTicks--;
		Vec3 forward = WanAncientBeastsCombat.horizontalLook(this.player).scale(this.speed);
		Vec3 motion = this.player.getDeltaMovement();
		// Vertical motion is kept so gravity and jumps still work, while horizontal motion is
		// overwritten. At 0.42 blocks per tick this is about 8.4 blocks per second.
		this.player.setDeltaMovement(forward.x, motion.y, forward.z);
		this.player.setSprinting(true);
	}

	@Override
	public WanAncientBeastsChargeAbility copy() {
		WanAncientBeastsChargeAbility ability = new WanAncientBeastsChargeAbility();
		copyBridgeFieldsTo(ability);
		ability.chargeTicks = this.chargeTicks;
		ability.speed = this.speed;
		ability.damageMultiplier = this.damageMultiplier;
		ability.knockback = this.knockback;
		ability.contactInflateX = this.contactInflateX;
		ability.contactInflateY = this.contactInflateY;
		ability.contactInflateZ = this.contactInflateZ;
		return ability;
	}
}
