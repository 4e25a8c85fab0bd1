// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.border;

/** The world border at its default: centred on 0, 0 and 59,999,968 blocks across. */
public class WorldBorder {
    private final double centerX = 0.0;
    private final double centerZ = 0.0;
    private final double size = 5.9999968E7;

    public boolean isWithinBounds(double x, double z) {
        return Math.abs(x - this.centerX) < this.size / 2.0 && Math.abs(z - this.centerZ) < this.size / 2.0;
    }
}
