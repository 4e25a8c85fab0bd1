/*
 * Drives a Tremorzilla morph's held beam. use starts the beam by reflectively setting fields and
 * methods on the native entity and syncing them to clients. tick then re-aims the beam every tick
 * and damages and ignites anything in its path every DAMAGE_INTERVAL_TICKS ticks. The beam ends
 * through stopFiring when the hold is released, the duration runs out or strength drops.
 * removeHooks also stops it, but without a cooldown. The three transient fields hold the per-use
 * runtime state shared between these methods, and copy leaves them out.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState;
import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AlexsCavesTremorzillaBeamAbility extends BridgeAbility<AlexsCavesTremorzillaBeamAbility> {
	/**
	 * The morph is matched against this exact class name, so a subclass of the Tremorzilla does
	 * not count.
	 */
	private static final String TREMORZILLA_CLASS_NAME = "com.github.alexmodguy.alexscaves.server.entity.living.TremorzillaEntity";
	/**
	 * Damage lands on every 5th tick of firing, not on every tick.
	 */
	private static final int DAMAGE_INTERVAL_TICKS = 5;

	public Double range;
	public Double damage;
	public Integer fireTicks;
	public Integer beamDurationTicks;

	/**
	 * Runtime-only state: whether a beam is active, ticks left before it ends, and ticks since the
	 * last damage pass.
	 */
	private transient boolean firing;
	private transient int ticksRemaining;
	private transient int ticksSinceLastDamage;

	public AlexsCavesTremorzillaBeamAbility() {
		this.type = "abilityAlexsCavesTremorzillaBeam";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 600;
		// holdToUse defaults to true, so releasing the key calls onRelease and cuts the beam
		// short.
		if (this.holdToUse == null) this.holdToUse = true;
		if (this.range == null) this.range = 64.0D;
		if (this.damage == null) this.damage = 5.0D;
		if (this.fireTicks == null) this.fireTicks = 4;
		if (this.beamDurationTicks == null) this.beamDurationTicks = 200;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer transformedPlayer) {
		// use refuses to fire on a client level, when no morph entity exists, or when the morph is
		// not a Tremorzilla.
		if (!(transformedPlayer.level() instanceof ServerLevel) || this.livingInstance == null || !this.livingInstance.getClass().getName().equals(TREMORZILLA_CLASS_NAME)) {
			return false;
		}

		Vec3 start = transformedPlayer.getEyePosition();
		// The beam end lies range blocks along the view vector from the eyes. The default reaches
		// 64 blocks out.
		Vec3 end = start.add(transformedPlayer.getViewVector(1.0F).scale(this.range));
		this.setTremorzillaBeamServerTarget(end);
		this.invokeTremorzilla("setFiring", new Class<?>[]{boolean.class}, true);
		this.invokeTremorzilla("setCharge", new Class<?>[]{int.class}, 100);
		this.invokeTremorzilla("setBeamEndPosition", new Class<?>[]{Vec3.class}, end);
		this.setTremorzillaMaxBeamTime(this.beamDurationTicks);
		this.syncNativeState(transformedPlayer, PacketSyncNativeAbilityState.Op.fieldVec3("beamServerTarget", end), PacketSyncNativeAbilityState.Op.methodBoolean("setFiring", true), PacketSyncNativeAbilityState.Op.methodInt("setCharge", 100), PacketSyncNativeAbilityState.Op.methodVec3("setBeamEndPosition", end));
		// The firing flag and counters are set only after the native state is primed, and tick
		// checks the flag first. With a duration of 200, ticks 1 to 199 keep firing and damage
		// lands on ticks 5, 10 … 195, so 39 hits.
		this.firing = true;
		this.ticksRemaining = this.beamDurationTicks;
		this.ticksSinceLastDamage = 0;
		transformedPlayer.level().playSound(null, transformedPlayer.getX(), transformedPlayer.getY(), transformedPlayer.getZ(), ACSoundRegistry.TREMORZILLA_BEAM_START.get(), SoundSource.PLAYERS, 2.0F, 1.0F);
		return true;
	}

	@Override
	public void tick(float strength) {
		if (!this.firing) {
			return;
		}
		// If the player, level or morph no longer fits, firing is cleared directly. No native
		// reset, sync or cooldown happens in that case.
		if (!(this.player instanceof ServerPlayer serverPlayer) || !(this.player.level() instanceof ServerLevel serverLevel) || this.livingInstance == null || !this.livingInstance.getClass().getName().equals(TREMORZILLA_CLASS_NAME)) {
			this.firing = false;
			return;
		}

		// The countdown decrements before the check. With 200, the beam ends on the 200th tick
		// after use. It also ends once strength falls under 1, as the form is being left.
		this.ticksRemaining--;
		if (strength < 1.0F || this.ticksRemaining <= 0) {
			this.stopFiring(serverPlayer, true);
			return;
		}

		// The beam is re-aimed every tick from the current eye position and view, so it follows
		// the player's look.
		Vec3 start = this.player.getEyePosition();
		Vec3 end = start.add(this.player.getViewVector(1.0F).scale(this.range));
		this.setTremorzillaBeamServerTarget(end);
		this.invokeTremorzilla("setBeamEndPosition", new Class<?>[]{Vec3.class}, end);
		this.syncNativeState(serverPlayer, PacketSyncNativeAbilityState.Op.fieldVec3("beamServerTarget", end), PacketSyncNativeAbilityState.Op.methodVec3("setBeamEndPosition", end));

		this.ticksSinceLastDamage++;
		if (this.ticksSinceLastDamage >= DAMAGE_INTERVAL_TICKS) {
			this.ticksSinceLastDamage = 0;
			// The damage box is the axis-aligned box spanning the start and end, grown by 1.5. A
			// diagonal beam therefore covers a larger volume than the beam line itself.
			AABB beamBox = new AABB(start, end).inflate(1.5D);
			for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, beamBox, entity -> entity.isAlive() && entity != this.player)) {
				target.hurt(serverLevel.damageSources().source(DamageTypes.MAGIC, this.player), this.damage.floatValue());
				// fireTicks is in seconds and is multiplied by 20 to get ticks, so 4 gives 80.
				// Math.max keeps any longer burn the target already has.
				target.setRemainingFireTicks(Math.max(target.getRemainingFireTicks(), this.fireTicks * 20));
			}
		}
	}

	@Override
	protected void onRelease(ServerPlayer transformedPlayer) {
		// Releasing the key ends the beam and starts the cooldown.
		this.stopFiring(transformedPlayer, true);
	}

	@Override
	public void removeHooks() {
		// Stops the beam without starting a cooldown before the shared unhooking runs.
		this.stopFiring(this.player, false);
		super.removeHooks();
	}

	private void stopFiring(Player player, boolean startCooldown) {
		// The guard makes repeated calls harmless. Release, timeout and removeHooks can all reach
		// this method.
		if (!this.firing) {
			return;
		}
		this.firing = false;
		this.invokeTremorzilla("setFiring", new Class<?>[]{boolean.class}, false);
		this.invokeTremorzilla("setBeamEndPosition", new Class<?>[]{Vec3.class}, (Vec3) null);
		this.setTremorzillaBeamServerTarget(null);
		if (player instanceof ServerPlayer serverPlayer) {
			this.syncNativeState(serverPlayer, PacketSyncNativeAbilityState.Op.methodBoolean("setFiring", false), PacketSyncNativeAbilityState.Op.methodVec3("setBeamEndPosition", null), PacketSyncNativeAbilityState.Op.fieldVec3("beamServerTarget", null));
		}
		if (startCooldown) {
			this.startCooldown();
		}
	}

	/**
	 * getMethod finds public methods only, including inherited ones. Any lookup or invoke failure
	 * is swallowed, so a missing method leaves the native state unchanged without an error.
	 */
	private void invokeTremorzilla(String methodName, Class<?>[] parameterTypes, Object... args) {
		try {
			Method method = this.livingInstance.getClass().getMethod(methodName, parameterTypes);
			method.invoke(this.livingInstance, args);
		} catch (ReflectiveOperationException | RuntimeException ignored) {
		}
	}

	private void setTremorzillaBeamServerTarget(Vec3 target) {
		try {
			// getField finds public fields only.
			Field field = this.livingInstance.getClass().getField("beamServerTarget");
			field.set(this.livingInstance, target);
		} catch (ReflectiveOperationException | RuntimeException ignored) {
		}
	}

	private void setTremorzillaMaxBeamTime(int ticks) {
		try {
			// getDeclaredField only sees fields declared on the entity's own runtime class.
			// setAccessible allows writing the field even if it is not public.
			Field field = this.livingInstance.getClass().getDeclaredField("maxBeamTime");
			field.setAccessible(true);
			field.set(this.livingInstance, ticks);
		} catch (ReflectiveOperationException | RuntimeException ignored) {
		}
	}

	@Override
	public AlexsCavesTremorzillaBeamAbility copy() {
		AlexsCavesTremorzillaBeamAbility copy = new AlexsCavesTremorzillaBeamAbility();
		this.copyBridgeFieldsTo(copy);
		copy.range = this.range;
		copy.damage = this.damage;
		copy.fireTicks = this.fireTicks;
		copy.beamDurationTicks = this.beamDurationTicks;
		return copy;
	}
}
