package com.eltelio.morph.client.hud;

import com.eltelio.morph.common.packet.PacketMobAbilitySync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/**
 * Client-side cache of the player's current mob abilities and the local
 * cooldown clock used by the HUD to render readiness and a sweep.
 */
public final class MorphAbilityClientState
{
    private static Map<ResourceLocation, List<PacketMobAbilitySync.Entry>> mobAbilities = Collections.emptyMap();

    private static final Map<String, Cooldown> COOLDOWNS = new HashMap<>();
    private static String trackedMorph = null;

    private MorphAbilityClientState()
    {}

    public static void setMobAbilities(Map<ResourceLocation, List<PacketMobAbilitySync.Entry>> value)
    {
        // The whole map is swapped in at once. Each list is copied, so later changes to the
        // packet's lists leave the cache as it was. List.copyOf throws on null elements.
        Map<ResourceLocation, List<PacketMobAbilitySync.Entry>> copy = new HashMap<>();
        for (Map.Entry<ResourceLocation, List<PacketMobAbilitySync.Entry>> e : value.entrySet())
        {
            copy.put(e.getKey(), List.copyOf(e.getValue()));
        }
        mobAbilities = copy;
    }

    /** 
     * All synced abilities of the given morph variant; empty when there are none.
     * 
     * @param entityId id of the morph variant
     */
    public static List<PacketMobAbilitySync.Entry> getEntries(ResourceLocation entityId)
    {
        if (entityId == null)
        {
            return Collections.emptyList();
        }
        return mobAbilities.getOrDefault(entityId, Collections.emptyList());
    }

    /** 
     * The player's ACTIVE abilities, in key-slot order (slot 1..n) — the order
     * the hotkeys are laid out. 
     *
     * @param entityId id of the morph variant
     */
    public static List<PacketMobAbilitySync.Entry> getActive(ResourceLocation entityId)
    {
        List<PacketMobAbilitySync.Entry> out = new ArrayList<>();
        for (PacketMobAbilitySync.Entry e : getEntries(entityId))
        {
            if (e.active())
            {
                out.add(e);
            }
        }
        // List.sort is stable, so entries sharing a slot keep their synced order.
        out.sort((a, b) -> Integer.compare(a.slot(), b.slot()));
        return out;
    }

    /** 
     * The player's PASSIVE talents, in synced order. 
     *
     * @param entityId id of the morph variant
     */
    public static List<PacketMobAbilitySync.Entry> getPassive(ResourceLocation entityId)
    {

        List<PacketMobAbilitySync.Entry> out = new ArrayList<>();
        for (PacketMobAbilitySync.Entry e : getEntries(entityId))
        {
            if (!e.active())
            {
                out.add(e);
            }
        }
        return out;
    }

    public static void startCooldown(int slot, String keyRoot, int ticks, long gameTime)
    {
        // Replaces any running cooldown for this key. For example, a cast at game time 1000 for 60
        // ticks is ready at 1060.
        COOLDOWNS.put(key(slot, keyRoot),
                new Cooldown(gameTime + ticks, ticks));
    }

    /** Fraction of the cooldown still remaining: 1 just after cast, 0 when ready. */
    public static float remainingFraction(int slot, String keyRoot, long gameTime, float partialTick)
    {
        Cooldown cooldown = COOLDOWNS.get(key(slot, keyRoot));
        // A duration of zero or less would divide by zero below, so it counts as ready.
        if (cooldown == null || cooldown.duration() <= 0)
        {
            return 0.0F;
        }
        // The partial tick makes the sweep smooth between ticks. For example, readyAt 1060 at time
        // 1030.5 gives 29.5 / 60, about 0.49.
        float remaining = cooldown.readyAt() - (gameTime + partialTick);
        if (remaining <= 0.0F)
        {
            return 0.0F;
        }
        return Math.min(1.0F, remaining / cooldown.duration());
    }

    /** Whole ticks until the ability is ready again, 0 once ready. */
    public static int remainingTicks(int slot, String keyRoot, long gameTime)
    {
        Cooldown cooldown = COOLDOWNS.get(key(slot, keyRoot));
        if (cooldown == null)
        {
            return 0;
        }
        long left = cooldown.readyAt() - gameTime;
        if (left <= 0)
        {
            // Expired entries are pruned here, lazily, not in remainingFraction.
            COOLDOWNS.remove(key(slot, keyRoot));
            return 0;
        }
        return (int) left;
    }

    /**
     * Clears all cooldowns whenever the tracked morph identity changes.
     */
    public static void trackMorph(String morphIdentity)
    {
        // A change to or from null also counts, so unmorphing clears cooldowns.
        if (!Objects.equals(trackedMorph, morphIdentity))
        {
            trackedMorph = morphIdentity;
            COOLDOWNS.clear();
        }
    }

    /** Full reset of cooldowns, tracked morph and synced abilities. */
    public static void clearAll()
    {
        COOLDOWNS.clear();
        trackedMorph = null;
        mobAbilities = Collections.emptyMap();
    }

    private static String key(int slot, String keyRoot)
    {
        // Slot and root together form the key, so the same root in two slots cools separately.
        // Slot 2 with root r gives "2|r".
        return slot + "|" + keyRoot;
    }

    private record Cooldown(long readyAt, int duration)
    {}
}
