// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A plain stand-in for the view frustum: no view direction, just a sphere of 128 blocks round
 * the camera.
 */
public class Frustum {
    private static final double RANGE = 128.0;

    private final Vec3 camera;

    public Frustum(Vec3 camera) {
        this.camera = camera;
    }

    /** True when the box's nearest point is within 128 blocks of the camera. */
    public boolean isVisible(AABB box) {
        double dx = Math.max(0.0, Math.max(box.minX - this.camera.x, this.camera.x - box.maxX));
        double dy = Math.max(0.0, Math.max(box.minY - this.camera.y, this.camera.y - box.maxY));
        double dz = Math.max(0.0, Math.max(box.minZ - this.camera.z, this.camera.z - box.maxZ));
        return dx * dx + dy * dy + dz * dz <= RANGE * RANGE;
    }
}
