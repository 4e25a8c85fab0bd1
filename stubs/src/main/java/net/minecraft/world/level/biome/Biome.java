// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.biome;

/**
 * A biome. The stand-in's world is one plains biome, in no biome tag.
 */
public final class Biome {
    public static final Biome PLAINS = new Biome();
}
