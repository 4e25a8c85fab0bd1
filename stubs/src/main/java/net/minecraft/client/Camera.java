// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** Where the world is seen from; the host sets it. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private boolean detached;

    public Vec3 getPosition() {
        return this.position;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    /** True in third-person views. */
    public boolean isDetached() {
        return this.detached;
    }

    public void setDetached(boolean detached) {
        this.detached = detached;
    }
}
