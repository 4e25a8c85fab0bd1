package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.MorphApi;
import com.eltelio.morph.api.morph.MorphClientEffects;

import it.yuruni.dog.entity.boss.DevourerHeadEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Per-player devourer combat state and client effect helpers. */
final class DogMorphCombat {

    /** Client effect id for charge-tell / phase updates. */
    static final String EFFECT_STATE = "dog:state";
    /** Client effect id for warp visuals. */
    static final String EFFECT_WARP = "dog:warp";

    /**
     * One entry per player UUID. In this class, entries are removed only by clear.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    /** Awakened while the game time is before {@link #awakenUntil}. */
    static final class State {
        /**
         * Long.MIN_VALUE makes a fresh state never awakened, at any game time.
         */
        long awakenUntil = Long.MIN_VALUE;
        /** Damage multiplier applied while awakened. */
        float awakenDamageMultiplier = 1f;
        /**
         * Same rule for surging: the surge multiplier applies only while game time is below
         * surgeUntil.
         */
        long surgeUntil = Long.MIN_VALUE;
        float surgeContactMultiplier = 1f;
        /** Multipliers set by the last fireball / laser cast. */
        float fireballMultiplier = 1f;
        float laserMultiplier = 1f;
    }

    static State get(Player player) {
        // get creates a default state on demand; peek does not, so read-only checks add no
        // entries.
        return STATES.computeIfAbsent(player.getUUID(), id -> new State());
    }

    @Nullable
    static State peek(Player player) {
        return STATES.get(player.getUUID());
    }

    static void clear(Player player) {
        STATES.remove(player.getUUID());
    }

    /** Whether the player's active morph is a {@link DevourerHeadEntity}. */
    static boolean isDevourer(@Nullable Player player) {
        if (player == null) return false;
        try {
            return MorphApi.getApiImpl().getActiveMorphEntity(player) instanceof DevourerHeadEntity;
        } catch (RuntimeException e) {
            return false; // an API failure counts as not a devourer
        }
    }

    static boolean isAwakened(Player player) {
        State state = peek(player);
        return state != null && player.level().getGameTime() < state.awakenUntil;
    }

    static boolean isSurging(Player player) {
        State state = peek(player);
        return state != null && player.level().getGameTime() < state.surgeUntil;
    }

    /** Awakened damage multiplier, or 1 when not awakened. */
    static float damageMultiplier(Player player) {
        State state = peek(player);
        // awakenUntil is exclusive: at that exact tick the multiplier is already back to 1.
        if (state == null || player.level().getGameTime() >= state.awakenUntil) return 1f;
        return state.awakenDamageMultiplier;
    }

    /** Active surge multiplier times the awakened damage multiplier. */
    static float contactMultiplier(Player player) {
        State state = peek(player);
        float surge = state != null && player.level().getGameTime() < state.surgeUntil
                ? state.surgeContactMultiplier : 1f;
        // For example, a surge of 2 and an awakened multiplier of 1.5 give 3.
        return surge * damageMultiplier(player);
    }

    /**
     * Whether contact damage may land on the victim: excludes the player, dead, spectating or
     * invulnerable entities, morph entities, allies, shared riders, the player's own pets and
     * players that cannot be harmed.
     */
    static boolean canHit(Player player, LivingEntity victim) {
        if (victim == player || !victim.isAlive() || victim.isSpectator() || victim.isInvulnerable()) return false;
        if (MorphApi.getApiImpl().isEntityAMorph(victim)) return false;
        if (player.isAlliedTo(victim)
                || victim.isPassengerOfSameVehicle(player)
                || player.hasPassenger(victim)
                || victim.hasPassenger(player)) return false;
        // The player's own pets are spared. An ownable entity with no owner falls through to the
        // next check.
        if (victim instanceof OwnableEntity ownable && player.getUUID().equals(ownable.getOwnerUUID())) return false;
        // Non-player victims pass here; players pass only if the player may harm them.
        return !(victim instanceof Player other) || player.canHarmPlayer(other);
    }

    /** Sends the state tag update (null fields are left out). */
    static void sendState(ServerPlayer player, @Nullable DevourerHeadEntity.ChargeTell tell, @Nullable Boolean phaseTwo) {
        CompoundTag tag = new CompoundTag();
        // Keys are written only for non-null arguments, so a tag may hold either field, both or
        // neither.
        if (tell != null) tag.putString("chargeTell", tell.name());
        if (phaseTwo != null) tag.putBoolean("phaseTwo", phaseTwo);
        MorphClientEffects.send(player, EFFECT_STATE, tag);
    }

    /** Sends a warp effect at a position with a direction. */
    static void sendWarp(ServerPlayer player, boolean burst, Vec3 pos, Vec3 direction) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("burst", burst);
        tag.putDouble("x", pos.x);
        tag.putDouble("y", pos.y);
        tag.putDouble("z", pos.z);
        tag.putDouble("dx", direction.x);
        tag.putDouble("dy", direction.y);
        tag.putDouble("dz", direction.z);
        MorphClientEffects.send(player, EFFECT_WARP, tag);
    }

    private DogMorphCombat() {
    }
}
