// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the morph mod and its host use.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Path.of(".");

    public Path get() {
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }

    /**
     * Set by the stand-in host before the mods are constructed.
     */
    public static void setGameDir(Path dir) {
        gameDir = dir;
    }
}
