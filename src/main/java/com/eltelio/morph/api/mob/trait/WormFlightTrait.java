package com.eltelio.morph.api.mob.trait;

import java.lang.reflect.Method;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Free flight for "worm"-bodied morphs.
 * <p>
 * The player flies without gravity; vanilla flying is kept off and the
 * local client drives the movement itself:
 * <ul>
 * <li>the current movement direction is bent toward the look vector by at
 * most {@code turnRate} degrees per tick (spherical interpolation);</li>
 * <li>if the turn is inside the limit, exactly the look direction is taken;</li>
 * <li>below {@code freeTurnSpeed} the look direction is used directly.</li>
 * </ul>
 * Speed states ({@code idle}, {@code passive} = moving forward,
 * {@code aggressive} = sprinting) select the target speed and, on the client,
 * the animation phase of the morph entity. Phase application uses reflection
 * configured by {@code phaseMethod}, {@code phaseEnumClass} and the
 * {@code *Phase} keys, so the trait depends on no particular mod.
 * Temporary multipliers are set via {@link #applyModifier}.
 */
public class WormFlightTrait extends Trait<WormFlightTrait> {

	
	public Double idleSpeed;
	
	public Double passiveSpeed;
	
	public Double aggressiveSpeed;
	
	
	public Double turnRate;
	
	public Double acceleration;
	
	
	public Double freeTurnSpeed;

	public String phaseMethod;

	public String phaseEnumClass;

	public String idlePhase;

	public String passivePhase;

	public String aggressivePhase;


	public transient float lastStrength = 0.0f;

	/**
	 * Starts at MIN_VALUE so the first call never matches tickCount.
	 */
	private transient int lastTick = Integer.MIN_VALUE;

	private transient double boostMultiplier = 1.0;

	private transient int boostTicks;

	/**
	 * A negative value means no override. Any value of 0 or more replaces turnRate while
	 * boostTicks is still counting down.
	 */
	private transient double boostTurnRate = -1.0;

	private transient double buffMultiplier = 1.0;

	private transient int buffTicks;

	private transient Method cachedPhaseMethod;

	private transient Class<?> cachedPhaseClass;

	/**
	 * Once set, phase updates stop for good on this instance.
	 */
	private transient boolean phaseLookupFailed;

	private transient String lastPhase;

	private transient LivingEntity lastPhaseEntity;

	public WormFlightTrait() {
		this.type = "traitWormFlight";
	}

	@Override
	public void addHooks() {
		if (this.idleSpeed == null) this.idleSpeed = 0.0;
		if (this.passiveSpeed == null) this.passiveSpeed = 0.8;
		if (this.aggressiveSpeed == null) this.aggressiveSpeed = 1.6;
		if (this.turnRate == null) this.turnRate = 10.0;
		if (this.acceleration == null) this.acceleration = 0.2;
		if (this.freeTurnSpeed == null) this.freeTurnSpeed = 0.25;
		super.addHooks();
	}

	@Override
	public void removeHooks() {
		super.removeHooks();
		// Flight state is undone only if this trait had it active.
		if (this.player != null && this.lastStrength == 1.0f) this.stopFlight();
	}

	/**
	 * Applies a temporary speed multiplier: kind "buff" sets the buff,
	 * anything else sets a boost with an optional turn-rate override.
	 */
	public void applyModifier(final String kind, final double multiplier, final int ticks, final double newTurnRate) {
		// A new modifier overwrites the current one of the same kind; they do not stack.
		if ("buff".equals(kind)) {
			this.buffMultiplier = multiplier;
			this.buffTicks = ticks;
		} else {
			this.boostMultiplier = multiplier;
			this.boostTicks = ticks;
			this.boostTurnRate = newTurnRate;
		}
	}

	/** True while a speed-increasing boost is active. */
	public boolean isBoosting() {
		// A boost with a multiplier of 1 or less does not count, but its turn-rate override still
		// applies.
		return this.boostTicks > 0 && this.boostMultiplier > 1.0;
	}

	// ---- flight -----------------------------------------------------------------------------

	@Override
	public void tick(final float strength) {
		if (this.player == null) return;
		if (strength < 1.0f) {
			// stopFlight runs once, on the first tick strength falls from exactly 1.0.
			// lastStrength is written afterwards so this check sees the previous value.
			if (this.lastStrength == 1.0f) this.stopFlight();
			this.lastStrength = strength;
			return;
		}
		this.lastStrength = strength;
		// Further calls within the same player tick skip the countdowns and the movement.
		if (this.player.tickCount == this.lastTick) return;
		this.lastTick = this.player.tickCount;

		// boost/buff durations count down regardless of input
		if (this.boostTicks > 0 && --this.boostTicks == 0) {
			this.boostMultiplier = 1.0;
			this.boostTurnRate = -1.0;
		}
		if (this.buffTicks > 0 && --this.buffTicks == 0) this.buffMultiplier = 1.0;

		// creative/spectator flight, riding and elytra flight take precedence
		final var vanillaFlight = this.player.getAbilities().flying && (this.player.isCreative() || this.player.isSpectator());
		if (vanillaFlight || this.player.isPassenger() || this.player.isFallFlying()) {
			// Only gravity is restored here; mayfly is left as it is.
			this.player.setNoGravity(false);
			return;
		}

		this.player.setNoGravity(true);
		this.player.resetFallDistance();
		// The player gets mayfly but not vanilla flying. onUpdateAbilities sends the change.
		if (!this.player.getAbilities().mayfly) {
			this.player.getAbilities().mayfly = true;
			this.player.onUpdateAbilities();
		}
		// keep mayfly but not vanilla flying; movement is driven below
		if (this.player.getAbilities().flying) {
			this.player.getAbilities().flying = false;
			this.player.onUpdateAbilities();
		}
		final var requesting = this.player.zza > 0.0f || this.isBoosting();
		final var sprinting = this.player.isSprinting() || this.isBoosting();
		if (this.player.level().isClientSide) {
			this.player.yBodyRot = this.player.getYRot(); // body follows the view yaw
			this.updatePhase(requesting ? sprinting ? this.aggressivePhase : this.passivePhase : this.idlePhase);
		}
		// Velocity is computed only on the local client. The server and other clients only handle
		// gravity, abilities and phase.
		if (!this.player.level().isClientSide || !this.player.isLocalPlayer()) return;

		// Example: aggressiveSpeed 1.6 with boost 1.5 and buff 1.0 gives 2.4.
		final var desiredSpeed = (requesting ? sprinting ? this.aggressiveSpeed : this.passiveSpeed : this.idleSpeed) * this.boostMultiplier * this.buffMultiplier;
		final var maxDegrees = this.boostTicks > 0 && this.boostTurnRate >= 0.0 ? this.boostTurnRate : this.turnRate;

		final var look = this.player.getLookAngle();
		var move = this.player.getDeltaMovement();
		final var current = move.length();
		Vec3 heading; // current movement direction (unit), bent toward the look by at most maxDegrees
		// The 1.0E-4 guard still applies when freeTurnSpeed is 0, so the code never divides by a
		// near-zero length.
		if (current < this.freeTurnSpeed || current < 1.0E-4) {
			// standing still / too slow: a direction change does not need the turn limit
			heading = look;
		} else {
			heading = WormFlightTrait.bendToward(move.scale(1.0 / current), look, maxDegrees);
		}

		// speed eases toward the target speed; while boosting it jumps straight to it
		var newSpeed = this.isBoosting() ? desiredSpeed : current + (desiredSpeed - current) * Mth.clamp(this.acceleration, 0.0, 1.0);
		// Speeds below 0.003 snap to zero. Easing toward an idle speed of 0 would otherwise never
		// reach it.
		if (newSpeed < 0.003) newSpeed = 0.0;
		move = heading.scale(newSpeed);

		this.player.setDeltaMovement(move);
	}

	private void stopFlight() {
		this.player.setNoGravity(false);
		if (!this.player.isCreative() && !this.player.isSpectator() && this.player.getAbilities().mayfly) {
			this.player.getAbilities().mayfly = false;
			this.player.getAbilities().flying = false;
			this.player.onUpdateAbilities();
		}
		this.boostTicks = 0;
		this.buffTicks = 0;
		this.boostMultiplier = 1.0;
		this.buffMultiplier = 1.0;
	}

	// ---- phase reflection ------------------------------------------------------------------

	private void updatePhase(final String phase) {
		final var entity = this.livingInstance;
		if (phase == null || entity == null || this.phaseMethod == null || this.phaseEnumClass == null || this.phaseLookupFailed) return;

		// The reflective call is made only when the phase or the morph entity changes.
		if (!phase.equals(this.lastPhase) || entity != this.lastPhaseEntity) {
			try {
				// The method is looked up again when the entity is no longer an instance of the
				// cached method's declaring class.
				if (this.cachedPhaseMethod == null || !this.cachedPhaseMethod.getDeclaringClass().isInstance(entity)) {
					// Loads the enum through the entity's class loader without initializing it.
					this.cachedPhaseClass = Class.forName(this.phaseEnumClass, false, entity.getClass().getClassLoader());
					this.cachedPhaseMethod = WormFlightTrait.findMethod(entity.getClass(), this.phaseMethod, this.cachedPhaseClass);
				}
				@SuppressWarnings({"unchecked", "rawtypes"})
				final var value = Enum.valueOf((Class) this.cachedPhaseClass, phase);
				this.cachedPhaseMethod.invoke(entity, value);
				this.lastPhase = phase;
				this.lastPhaseEntity = entity;
			} catch (final ReflectiveOperationException | RuntimeException | LinkageError e) {
				this.phaseLookupFailed = true; // never again re-reflect / re-throw every tick
			}
		}
	}

	/**
	 * Searches declared methods, including private ones, up the superclass chain, matching the
	 * exact parameter type.
	 */
	private static Method findMethod(final Class<?> owner, final String name, final Class<?> parameter) throws NoSuchMethodException {
		for (var c = owner; c != null; c = c.getSuperclass()) {
			try {
				final var m = c.getDeclaredMethod(name, parameter);
				m.setAccessible(true);
				return m;
			} catch (final NoSuchMethodException ignored) {
				// walk up the hierarchy
			}
		}
		throw new NoSuchMethodException(name);
	}

	// ---- vector math ----------------------------------------------------------------------

	/**
	 * Bends the unit vector {@code current} toward the unit vector
	 * {@code desired} by at most {@code maxDegrees}. Spherical interpolation:
	 * the result lies within the plane spanned by the two vectors (slerp).
	 * If the angle is already within the limit, {@code desired} is returned
	 * as-is, which prevents overshoot oscillation.
	 */
	public static Vec3 bendToward(final Vec3 current, final Vec3 desired, final double maxDegrees) {
		// The clamp keeps acos defined when rounding pushes the dot product slightly past ±1.
		final var dot = Mth.clamp(current.dot(desired), -1.0, 1.0);
		final var angle = Math.acos(dot);
		final var limit = Math.toRadians(maxDegrees);
		// Example: vectors 30° apart with maxDegrees 10 return the vector 10° from current, toward
		// desired.
		if (angle <= limit || angle < 1.0E-4) return desired;
		final var sin = Math.sin(angle);
		if (Math.abs(sin) < 1.0E-6) {
			// exactly opposite vectors have no unique slerp plane; any perpendicular plane is valid.
			var axis = current.cross(new Vec3(0.0, 1.0, 0.0));
			if (axis.lengthSqr() < 1.0E-6) axis = current.cross(new Vec3(1.0, 0.0, 0.0));
			return current.scale(Math.cos(limit)).add(axis.normalize().scale(Math.sin(limit))).normalize();
		}
		// Slerp weights at fraction limit/angle of the arc from current to desired.
		final var currentWeight = Math.sin(angle - limit) / sin;
		final var desiredWeight = Math.sin(limit) / sin;
		return current.scale(currentWeight).add(desired.scale(desiredWeight)).normalize();
	}

	@Override
	public WormFlightTrait copy() {
		// Transient state is not copied: the copy starts with no boost, no buff and no cached
		// phase method.
		final var copy = new WormFlightTrait();
		copy.upgradeFor = this.upgradeFor;
		copy.purchaseCost = this.purchaseCost;
		copy.hidden = this.hidden;
		copy.idleSpeed = this.idleSpeed;
		copy.passiveSpeed = this.passiveSpeed;
		copy.aggressiveSpeed = this.aggressiveSpeed;
		copy.turnRate = this.turnRate;
		copy.acceleration = this.acceleration;
		copy.freeTurnSpeed = this.freeTurnSpeed;
		copy.phaseMethod = this.phaseMethod;
		copy.phaseEnumClass = this.phaseEnumClass;
		copy.idlePhase = this.idlePhase;
		copy.passivePhase = this.passivePhase;
		copy.aggressivePhase = this.aggressivePhase;
		return copy;
	}
}
