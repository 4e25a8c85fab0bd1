/*
 * Static helpers used across the bridge: morph-state checks, access to the player's server fake,
 * and a per-player enrage deadline that the logout handler clears.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.MorphApi;
import com.eltelio.morph.api.morph.MorphFakeActions;
import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.api.morph.MorphVariant;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Small helpers shared across the whole bridge.
 */
public final class WitcheryCompat {

    public static final String MOD_ID = "witchery";

    /** Persistent-data marker for summoned entities that must not be restored from disk. */
    public static final String SUMMON_TAG = "morph_witchery_summon";

    /**
     * Maps a player UUID to the game time at which enrage ends.
     */
    private static final Map<UUID, Long> DEMON_ENRAGED_UNTIL =
            new HashMap<>();

    private WitcheryCompat() {
    }

    public static boolean isMorphed(@Nullable Player player) {
        if (player == null) return false;
        MorphInfo info = MorphApi.getApiImpl().getMorphInfo(player);
        // A player counts as not morphed with no info, no next state or no variant; a null
        // thisVariant still counts as morphed, while default_player_state counts as unmorphed.
        if (info == null || !info.isMorphed() || info.nextState == null || info.nextState.variant == null)
            return false;
        MorphVariant.Variant variant = info.nextState.variant.thisVariant;
        return variant == null || !"default_player_state".equals(variant.identifier);
    }

    /** True while {@code player}'s active morph is the given entity-type id. */
    public static boolean isMorphedAs(@Nullable Player player, String entityType) {
        if (!isMorphed(player)) return false;
        MorphInfo info = MorphApi.getApiImpl().getMorphInfo(player);
        // entityType is parsed as a resource location, so an id without a namespace gets
        // minecraft; info cannot be null here because isMorphed already checked it.
        return info.nextState.variant.id.equals(ResourceLocation.parse(entityType));
    }

    /** The player's own current server-side fake entity, if any. */
    @Nullable
    public static LivingEntity serverFake(Player player) {
        try {
            return MorphFakeActions.serverFake(player);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void setDemonEnraged(Player player, long untilGameTime) {
        // Zero or a negative time clears the entry instead of storing an expired deadline.
        if (untilGameTime <= 0L) DEMON_ENRAGED_UNTIL.remove(player.getUUID());
        else DEMON_ENRAGED_UNTIL.put(player.getUUID(), untilGameTime);
    }

    public static boolean isDemonEnraged(Player player) {
        Long until = DEMON_ENRAGED_UNTIL.get(player.getUUID());
        // Strictly before the deadline: an enrage until 500 holds at 499 but not at 500, measured
        // by the player's current level.
        return until != null && player.level().getGameTime() < until;
    }

    /** Called on logout via {@link WitcheryBridgeTraits}. */
    public static void clear(Player player) {
        DEMON_ENRAGED_UNTIL.remove(player.getUUID());
    }
}
