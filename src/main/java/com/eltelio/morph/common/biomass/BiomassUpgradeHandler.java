/*
 * Keeps two maps of upgrades by id: one the server rebuilds from resources, and one the client
 * replaces with whatever the server sends. Both are LinkedHashMaps, so iteration follows the order
 * in which entries were put. Each upgrade keeps its raw JSON object; nothing here reads its
 * fields.
 */
package com.eltelio.morph.common.biomass;

import com.eltelio.morph.Constants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * The biomass upgrades: data/<namespace>/morph/biomass_upgrade/<name>.json in the mod and in data
 * packs, by id (namespace:name). The server loads them before it starts and sends them to each
 * joining client, which keeps its copy in CLIENT_UPGRADES.
 */
public final class BiomassUpgradeHandler {
    /**
     * fileToId strips the folder and the .json suffix, so morph/biomass_upgrade/speed.json in
     * namespace x becomes x:speed.
     */
    private static final FileToIdConverter CONVERTER = FileToIdConverter.json("morph/biomass_upgrade");

    public static final Map<ResourceLocation, BiomassUpgrade> BIOMASS_UPGRADES = new LinkedHashMap<>();
    public static final Map<ResourceLocation, BiomassUpgrade> CLIENT_UPGRADES = new LinkedHashMap<>();

    private BiomassUpgradeHandler() {
    }

    /**
     * A file that is not a JSON object is logged and skipped.
     */
    public static void loadBiomassUpgrades() {
        // The map is cleared before the server check, so when there is no server it ends up empty
        // instead of keeping old entries.
        BIOMASS_UPGRADES.clear();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        for (Map.Entry<ResourceLocation, Resource> entry : CONVERTER.listMatchingResources(server.getResourceManager()).entrySet()) {
            ResourceLocation id = CONVERTER.fileToId(entry.getKey());
            try (InputStream in = entry.getValue().open()) {
                // Malformed JSON, a non-object root and read errors all land in the catch below.
                // Only that file is skipped, and the rest keep loading.
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                BIOMASS_UPGRADES.put(id, new BiomassUpgrade(id, json));
            } catch (IOException | RuntimeException e) {
                Constants.LOGGER.error("Error reading biomass upgrade {}: {}", entry.getKey(), e.toString());
            }
        }
        Constants.LOGGER.info("Loaded {} biomass upgrade(s)", BIOMASS_UPGRADES.size());
    }

    /**
     * If the collection holds the same id twice, the later upgrade wins.
     */
    public static void setClientUpgrades(Collection<BiomassUpgrade> upgrades) {
        CLIENT_UPGRADES.clear();
        for (BiomassUpgrade upgrade : upgrades) {
            CLIENT_UPGRADES.put(upgrade.id(), upgrade);
        }
    }

    public record BiomassUpgrade(ResourceLocation id, JsonObject data) {
    }
}
