// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.border;

/**
 * The border of a level, at its default size around the origin.
 */
public class WorldBorder {
    private final double size = 5.9999968E7;

    public boolean isWithinBounds(double x, double z) {
        return Math.abs(x) < this.size / 2.0 && Math.abs(z) < this.size / 2.0;
    }
}
