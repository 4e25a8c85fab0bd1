// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.phys;

import java.util.Optional;

/** An immutable axis-aligned box. The constructors sort each pair of bounds into min and max. */
public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** The box spanned by two corner points. */
    public AABB(net.minecraft.core.BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.x, a.y, a.z, b.x, b.y, b.z);
    }

    /** A box of the given width (X), height (Y) and depth (Z) centred on {@code center}. */
    public static AABB ofSize(Vec3 center, double width, double height, double depth) {
        return new AABB(center.x - width / 2.0D, center.y - height / 2.0D, center.z - depth / 2.0D,
                center.x + width / 2.0D, center.y + height / 2.0D, center.z + depth / 2.0D);
    }

    public AABB setMinY(double minY) {
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public AABB move(Vec3 offset) {
        return move(offset.x, offset.y, offset.z);
    }

    public AABB move(double dx, double dy, double dz) {
        return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    /** Grows every side by {@code amount}. */
    public AABB inflate(double amount) {
        return inflate(amount, amount, amount);
    }

    /** Grows both sides of each axis by the amount for that axis. */
    public AABB inflate(double dx, double dy, double dz) {
        return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    /** Shrinks every side by {@code amount}. */
    public AABB deflate(double amount) {
        return inflate(-amount);
    }

    /** Stretches the box along {@code v}: only the side the vector points to moves. */
    public AABB expandTowards(Vec3 v) {
        double x1 = minX;
        double y1 = minY;
        double z1 = minZ;
        double x2 = maxX;
        double y2 = maxY;
        double z2 = maxZ;
        if (v.x < 0.0D) {
            x1 += v.x;
        } else {
            x2 += v.x;
        }
        if (v.y < 0.0D) {
            y1 += v.y;
        } else {
            y2 += v.y;
        }
        if (v.z < 0.0D) {
            z1 += v.z;
        } else {
            z2 += v.z;
        }
        return new AABB(x1, y1, z1, x2, y2, z2);
    }

    /** True when the boxes overlap with positive volume (touching faces do not count). */
    public boolean intersects(AABB other) {
        return minX < other.maxX && maxX > other.minX
                && minY < other.maxY && maxY > other.minY
                && minZ < other.maxZ && maxZ > other.minZ;
    }

    /** True when {@code p} lies inside; min sides are inclusive, max sides exclusive. */
    public boolean contains(Vec3 p) {
        return p.x >= minX && p.x < maxX && p.y >= minY && p.y < maxY && p.z >= minZ && p.z < maxZ;
    }

    public Vec3 getCenter() {
        return new Vec3((minX + maxX) / 2.0D, (minY + maxY) / 2.0D, (minZ + maxZ) / 2.0D);
    }

    /**
     * The point where the segment from {@code from} to {@code to} enters the box, or empty if it
     * misses, or if {@code from} is already inside.
     */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double[] min = {minX, minY, minZ};
        double[] max = {maxX, maxY, maxZ};
        double enter = Double.NEGATIVE_INFINITY;
        double exit = Double.POSITIVE_INFINITY;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-7D) {
                // Parallel to this pair of faces: it must already be between them.
                if (start[axis] < min[axis] || start[axis] > max[axis]) {
                    return Optional.empty();
                }
                continue;
            }
            double t1 = (min[axis] - start[axis]) / delta[axis];
            double t2 = (max[axis] - start[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        if (enter < 0.0D || enter > 1.0D || enter > exit) {
            return Optional.empty();
        }
        return Optional.of(from.lerp(to, enter));
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof AABB b
                && Double.compare(b.minX, minX) == 0 && Double.compare(b.minY, minY) == 0
                && Double.compare(b.minZ, minZ) == 0 && Double.compare(b.maxX, maxX) == 0
                && Double.compare(b.maxY, maxY) == 0 && Double.compare(b.maxZ, maxZ) == 0;
    }

    @Override
    public int hashCode() {
        int h = Double.hashCode(minX);
        h = 31 * h + Double.hashCode(minY);
        h = 31 * h + Double.hashCode(minZ);
        h = 31 * h + Double.hashCode(maxX);
        h = 31 * h + Double.hashCode(maxY);
        return 31 * h + Double.hashCode(maxZ);
    }

    @Override
    public String toString() {
        return "AABB{min=(" + minX + ", " + minY + ", " + minZ + "), max=(" + maxX + ", " + maxY + ", " + maxZ + ")}";
    }
}
