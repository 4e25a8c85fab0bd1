/*
 * Holds every player's PlayerMorphData for the world, keyed by UUID. It writes them as one
 * compound under players, with each UUID's string form as the key, and load rebuilds the map by
 * reading each key back through getPlayerData.
 */
package com.eltelio.morph.common.morph.save;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The world's morph data ("morph_save"): each player's PlayerMorphData, by UUID.
 */
public class MorphSavedData extends SavedData {
    private final Map<UUID, PlayerMorphData> players = new HashMap<>();

    public PlayerMorphData getPlayerData(UUID player) {
        // The first request for a UUID creates empty data, so this never returns null, and that
        // entry is written on later saves.
        return this.players.computeIfAbsent(player, uuid -> new PlayerMorphData());
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag players = new CompoundTag();
        this.players.forEach((uuid, data) -> players.put(uuid.toString(), data.write(new CompoundTag())));
        tag.put("players", players);
        return tag;
    }

    public static MorphSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        MorphSavedData data = new MorphSavedData();
        CompoundTag players = tag.getCompound("players");
        for (String key : players.getAllKeys()) {
            data.getPlayerData(UUID.fromString(key)).read(players.getCompound(key));
        }
        return data;
    }
}
