// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.storage;

/**
 * A level's weather.
 */
public class LevelData {
    private boolean raining;

    public void setRaining(boolean raining) {
        this.raining = raining;
    }
}
