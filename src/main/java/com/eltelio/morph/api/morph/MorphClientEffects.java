package com.eltelio.morph.api.morph;

import com.eltelio.morph.Morph;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.mob.trait.WormFlightTrait;
import com.eltelio.morph.common.morph.MorphHandler;
import com.eltelio.morph.common.packet.PacketMorphClientEffect;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Registry of named morph client effects. An effect is sent as a {@link PacketMorphClientEffect}
 * and applied by the handler registered under its id.
 *
 * <p>Built-ins: {@link #WORM_FLIGHT} and {@link #BODY_COLLAPSE}. Other handlers can be added via
 * {@link #register}.
 */
public final class MorphClientEffects {

    /** Applies a flight modifier on the active morph's Worm Flight traits. */
    public static final String WORM_FLIGHT = "morph:worm_flight";
    /** Collapses the body chain's recorded-path trail onto a given position. */
    public static final String BODY_COLLAPSE = "morph:body_collapse";

    /** Applies one morph client effect. {@code fake}/{@code state} are nullable; handlers that need
     *  them should no-op when null. */
    @FunctionalInterface
    public interface Handler {
        void apply(Player player, @Nullable LivingEntity fake, @Nullable MorphState state, CompoundTag data);
    }

    /**
     * Plain HashMap with no synchronization; a later register under an existing id replaces the
     * handler.
     */
    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    static {
        register(WORM_FLIGHT, MorphClientEffects::applyWormFlight);
        register(BODY_COLLAPSE, MorphClientEffects::applyBodyCollapse);

        // Runs once when the class is first loaded, after the built-ins are registered.
        MorphFakeActions.registerDefaults();
    }

    /** Registers (or overrides) a morph client-effect handler. */
    public static void register(String effectId, Handler handler) {
        HANDLERS.put(effectId, handler);
    }

    @Nullable
    public static Handler get(String effectId) {
        // Null for unregistered ids.
        return HANDLERS.get(effectId);
    }

    // ---- Sending ----

    /** Sends an effect packet to {@code player}'s tracking players and the player themself. */
    public static void send(ServerPlayer player, String effectId, CompoundTag data) {
        Morph.channel.sendToPlayersTrackingEntityAndSelf(new PacketMorphClientEffect(player.getId(), effectId, data),
                player);
    }

    /** Sends the Worm Flight modifier to clients and applies it server-side as well. */
    public static void sendWormFlight(ServerPlayer player, String kind, double multiplier, int ticks, double turnRate) {
        CompoundTag tag = new CompoundTag();
        tag.putString("kind", kind);
        tag.putDouble("multiplier", multiplier);
        tag.putInt("ticks", ticks);
        tag.putDouble("turnRate", turnRate);
        send(player, WORM_FLIGHT, tag);
        // Passing a null state makes the handler look up the active morph itself.
        applyWormFlight(player, null, null, tag);
    }

    /** Tells clients to collapse {@code player}'s body trail at {@code pos}, then applies it
     *  server-side as well. */
    public static void sendBodyCollapse(ServerPlayer player, Vec3 pos) {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("x", pos.x);
        tag.putDouble("y", pos.y);
        tag.putDouble("z", pos.z);
        send(player, BODY_COLLAPSE, tag);
        // This handler does not look up the state itself, so the sender supplies it.
        applyBodyCollapse(player, null, activeState(player), tag);
    }

    // ---- Built-in handlers ----

    /** Worm Flight: passes the modifier to every Worm Flight trait of the active morph. */
    private static void applyWormFlight(Player player, @Nullable LivingEntity fake, @Nullable MorphState state,
            CompoundTag data) {
        MorphState active = state != null ? state : activeState(player);
        if (active == null) {
            return;
        }
        for (Trait<?> trait : active.traits) {
            if (trait instanceof WormFlightTrait flight) {
                flight.applyModifier(data.getString("kind"), data.getDouble("multiplier"),
                        data.getInt("ticks"), data.getDouble("turnRate"));
            }
        }
    }

    private static void applyBodyCollapse(Player player, @Nullable LivingEntity fake, @Nullable MorphState state,
            CompoundTag data) {
        // No-op when not morphed or when the morph has no body chain.
        if (state == null || state.getBodyChain() == null) {
            return;
        }
        // Only the position travels in the packet; rotation is taken from the receiving side's
        // copy of the player. Tag keys must match those written in sendBodyCollapse.
        state.getBodyChain().collapse(
                new Vec3(data.getDouble("x"), data.getDouble("y"), data.getDouble("z")),
                player.getYRot(), player.getXRot());
    }

    // ---- Helpers ----

    /** The player's active morph state, or null when not morphed. */
    @Nullable
    public static MorphState activeState(Player player) {
        MorphInfo info = MorphHandler.INSTANCE.getMorphInfo(player);
        // Null for players with no morph info or who are not morphed.
        return info != null && info.isMorphed() ? info.nextState : null;
    }

    private MorphClientEffects() {}
}
