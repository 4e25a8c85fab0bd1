package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.api.morph.MorphFakeActions;
import com.eltelio.morph.api.morph.MorphState;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import mods.cybercat.gigeresque.common.entity.AlienEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Shared helpers for the Gigeresque morphs: client effect ids, local alien
 * animation playback with locks, trait lookup and trait copying.
 *
 * <p>{@link #anim} sends a single {@link MorphClientEffects} effect naming an
 * alien action the client executes locally.
 */
public final class GigeresqueMorphs {
	/** Effect id: play one named alien action locally ("m" + lock ticks). */
	public static final String EFFECT_ANIM = "gigeresque:anim";
	/** Effect id: push the xenomorph trait's growth ({@code growth} float). */
	public static final String EFFECT_STATE = "gigeresque:state";

	/** Animation locks: entity -> tick the lock ends. */
	private static final Map<Entity, Integer> LOCKS = Collections.synchronizedMap(new WeakHashMap<>());
	/** Set while this class dispatches an animation itself, so its own call is never blocked. */
	private static boolean bypass;

	/** Animation name that re-runs the alien's animation selector instead of
	 * calling a dispatcher method. */
	public static final String SELECT = "select";

	private GigeresqueMorphs() {}

	/** Registers the client handlers for the animation and growth effects. */
	static void registerClientEffects() {
		// Does nothing unless the fake entity is an AlienEntity.
		MorphClientEffects.register(EFFECT_ANIM, (player, fake, state, data) -> {
			if (fake instanceof AlienEntity alien) playLocal(alien, data.getString("m"), data.getInt("lock"));
		});
		MorphClientEffects.register(EFFECT_STATE, (player, fake, state, data) -> {
			GigeresqueXenomorphTrait trait = xenoTrait(state);
			// A missing growth key leaves the previous client value unchanged.
			if (trait != null && data.contains("growth")) {
				trait.clientGrowth = data.getFloat("growth");
			}
		});
	}

	/** Client: play an alien action locally — "select" re-selects the animation,
	 * anything else calls its method reflectively on the alien's animation
	 * dispatcher — and lock it for {@code lock} ticks. */
	public static void playLocal(AlienEntity alien, String method, int lock) {
		// Stores an absolute end tick: tickCount 100 with lock 15 stays locked until tick 115. A
		// lock of 0 or less leaves any existing lock as it is.
		if (lock > 0) LOCKS.put(alien, alien.tickCount + lock);
		if (SELECT.equals(method)) {
			if (alien.animationSelector != null) {
				try {
					// Runs without the bypass flag, unlike the dispatcher call below.
					alien.animationSelector.select(alien);
				} catch (RuntimeException ignored) {
					//a failed selection is skipped
				}
			}
			return;
		}
		if (alien.animationDispatcher == null || method == null || method.isEmpty()) return;
		// While set, isLocked reports false, so this class's own dispatch is not blocked by a lock
		// it just placed. finally restores the flag even if the call throws.
		bypass = true;
		try {
			MorphFakeActions.callOn(alien.animationDispatcher, method);
		} finally {
			bypass = false;
		}
	}

	/** Whether the entity's current animation is locked; expired locks are cleared. */
	public static boolean isLocked(Entity entity) {
		if (bypass) return false;
		Integer until = LOCKS.get(entity);
		if (until == null) return false;
		// The end tick itself counts as expired. Stale entries are removed lazily here.
		if (entity.tickCount >= until) {
			LOCKS.remove(entity);
			return false;
		}
		return true;
	}

	/** Server: send a named alien action for the client to play. */
	public static void anim(ServerPlayer target, @Nullable String method, int lock) {
		// A null or empty name sends nothing.
		if (method == null || method.isEmpty()) return;
		CompoundTag data = new CompoundTag();
		data.putString("m", method);
		data.putInt("lock", lock);
		MorphClientEffects.send(target, EFFECT_ANIM, data);
	}

	/** Server: send the xenomorph's growth value to the client. */
	public static void sendGrowth(ServerPlayer target, float growth) {
		CompoundTag data = new CompoundTag();
		data.putFloat("growth", growth);
		MorphClientEffects.send(target, EFFECT_STATE, data);
	}

	// ---- trait lookup -------------------------------------------------------

	@Nullable
	public static GigeresqueXenomorphTrait xenoTrait(@Nullable MorphState state) {
		if (state == null) return null;
		// The first matching trait wins if several are present.
		for (Trait<?> trait : state.traits) {
			if (trait instanceof GigeresqueXenomorphTrait xeno) return xeno;
		}
		return null;
	}

	/** The player's transform trait, on whichever side we're on. */
	@Nullable
	public static GigeresqueXenomorphTrait xenoTrait(@Nullable Entity entity) {
		// Non-players always yield null.
		return entity instanceof Player player ? xenoTrait(MorphClientEffects.activeState(player)) : null;
	}

	/** Whether the entity is a player morphed into a Gigeresque xenomorph. */
	public static boolean isXeno(@Nullable Entity entity) {
		return xenoTrait(entity) != null;
	}

	/** Finds the first trait of the given type in the player's active morph state,
	 * on whichever side we're on. */
	@Nullable
	public static <T> T findTrait(@Nullable Player player, Class<T> type) {
		MorphState state = player == null ? null : MorphClientEffects.activeState(player);
		if (state == null) return null;
		for (Trait<?> trait : state.traits) {
			if (type.isInstance(trait)) return type.cast(trait);
		}
		return null;
	}

	/**
	 * Trait copy via reflection over non-static, non-transient, non-final fields
	 * (public or not), walking the superclass chain.
	 */
	public static <T> T copy(T source) {
		//noinspection unchecked
		try {
			// Needs a no-arg constructor that is accessible from here. Any reflective failure is
			// rethrown as IllegalStateException.
			T target = (T) source.getClass().getDeclaredConstructor().newInstance();
			// Walks up the superclass chain so inherited fields such as cooldown are copied too.
			for (Class<?> at = source.getClass(); at != null && at != Object.class; at = at.getSuperclass()) {
				for (Field field : at.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					// Transient runtime state such as held or ticksLeft keeps its constructor
					// value. The copy is shallow: object fields share references with the source.
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || Modifier.isFinal(modifiers)) {
						continue;
					}
					field.setAccessible(true);
					field.set(target, field.get(source));
				}
			}
			return target;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot copy " + source.getClass().getName(), e);
		}
	}
}
