// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private DefaultRandomPos() {
    }

    /**
     * A spot 1 to radius blocks from the mob, straight away from the point, at the mob's height (the
     * world is flat); null when the mob stands on the point and no side is away.
     */
    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int radius, int verticalRange, Vec3 away) {
        Vec3 direction = new Vec3(mob.getX() - away.x, 0.0, mob.getZ() - away.z);
        if (direction.lengthSqr() < 1.0E-6) {
            return null;
        }
        return mob.position().add(direction.normalize().scale(1 + mob.getRandom().nextInt(radius)));
    }
}
