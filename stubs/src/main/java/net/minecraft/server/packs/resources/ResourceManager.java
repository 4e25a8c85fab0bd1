// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * The files of the loaded packs, each pack a folder holding data/<namespace>/...; a later pack's
 * file replaces an earlier pack's file of the same id.
 */
public class ResourceManager {
    private final List<Path> packRoots;
    private final String type;

    public ResourceManager(List<Path> packRoots, String type) {
        this.packRoots = List.copyOf(packRoots);
        this.type = type;
    }

    public Optional<Resource> getResource(ResourceLocation id) {
        Resource found = null;
        for (Path root : this.packRoots) {
            Path file = root.resolve(this.type).resolve(id.getNamespace()).resolve(id.getPath());
            if (Files.isRegularFile(file)) {
                found = new Resource(file);
            }
        }
        return Optional.ofNullable(found);
    }

    /**
     * Every file under data/<namespace>/<path>/ of every pack whose id passes the filter, keyed by
     * its id (namespace:path/file.ext), in id order.
     */
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (Path root : this.packRoots) {
            Path typeRoot = root.resolve(this.type);
            if (!Files.isDirectory(typeRoot)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(typeRoot)) {
                for (Path namespaceDir : namespaces.toList()) {
                    String namespace = namespaceDir.getFileName().toString().replace("/", "");
                    Path dir = namespaceDir.resolve(path);
                    if (!Files.isDirectory(dir)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String relative = namespaceDir.relativize(file).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.tryParse(namespace + ":" + relative);
                            if (id != null && filter.test(id)) {
                                found.put(id, new Resource(file));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
