// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * A loot table of a data pack: each pool rolls its number of times, each roll picks one entry by
 * weight. Entries are "minecraft:item" (with "name" and an optional "minecraft:set_count"
 * function) or "minecraft:empty"; numbers are constants or {"min", "max"} ranges.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());

    private final List<Pool> pools;

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        RandomSource random = params.getLevel().getRandom();
        List<ItemStack> items = new ArrayList<>();
        for (Pool pool : this.pools) {
            int total = pool.entries.stream().mapToInt(Entry::weight).sum();
            for (int roll = pool.rolls.roll(random); roll > 0 && total > 0; roll--) {
                int pick = random.nextInt(total);
                for (Entry entry : pool.entries) {
                    if ((pick -= entry.weight) < 0) {
                        if (entry.item != null) {
                            // A count above the item's stack size stays one stack here; Minecraft
                            // splits it.
                            items.add(new ItemStack(BuiltInRegistries.ITEM.get(entry.item), entry.count.roll(random)));
                        }
                        break;
                    }
                }
            }
        }
        return items;
    }

    public static LootTable fromJson(JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        for (JsonElement poolJson : json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray()) {
            JsonObject pool = poolJson.getAsJsonObject();
            List<Entry> entries = new ArrayList<>();
            for (JsonElement entryJson : pool.getAsJsonArray("entries")) {
                JsonObject entry = entryJson.getAsJsonObject();
                Range count = new Range(1, 1);
                // Only set_count is read; other functions and any conditions are ignored, where
                // Minecraft applies them.
                for (JsonElement function : entry.has("functions") ? entry.getAsJsonArray("functions") : new JsonArray()) {
                    if (function.getAsJsonObject().get("function").getAsString().equals("minecraft:set_count")) {
                        count = Range.of(function.getAsJsonObject().get("count"));
                    }
                }
                // Any other entry type, such as a tag or another table, drops nothing here, unlike
                // Minecraft.
                boolean item = entry.get("type").getAsString().equals("minecraft:item");
                entries.add(new Entry(item ? ResourceLocation.parse(entry.get("name").getAsString()) : null,
                        entry.has("weight") ? entry.get("weight").getAsInt() : 1, count));
            }
            // Bonus rolls are not read, so luck never adds rolls.
            pools.add(new Pool(Range.of(pool.get("rolls")), entries));
        }
        return new LootTable(pools);
    }

    private record Pool(Range rolls, List<Entry> entries) {
    }

    private record Entry(ResourceLocation item, int weight, Range count) {
    }

    private record Range(int min, int max) {
        static Range of(JsonElement json) {
            if (json.isJsonObject()) {
                return new Range(json.getAsJsonObject().get("min").getAsInt(), json.getAsJsonObject().get("max").getAsInt());
            }
            return new Range(json.getAsInt(), json.getAsInt());
        }

        int roll(RandomSource random) {
            return this.min + random.nextInt(this.max - this.min + 1);
        }
    }
}
