// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import standin.host.Out;

/**
 * Reads data/<namespace>/tags/<registry>/*.json ({"values": [ids or #tags]}) and binds the tags
 * to the registries' holders.
 */
public class TagLoader {
    public void reload(ResourceManager manager) {
        for (Registry<?> registry : RegistryAccess.BUILT_IN.registries()) {
            this.load(manager, registry);
        }
    }

    private <T> void load(ResourceManager manager, Registry<T> registry) {
        FileToIdConverter lister = FileToIdConverter.json("tags/" + registry.key().location().getPath());
        Map<ResourceLocation, List<String>> raw = new HashMap<>();
        for (Map.Entry<ResourceLocation, Resource> entry : lister.listMatchingResources(manager).entrySet()) {
            try (InputStream in = entry.getValue().open()) {
                // Each value must be a plain id or #tag string; Minecraft also accepts {"id",
                // "required"} entries and a "replace" flag. Here an object entry makes the whole
                // file be skipped, and files from several packs are always merged.
                List<String> values = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .getAsJsonArray("values").asList().stream().map(JsonElement::getAsString).toList();
                raw.computeIfAbsent(lister.fileToId(entry.getKey()), id -> new java.util.ArrayList<>()).addAll(values);
            } catch (IOException | RuntimeException e) {
                Out.print("server", "Couldn't read tag " + entry.getKey() + ": " + e);
            }
        }
        Map<Holder.Reference<T>, Set<TagKey<T>>> bound = new HashMap<>();
        registry.holders().forEach(holder -> bound.put(holder, new HashSet<>()));
        for (ResourceLocation tag : raw.keySet()) {
            for (ResourceLocation member : this.resolve(tag, raw, new HashSet<>())) {
                // Ids missing from the registry are dropped silently, where Minecraft fails a tag
                // with a missing required entry.
                registry.getHolder(member).ifPresent(holder -> bound.get(holder).add(TagKey.create(registry.key(), tag)));
            }
        }
        bound.forEach(Holder.Reference::bindTags);
    }

    private Set<ResourceLocation> resolve(ResourceLocation tag, Map<ResourceLocation, List<String>> raw, Set<ResourceLocation> visiting) {
        Set<ResourceLocation> members = new HashSet<>();
        if (!visiting.add(tag)) {
            return members;
        }
        for (String value : raw.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) {
                members.addAll(this.resolve(ResourceLocation.parse(value.substring(1)), raw, visiting));
            } else {
                members.add(ResourceLocation.parse(value));
            }
        }
        return members;
    }
}
