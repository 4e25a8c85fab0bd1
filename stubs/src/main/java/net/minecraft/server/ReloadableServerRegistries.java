// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.loot.LootTable;
import standin.host.Out;

/**
 * What the data packs define and a reload replaces: here the loot tables, data/<namespace>/loot_table/*.json.
 */
public class ReloadableServerRegistries {
    public static Holder load(ResourceManager manager) {
        FileToIdConverter lister = FileToIdConverter.json("loot_table");
        Map<ResourceLocation, LootTable> tables = new HashMap<>();
        for (Map.Entry<ResourceLocation, Resource> entry : lister.listMatchingResources(manager).entrySet()) {
            try (InputStream in = entry.getValue().open()) {
                tables.put(lister.fileToId(entry.getKey()), LootTable.fromJson(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()));
            } catch (IOException | RuntimeException e) {
                Out.print("server", "Couldn't load loot table " + entry.getKey() + ": " + e);
            }
        }
        return new Holder(tables);
    }

    public static class Holder {
        private final Map<ResourceLocation, LootTable> lootTables;

        private Holder(Map<ResourceLocation, LootTable> lootTables) {
            this.lootTables = lootTables;
        }

        /**
         * The table of that id; an empty one when no pack defines it.
         */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return this.lootTables.getOrDefault(key.location(), LootTable.EMPTY);
        }
    }
}
