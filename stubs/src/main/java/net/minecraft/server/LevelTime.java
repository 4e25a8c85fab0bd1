// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/**
 * The world's level.dat: here it holds only the game time.
 */
final class LevelTime {
    private LevelTime() {
    }

    static long read(Path world) {
        Path file = world.resolve("level.dat");
        try {
            return Files.exists(file) ? NbtIo.readCompressed(file).getCompound("Data").getLong("Time") : 0L;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void write(Path world, long time) {
        CompoundTag data = new CompoundTag();
        data.putLong("Time", time);
        CompoundTag root = new CompoundTag();
        root.put("Data", data);
        try {
            Files.createDirectories(world);
            NbtIo.writeCompressed(root, world.resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
