// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    /**
     * A spot on the ground up to the given distance from the mob, on the side away from the
     * point; null when it would be more than yRange blocks up or down.
     */
    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int yRange, Vec3 away) {
        Vec3 from = mob.position().subtract(away).multiply(1.0, 0.0, 1.0);
        double angle = Math.atan2(from.z, from.x) + (mob.getRandom().nextDouble() - 0.5) * Math.PI / 2.0;
        double distance = horizontal * (0.5 + mob.getRandom().nextDouble() * 0.5);
        double x = mob.getX() + Math.cos(angle) * distance;
        double z = mob.getZ() + Math.sin(angle) * distance;
        int y = mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z));
        return Math.abs(y - mob.getY()) > yRange ? null : new Vec3(x, y, z);
    }
}
