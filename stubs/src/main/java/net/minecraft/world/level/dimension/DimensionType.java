// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.dimension;

/**
 * What kind of dimension a level is; only whether water evaporates in it, as in the Nether.
 */
public record DimensionType(boolean ultraWarm) {
    public static final DimensionType OVERWORLD = new DimensionType(false);
}
