/*
 * Loads per-entity mob data from JSON data files during a resource reload and installs it in
 * MobDataHandler. As a SimplePreparableReloadListener, prepare builds the map and apply then
 * receives it. prepare reads each file, requires a "forEntity" id naming a registered entity type,
 * and keys the parsed MobData by that id. apply replaces the handler's data, logs the count and
 * posts the MOB load event.
 */
package com.eltelio.morph.common.mob;

import com.eltelio.morph.Constants;
import com.eltelio.morph.api.event.MorphLoadResourceEvent;
import com.eltelio.morph.api.mob.MobData;
import com.eltelio.morph.common.resource.ResourceHandler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ResourceLocationException;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class MobDataReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, MobData>>
{
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("morph", "mob_data");

    /**
     * Matches .json files under data/<namespace>/morph/mob/; the listed keys are full file
     * locations, used only in log messages.
     */
    private static final FileToIdConverter CONVERTER = FileToIdConverter.json("morph/mob");

    @Override
    protected Map<ResourceLocation, MobData> prepare(ResourceManager resourceManager, ProfilerFiller profiler)
    {
        Map<ResourceLocation, MobData> result = new HashMap<>();
        for (Map.Entry<ResourceLocation, Resource> entry : CONVERTER.listMatchingResources(resourceManager).entrySet())
        {
            try (InputStream is = entry.getValue().open())
            {
                String raw = new String(is.readAllBytes(), StandardCharsets.UTF_8);
                // getAsJsonObject throws IllegalStateException when the root is not an object, and
                // the catch below handles it.
                JsonObject json = JsonParser.parseString(raw).getAsJsonObject();
                if (!json.has("forEntity"))
                {
                    Constants.LOGGER.error("Error reading Mob Data file, no forEntity: {}", entry.getKey());
                    continue;
                }
                // getAsString fails on a non-primitive value and parse throws
                // ResourceLocationException on a malformed id; both are caught below and the file
                // is skipped.
                ResourceLocation forEntity = ResourceLocation.parse(json.get("forEntity").getAsString());
                // Files for entity types that are not registered are dropped without a log line.
                if (!BuiltInRegistries.ENTITY_TYPE.containsKey(forEntity)) continue;
                // On duplicates the warning is logged and the later file still replaces the
                // earlier one, so the winner follows the listing's iteration order.
                if (result.containsKey(forEntity))
                {
                    Constants.LOGGER.warn("We already have another Mob Data for {}", forEntity);
                }
                // The whole raw text is deserialized again, so MobData also sees the forEntity
                // field.
                MobData mobData = ResourceHandler.GSON.fromJson(raw, MobData.class);
                result.put(forEntity, mobData);
            } catch (IOException | JsonSyntaxException | IllegalStateException | UnsupportedOperationException | ResourceLocationException e)
            {
                // A failure skips only this file; the loop goes on with the rest.
                Constants.LOGGER.error("Error reading Mob Data file: {}", entry.getKey());
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void apply(Map<ResourceLocation, MobData> result, ResourceManager resourceManager, ProfilerFiller profiler)
    {
        MobDataHandler.setMobData(result);
        Constants.LOGGER.info("Loaded {} Mob Data(s) from data/*/morph/mob/", result.size());
        // Posted after setMobData so listeners already see the new data.
        MorphLoadResourceEvent.post(MorphLoadResourceEvent.Type.MOB);
    }
}
