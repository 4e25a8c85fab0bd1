// Stand-in for Mojang's blaze3d (not Mojang's code): only what the morph mod and its host use.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A stack of poses. A pose here is only a translation and a per-axis scale (no rotation): a
 * local point p maps to translation + scale * p.
 */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        this.poses.add(new Pose(0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F));
    }

    /** Moves the origin by (x, y, z) in the current pose's units. */
    public void translate(float x, float y, float z) {
        Pose top = this.last();
        top.x += top.scaleX * x;
        top.y += top.scaleY * y;
        top.z += top.scaleZ * z;
    }

    public void translate(double x, double y, double z) {
        this.translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        Pose top = this.last();
        top.scaleX *= x;
        top.scaleY *= y;
        top.scaleZ *= z;
    }

    /** Pushes a copy of the current pose. */
    public void pushPose() {
        Pose top = this.last();
        this.poses.addLast(new Pose(top.x, top.y, top.z, top.scaleX, top.scaleY, top.scaleZ));
    }

    public void popPose() {
        this.poses.removeLast();
    }

    public Pose last() {
        return this.poses.getLast();
    }

    public static final class Pose {
        private float x;
        private float y;
        private float z;
        private float scaleX;
        private float scaleY;
        private float scaleZ;

        private Pose(float x, float y, float z, float scaleX, float scaleY, float scaleZ) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.scaleZ = scaleZ;
        }

        public float x() {
            return this.x;
        }

        public float y() {
            return this.y;
        }

        public float z() {
            return this.z;
        }

        public float scaleX() {
            return this.scaleX;
        }

        public float scaleY() {
            return this.scaleY;
        }

        public float scaleZ() {
            return this.scaleZ;
        }

        /** Where the local x lands: translation plus scaled x. */
        public float mapX(float localX) {
            return this.x + this.scaleX * localX;
        }

        /** Where the local y lands: translation plus scaled y. */
        public float mapY(float localY) {
            return this.y + this.scaleY * localY;
        }
    }
}
