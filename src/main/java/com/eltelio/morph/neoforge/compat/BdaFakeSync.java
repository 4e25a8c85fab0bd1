package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.api.morph.MorphFakeActions;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Sends the BDA dragons' state from the server to the clients of a morphed player and of those
 * tracking it (the Nadder's flame stream and actions, the Red Death's combat phase), and runs the
 * BDA abilities' delayed tasks in each server player's tick.
 */
final class BdaFakeSync {
	static final String BEAM = "bda:beam";
	static final String PHASE = "bda:phase";

	/**
	 * A dragon action shows this long unless it is sent again; FIRE is re-sent every 20 ticks.
	 */
	private static final int ACTION_TICKS = 30;

	/**
	 * Server: each player's pending tasks by key, in the order they were added. A timed task is
	 * keyed by its name, so a new one replaces the old; each scheduled task has a key of its own.
	 */
	private static final Map<UUID, Map<Object, Task>> TASKS = new HashMap<>();
	/**
	 * Client: each player's flame stream and phase override; weak keys let players who left drop
	 * out.
	 */
	private static final Map<Player, Beam> BEAMS = new WeakHashMap<>();
	private static final Map<Player, PhaseOverride> PHASES = new WeakHashMap<>();

	/**
	 * A combat phase shown until the client's game time reaches until.
	 */
	record PhaseOverride(byte phase, long until) {
	}

	private record Beam(double range, double speed, long since) {
	}

	private record Task(long due, Consumer<ServerPlayer> run) {
	}

	static void beam(ServerPlayer player, boolean on, double range, double speed) {
		CompoundTag data = new CompoundTag();
		data.putBoolean("on", on);
		data.putDouble("range", range);
		data.putDouble("speed", speed);
		MorphClientEffects.send(player, BEAM, data);
	}

	/**
	 * Sets the Nadder action on the clients' copies of the body, and back to NONE after
	 * ACTION_TICKS; a body without the action is left as it is.
	 */
	static void dragonAction(ServerPlayer player, @Nullable LivingEntity shell, String action) {
		if (shell == null) return;
		timed(player, "action", ACTION_TICKS, () -> MorphFakeActions.nativeCall(player, "setNadderAction", action),
				p -> MorphFakeActions.nativeCall(p, "setNadderAction", "NONE"));
	}

	/**
	 * Runs start now and end after ticks; a later call with the same key drops the pending end.
	 */
	static void timed(ServerPlayer player, String key, int ticks, Runnable start, Consumer<ServerPlayer> end) {
		start.run();
		add(player, key, ticks, end);
	}

	static void schedule(ServerPlayer player, int delayTicks, Consumer<ServerPlayer> task) {
		add(player, new Object(), delayTicks, task);
	}

	private static void add(ServerPlayer player, Object key, int ticks, Consumer<ServerPlayer> task) {
		TASKS.computeIfAbsent(player.getUUID(), id -> new LinkedHashMap<>())
				.put(key, new Task(player.level().getGameTime() + ticks, task));
	}

	static void redDeathPhase(ServerPlayer player, byte phase, int ticks) {
		CompoundTag data = new CompoundTag();
		data.putByte("phase", phase);
		data.putInt("ticks", ticks);
		MorphClientEffects.send(player, PHASE, data);
	}

	/**
	 * The phase override the client holds for this player, or null when none is left.
	 */
	@Nullable
	static PhaseOverride activeRedDeathPhase(Player player) {
		PhaseOverride override = PHASES.get(player);
		return override != null && player.level().getGameTime() < override.until() ? override : null;
	}

	static void register() {
		MorphClientEffects.register(BEAM, (player, fake, state, data) -> {
			if (data.getBoolean("on")) {
				BEAMS.put(player, new Beam(data.getDouble("range"), data.getDouble("speed"), player.level().getGameTime()));
			} else {
				BEAMS.remove(player);
			}
		});
		// A new phase replaces the one still shown.
		MorphClientEffects.register(PHASE, (player, fake, state, data) -> PHASES.put(player,
				new PhaseOverride(data.getByte("phase"), player.level().getGameTime() + data.getInt("ticks"))));
	}

	/**
	 * Each player's tick: on the server its due tasks run, on a client its flame stream is drawn.
	 */
	static void tick(PlayerTickEvent.Post event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			Map<Object, Task> tasks = TASKS.get(player.getUUID());
			if (tasks == null) return;
			long now = player.level().getGameTime();
			// The keys are copied, as a task may add tasks.
			for (Object key : List.copyOf(tasks.keySet())) {
				Task task = tasks.get(key);
				if (task != null && task.due() <= now) {
					tasks.remove(key);
					task.run().accept(player);
				}
			}
		} else if (event.getEntity().level().isClientSide) {
			drawBeam(event.getEntity());
		}
	}

	// The stream grows by speed a tick from its start up to its range: flames every 4 blocks
	// along the look.
	private static void drawBeam(Player player) {
		Beam beam = BEAMS.get(player);
		if (beam == null) return;
		double length = Math.min(beam.range(), (player.level().getGameTime() - beam.since() + 1) * beam.speed());
		Vec3 eye = player.getEyePosition();
		Vec3 look = player.getViewVector(1.0F);
		for (double d = 1.0; d <= length; d += 4.0) {
			Vec3 at = eye.add(look.scale(d));
			player.level().addParticle(ParticleTypes.FLAME, at.x, at.y, at.z, look.x * 0.2, look.y * 0.2, look.z * 0.2);
		}
	}

	// Logging out drops the player's pending tasks.
	static void clear(PlayerEvent.PlayerLoggedOutEvent event) {
		TASKS.remove(event.getEntity().getUUID());
	}

	private BdaFakeSync() {
	}
}
