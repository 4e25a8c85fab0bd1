/*
 * Turns facehugger leaping and latching into one ability, with shared state in latched and
 * leapLeft. use either pops off the current host or launches a leap and opens a leapTicks window.
 * During that window tick scans around the player for an entity passing canHost and attaches by
 * riding it. While latched, tick keeps weakening the host and ends the latch when the host dies or
 * the player stops riding it. Both that path and detach start the cooldown, and
 * GigeresqueImplantAbility reads latched to find its host.
 */
package com.eltelio.morph.neoforge.compat;

import javax.annotation.Nullable;

import mods.cybercat.gigeresque.CommonMod;
import mods.cybercat.gigeresque.common.util.GigEntityUtils;

import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * A facehugger jump mapped to an ability. Activation launches the player
 * toward the look target; on contact with a valid host the player attaches
 * as a riding passenger and keeps weakening the host for as long as it lasts.
 * A second activation pops off the host.
 * <p>Implantation is resisted by held shields and (optionally) by players.
 */
public class GigeresqueFacehugAbility extends GigeresqueAbility<GigeresqueFacehugAbility> {

	public Double speed;
	public Double upward;
	public Double aimRange;
	public Integer leapTicks;
	public Boolean implantPlayers;
	public String anim;

	/**
	 * The host currently being ridden, or null; it is public so the implant ability can read it.
	 */
	@Nullable
	public transient LivingEntity latched;

	/**
	 * Ticks left in which touching a valid host still attaches; zero means no leap is active.
	 */
	private transient int leapLeft;

	public GigeresqueFacehugAbility() {
		this.type = "abilityGigeresqueFacehug";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 60;
		if (this.speed == null) this.speed = 1.0D;
		if (this.upward == null) this.upward = 0.45D;
		if (this.aimRange == null) this.aimRange = 12.0D;
		if (this.leapTicks == null) this.leapTicks = 20;
		if (this.implantPlayers == null) this.implantPlayers = true;
		if (this.anim == null) this.anim = "sendFacehuggerLunge";
		// Clears leftover latch and leap state when the ability is added again.
		this.latched = null;
		this.leapLeft = 0;
		super.addHooks();
	}

	@Override
	public void removeHooks() {
		// Detaches first so removing the ability never leaves the player riding a host.
		detach();
		super.removeHooks();
	}

	@Override
	protected boolean use(ServerPlayer serverPlayer) {
		// While latched, a press only dismounts and reports no leap.
		if (this.latched != null) {
			detach();
			return false; // already riding a host: drop it
		}
		LivingEntity target = getLookTarget(serverPlayer, this.aimRange, 1.0D);
		// Aims at the target's eyes when a look target lies within aimRange, otherwise along the
		// view; the vertical part is then dropped so speed is spent horizontally.
		Vec3 dir = (target != null) ? target.getEyePosition().subtract(serverPlayer.position()) : serverPlayer.getViewVector(1.0F);
		dir = new Vec3(dir.x, 0.0D, dir.z);
		// A target straight above or below gives almost no horizontal vector, so the flattened
		// view direction is used instead.
		if (dir.lengthSqr() < 1.0E-6D) dir = serverPlayer.getViewVector(1.0F).multiply(1.0D, 0.0D, 1.0D);
		dir = dir.normalize().scale(this.speed);
		// Taller targets get 0.1 more lift: with upward at 0.45, a target whose eye height is
		// above 0.8 gets 0.55.
		double lift = (target != null && target.getEyeHeight() > 0.8F) ? this.upward + 0.1D : this.upward;
		serverPlayer.setDeltaMovement(dir.x, lift, dir.z);
		serverPlayer.hurtMarked = true;
		// Fall distance is reset here and on every leap tick, so the landing after a leap deals no
		// fall damage.
		serverPlayer.fallDistance = 0.0F;
		anim(serverPlayer, this.anim, 20);
		this.leapLeft = this.leapTicks;
		return true;
	}

	@Override
	public boolean isOnCooldown() {
		// The leap's cooldown never blocks the press that pops off the host.
		return this.latched == null && super.isOnCooldown();
	}

	/**
	 * Rejects the player itself, dead entities and anything using a shield. It also rejects
	 * players when implantPlayers is off and creative, spectator or xeno-morphed players, then
	 * leaves the final check to the Gigeresque facehugger test.
	 */
	public boolean canHost(LivingEntity entity) {
		if (entity == this.player || !entity.isAlive() || entity.getUseItem().is(Items.SHIELD)) return false;
		if (entity instanceof Player p && (!this.implantPlayers || p.isCreative() || p.isSpectator() || GigeresqueMorphs.isXeno(p))) return false;
		return GigEntityUtils.faceHuggerTest(entity);
	}

	@Override
	public void tick(float strength) {
		if (!(this.player instanceof ServerPlayer serverPlayer) || !firstTickThisTick()) return;

		if (this.latched != null) {
			// riding the host: keep weakening it until it dies or we dismount
			if (!this.latched.isAlive() || this.player.getVehicle() != this.latched) {
				this.latched = null;
				startCooldown();
				return;
			}
			// Reapplies every 20 ticks; the 40-tick slowness outlasts the interval, so the host is
			// never released between refreshes.
			if (this.player.tickCount % 20 == 0) {
				this.latched.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 1000, 10, false, false));
				this.latched.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 3, false, false));
				anim(serverPlayer, "sendImpregate", 30);
			}
			return;
		}

		if (this.leapLeft <= 0) return;
		this.leapLeft--;
		this.player.fallDistance = 0.0F;

		// Takes the first entity within 0.5 blocks of the player's box that passes canHost.
		LivingEntity target = this.player.level().getEntitiesOfClass(LivingEntity.class, this.player.getBoundingBox().inflate(0.5D), this::canHost).stream().findFirst()
				.orElse(null);
		if (target != null) attach(serverPlayer, target);
	}

	private void attach(ServerPlayer player, LivingEntity target) {
		// Riding is forced; if it still fails, the leap window stays open and later ticks keep
		// trying.
		if (!player.startRiding(target, true)) return;
		this.latched = target;
		// Closes the leap window so no further hosts are scanned while attached.
		this.leapLeft = 0;
		target.setSpeed(0.0F);
		if (CommonMod.config.entityConfigs.facehuggerConfigs.facehuggerGivesBlindness) {
			target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, (int) CommonMod.config.getFacehuggerAttachTickTimer(), 0));
		}
		target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 1000, 10, false, false));
		// A host player is sent the passenger update so their own client shows the rider.
		if (target instanceof ServerPlayer host) host.connection.send(new ClientboundSetPassengersPacket(target));
		anim(player, "sendImpregate", 30);
	}

	public void detach() {
		LivingEntity latchedHost = this.latched;
		// latched is cleared before dismounting, so a second call finds nothing and does nothing.
		this.latched = null;
		if (latchedHost != null && player != null && player.getVehicle() == latchedHost) {
			player.stopRiding();
			if (latchedHost instanceof ServerPlayer host) host.connection.send(new ClientboundSetPassengersPacket(latchedHost));
		}
		// The cooldown starts only when a host was actually held, so removing an unlatched ability
		// costs nothing.
		if (latchedHost != null) startCooldown();
	}
}
