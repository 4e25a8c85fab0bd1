// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

/**
 * A mob that can be sent somewhere by its navigation.
 */
public class PathfinderMob extends Mob {
    private final PathNavigation navigation = new PathNavigation(this);

    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public PathNavigation getNavigation() {
        return this.navigation;
    }
}
