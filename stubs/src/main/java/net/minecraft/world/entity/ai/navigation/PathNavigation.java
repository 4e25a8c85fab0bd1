// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity.ai.navigation;

/** A mob's path finding; the stand-in's mobs walk no paths, so there is none to stop. */
public class PathNavigation {
    public void stop() {
    }
}
