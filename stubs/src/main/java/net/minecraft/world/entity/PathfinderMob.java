// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that finds its way on the ground; the vanilla mobs of the stand-in are all of this kind. */
public class PathfinderMob extends Mob {
    public PathfinderMob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
