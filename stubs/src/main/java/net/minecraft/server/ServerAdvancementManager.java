// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import standin.host.Out;

/**
 * The advancements of the data packs, data/<namespace>/advancement/*.json: only their criteria
 * names are read.
 */
public class ServerAdvancementManager extends SimplePreparableReloadListener<Map<ResourceLocation, AdvancementHolder>> {
    private static final FileToIdConverter LISTER = FileToIdConverter.json("advancement");

    private Map<ResourceLocation, AdvancementHolder> advancements = Map.of();

    @Override
    protected Map<ResourceLocation, AdvancementHolder> prepare(ResourceManager manager, ProfilerFiller profiler) {
        // No advancement tree is built from parents, unlike the real manager, so nothing here
        // links an advancement to its parent or children.
        Map<ResourceLocation, AdvancementHolder> loaded = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> entry : LISTER.listMatchingResources(manager).entrySet()) {
            ResourceLocation id = LISTER.fileToId(entry.getKey());
            try (InputStream in = entry.getValue().open()) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                List<String> criteria = new ArrayList<>(json.getAsJsonObject("criteria").keySet());
                loaded.put(id, new AdvancementHolder(id, new Advancement(criteria)));
            } catch (IOException | RuntimeException e) {
                Out.print("server", "Couldn't load advancement " + id + ": " + e);
            }
        }
        return loaded;
    }

    @Override
    protected void apply(Map<ResourceLocation, AdvancementHolder> loaded, ResourceManager manager, ProfilerFiller profiler) {
        this.advancements = loaded;
    }

    @Nullable
    public AdvancementHolder get(ResourceLocation id) {
        return this.advancements.get(id);
    }

    public Collection<AdvancementHolder> getAllAdvancements() {
        return this.advancements.values();
    }
}
