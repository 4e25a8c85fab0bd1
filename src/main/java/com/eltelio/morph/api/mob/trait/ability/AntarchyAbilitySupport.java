/*
 * Picks the living entity a server player is aiming at, for the abilities in this package.
 * Candidates come from a box swept along the view direction and are filtered by isValidTarget. The
 * winner is the visible candidate nearest along the view ray whose centre lies within a cylinder
 * around that ray.
 */
package com.eltelio.morph.api.mob.trait.ability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class AntarchyAbilitySupport {
    private AntarchyAbilitySupport() {
    }

    static boolean isValidTarget(LivingEntity target, ServerPlayer player) {
        return target != player
                && target.isAlive()
                && !target.isSpectator()
                && !player.isAlliedTo(target);
    }

    static LivingEntity getLookTarget(ServerPlayer player, double range, double radius) {
        Vec3 start = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F).normalize();
        AABB search = player.getBoundingBox().expandTowards(look.scale(range)).inflate(radius);

        LivingEntity best = null;
        // bestDist starts past range, so the first in-range candidate always passes the dist >=
        // bestDist check.
        double bestDist = range + 1.0;

        for (LivingEntity candidate : player.level().getEntitiesOfClass(LivingEntity.class, search, target -> isValidTarget(target, player))) {
            Vec3 center = candidate.getBoundingBox().getCenter();
            Vec3 relative = center.subtract(start);
            // Projection onto the unit look vector gives the distance along the ray; a negative
            // value means the candidate is behind the eye.
            double dist = relative.dot(look);
            if (dist < 0.0 || dist > range || dist >= bestDist || !player.hasLineOfSight(candidate)) {
                continue;
            }

            Vec3 closestAxisPoint = start.add(look.scale(dist));
            Vec3 offset = center.subtract(closestAxisPoint);
            // Example: with radius 0.9 and width 0.6, the half-width 0.3 is raised to 0.45, so the
            // centre must lie within 1.35 of the ray; squared lengths avoid a square root.
            double maxCenterDistance = radius + Math.max(0.45, candidate.getBbWidth() * 0.5);
            if (offset.lengthSqr() <= maxCenterDistance * maxCenterDistance) {
                best = candidate;
                bestDist = dist;
            }
        }

        return best;
    }
}
