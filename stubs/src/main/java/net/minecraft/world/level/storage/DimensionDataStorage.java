// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A dimension's saved data, one file data/<name>.dat each, in the world folder.
 */
public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData cached = this.cache.get(name);
        if (cached != null) {
            return (T) cached;
        }
        T data;
        Path file = this.dataFolder.resolve(name + ".dat");
        if (Files.exists(file)) {
            try {
                // The factory's data-fix type is ignored, so the stored data is read as it is,
                // without the upgrade Minecraft applies.
                data = factory.deserializer().apply(NbtIo.readCompressed(file).getCompound("data"), RegistryAccess.BUILT_IN);
            } catch (IOException e) {
                // An unreadable file throws here, where Minecraft logs the error and carries on.
                throw new UncheckedIOException("Cannot read saved data " + file, e);
            }
        } else {
            data = factory.constructor().get();
        }
        this.cache.put(name, data);
        return data;
    }

    public void save() {
        for (Map.Entry<String, SavedData> entry : this.cache.entrySet()) {
            if (entry.getValue().isDirty()) {
                CompoundTag tag = new CompoundTag();
                tag.put("data", entry.getValue().save(new CompoundTag(), RegistryAccess.BUILT_IN));
                try {
                    Files.createDirectories(this.dataFolder);
                    NbtIo.writeCompressed(tag, this.dataFolder.resolve(entry.getKey() + ".dat"));
                } catch (IOException e) {
                    throw new UncheckedIOException("Cannot write saved data " + entry.getKey(), e);
                }
                entry.getValue().setDirty(false);
            }
        }
    }
}
