package com.eltelio.morph.api.morph;

import com.eltelio.morph.Morph;
import com.eltelio.morph.api.mob.MobData;
import com.eltelio.morph.platform.PlatformHelper;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * "Recorded path" body for a multi-segment morph. The player's movement path is recorded as a
 * history of poses and each body segment is sampled from that history at a fixed spacing behind the
 * head, so the body follows the trail the head moved along rather than a fixed offset. Segment
 * entities are client-side visuals placed on the sampled poses. {@code count} comes from the morph
 * config, falling back to the configured default.
 */
public class MorphBodyChain {
    /**
     * Used when the config spacing is missing or not positive.
     */
    public static final double DEFAULT_SPACING = 3.28125;
    public static final double DEFAULT_MIN_STEP = 0.05;
    public static final double DEFAULT_TELEPORT_DISTANCE = 24.0;

    public final MobData.SegmentedBody config;
    public final int count;
    public final double spacing;
    /** Minimum head travel between recorded history points. */
    public final double minStep;
    /** Jumps beyond this distance are treated as teleports and rebuild the trail. */
    public final double teleportDistance;

    /** Recent path of the head pose. */
    private final Deque<PathPoint> history = new ArrayDeque<>();
    private final List<LivingEntity> segments = new ArrayList<>();
    private final List<PathPoint> samples = new ArrayList<>();
    private Level segmentLevel;
    private int lastTick = Integer.MIN_VALUE;
    private Vec3 lastPos;
    private boolean samplesDirty = true;

    public MorphBodyChain(MobData.SegmentedBody config) {
        this.config = config;
        // The server config may be absent; the literal count is used then.
        int defaultCount = Morph.configServer != null
                ? Morph.configServer.morphSegmentCount
                : 102;
        // Counts of zero or less become 1, so getSamples always yields at least one pose once
        // history exists.
        this.count = Math.max(1, config.count != null ? config.count : defaultCount);
        this.spacing = config.spacing != null && config.spacing > 0 ? config.spacing : DEFAULT_SPACING;
        // Unlike spacing, a min step of 0 is accepted; every tick with any movement then appends a
        // point.
        this.minStep = config.minStep != null && config.minStep >= 0 ? config.minStep : DEFAULT_MIN_STEP;
        this.teleportDistance = config.teleportDistance != null && config.teleportDistance > 0
                ? config.teleportDistance
                : DEFAULT_TELEPORT_DISTANCE;
    }

    /** One recorded pose ({@code pathDistance} is the cumulative head travel when it was pushed). */
    public static final class PathPoint {
        public final Vec3 pos;
        public final float yRot, xRot;
        public final double pathDistance;

        public PathPoint(Vec3 pos, float yRot, float xRot, double pathDistance) {
            this.pos = pos;
            this.yRot = yRot;
            this.xRot = xRot;
            this.pathDistance = pathDistance;
        }
    }

    // ---- Path recording ----

    /** Length of trail needed to cover the body at the configured spacing. */
    public double requiredPathLength() {
        // Two extra spacings beyond the last segment. Example: count 3, spacing 2.0 gives (3 + 2)
        // * 2.0 = 10.0.
        return (this.count + 2) * this.spacing;
    }

    /** Once-per-player-tick driver (called on both sides; segments only exist client-side). */
    public void tick(Player player) {
        // Guards against a second call in the same player tick. lastTick starts at
        // Integer.MIN_VALUE so the first call always runs.
        if (player.tickCount == this.lastTick) {
            return;
        }
        this.lastTick = player.tickCount;
        Vec3 pos = player.position();
        // Squared distances avoid a square root. The check runs before record, so a teleport never
        // joins the old trail to the new position with one long segment.
        if (this.lastPos != null && pos.distanceToSqr(this.lastPos) > this.teleportDistance * this.teleportDistance) {
            collapse(pos, player.getYRot(), player.getXRot());
        }
        this.lastPos = pos;
        record(pos, player.getYRot(), player.getXRot());
        if (player.level().isClientSide) {
            updateSegments(player);
        }
    }

    /** Appends a head pose once the player has traveled {@link #minStep} since the last point. */
    public void record(Vec3 pos, float yRot, float xRot) {
        // The first pose seeds a full-length trail, so samples exist from the first tick.
        if (this.history.isEmpty()) {
            seedStraight(pos, yRot, xRot);
            return;
        }
        PathPoint newest = this.history.getLast();
        double moved = pos.distanceTo(newest.pos);
        if (moved > 0.0D && moved >= this.minStep) {
            Vec3 tangent = pos.subtract(newest.pos);
            // The pose faces along the direction of travel. For near-zero movement the player's
            // own rotations are kept rather than an undefined angle.
            if (tangent.lengthSqr() > 1.0E-6) {
                yRot = (float) (Mth.atan2(tangent.z, tangent.x) * Mth.RAD_TO_DEG) - 90.0F;
                xRot = (float) -(Mth.atan2(tangent.y, Math.sqrt(tangent.x * tangent.x + tangent.z * tangent.z))
                        * Mth.RAD_TO_DEG);
            }
            // pathDistance is cumulative and only grows until the next seed or collapse.
            this.history.addLast(new PathPoint(pos, yRot, xRot, newest.pathDistance + moved));
            trim();
            this.samplesDirty = true;
        }
    }

    private void seedStraight(Vec3 pos, float yRot, float xRot) {
        this.history.clear();
        // The trail runs straight out behind the facing direction, pitch included, for exactly the
        // required length.
        Vec3 back = Vec3.directionFromRotation(xRot, yRot).scale(-1.0D);
        double length = requiredPathLength();
        this.history.addLast(new PathPoint(pos.add(back.scale(length)), yRot, xRot, 0.0D));
        this.history.addLast(new PathPoint(pos, yRot, xRot, length));
        this.samplesDirty = true;
    }

    /** Keeps just enough trail: drop the oldest point only while two still cover the body length. */
    private void trim() {
        // Seeding and collapse start with exactly the required span, and distances only grow. The
        // oldest point therefore always stays at least the required length behind the newest.
        double newestDistance = this.history.getLast().pathDistance;
        double required = requiredPathLength();
        while (this.history.size() > 2) {
            Iterator<PathPoint> it = this.history.iterator();
            it.next();
            PathPoint secondOldest = it.next();
            // Example: required 10, newest at 25, second oldest at 14. Since 25 - 14 = 11 >= 10,
            // the oldest point is dropped.
            if (newestDistance - secondOldest.pathDistance >= required) {
                this.history.removeFirst();
            } else {
                break;
            }
        }
    }

    /** Collapses the trail onto {@code pos} and snaps all segments there (teleports, visual re-attach). */
    public void collapse(Vec3 pos, float yRot, float xRot) {
        // Two points at one position with distinct distances: every sample lands on pos, and span
        // stays non-zero.
        this.history.clear();
        this.history.addLast(new PathPoint(pos, yRot, xRot, 0.0D));
        this.history.addLast(new PathPoint(pos, yRot, xRot, requiredPathLength()));
        // Updating lastPos keeps the next tick from detecting the same jump again.
        this.lastPos = pos;
        this.samplesDirty = true;
        for (LivingEntity segment : this.segments) {
            // Snapping clears previous positions so segments do not render sliding across the
            // jump.
            placeSegment(segment, this.history.getLast(), true);
        }
    }

    // ---- Path sampling ----

    /** The recorded pose at a path distance, linearly interpolated between history points (clamped). */
    public PathPoint sampleAt(double targetDistance) {
        // Expects a non-empty history; getFirst on an empty deque throws.
        PathPoint older = null, newer = null;
        // Walks from newest to oldest. older is the first point at or behind the target; newer is
        // the point just after it.
        Iterator<PathPoint> it = this.history.descendingIterator();
        while (it.hasNext()) {
            PathPoint entry = it.next();
            if (entry.pathDistance <= targetDistance) {
                older = entry;
                break;
            }
            newer = entry;
        }
        if (older == null) {
            // Targets before the oldest point clamp to it.
            return this.history.getFirst();
        }
        if (newer == null) {
            // Targets at or beyond the newest point return it unchanged.
            return older;
        }
        double span = newer.pathDistance - older.pathDistance;
        // Equal distances can occur when min step is 0; this avoids dividing by zero.
        if (span < 1.0E-7) {
            return older;
        }
        float t = (float) ((targetDistance - older.pathDistance) / span);
        // rotLerp takes the short way across the yaw wrap; pitch does not wrap, so plain lerp
        // suffices.
        return new PathPoint(older.pos.lerp(newer.pos, t), Mth.rotLerp(t, older.yRot, newer.yRot),
                Mth.lerp(t, older.xRot, newer.xRot), targetDistance);
    }

    /** Segment poses along the body (index 0 = nearest the head), recomputed when the path changes. */
    public List<PathPoint> getSamples() {
        // Guards sampleAt against an empty history.
        if (this.history.isEmpty()) {
            return Collections.emptyList();
        }
        if (this.samplesDirty) {
            this.samples.clear();
            double headDistance = this.history.getLast().pathDistance;
            for (int i = 0; i < this.count; i++) {
                // Segment i sits (i + 1) spacings behind the head. Example: head at 10, spacing 2
                // puts segments at 8, 6 and 4.
                this.samples.add(sampleAt(headDistance - (i + 1) * this.spacing));
            }
            this.samplesDirty = false;
        }
        // This is the live cached list, refilled in place on the next change.
        return this.samples;
    }

    // ---- Geometry for AI/collision ----

    /** World-space bounding box around every sampled segment. */
    @Nullable
    public AABB getBodyBounds(EntityDimensions segmentSize) {
        List<PathPoint> points = getSamples();
        // Null only before any pose is recorded.
        if (points.isEmpty()) {
            return null;
        }
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (PathPoint point : points) {
            minX = Math.min(minX, point.pos.x);
            minY = Math.min(minY, point.pos.y);
            minZ = Math.min(minZ, point.pos.z);
            maxX = Math.max(maxX, point.pos.x);
            maxY = Math.max(maxY, point.pos.y);
            maxZ = Math.max(maxZ, point.pos.z);
        }
        double half = segmentSize.width() / 2.0D;
        // Horizontal extent grows by half the width; vertically the box runs from the lowest foot
        // to the highest point plus the segment height.
        return new AABB(minX - half, minY, minZ - half, maxX + half, maxY + segmentSize.height(),
                maxZ + half);
    }

    /** One segment's hitbox at the given sample. */
    public static AABB segmentBox(PathPoint point, EntityDimensions segmentSize) {
        return segmentSize.makeBoundingBox(point.pos);
    }

    /** Hitbox size of one segment (the tail uses the tail entity if configured). */
    public EntityDimensions getSegmentSize(int index) {
        // Only the last index uses the tail entity.
        EntityType<?> type = resolveType(index == this.count - 1 && this.config.tailEntity != null
                ? this.config.tailEntity
                : this.config.segmentEntity);
        // An unresolvable id falls back to a 1x1 box.
        return type != null ? type.getDimensions() : EntityDimensions.scalable(1.0F, 1.0F);
    }

    // ---- Segment entities (client-side visuals) ----

    /** The visual segment entities, head-side first. */
    public List<LivingEntity> getSegments() {
        return this.segments;
    }

    private void updateSegments(Player player) {
        Level level = player.level();
        // Entities made for another level are discarded and rebuilt in the new one.
        if (this.segmentLevel != level) {
            this.segments.clear();
            this.segmentLevel = level;
        }
        // If the segment type cannot be resolved, nothing is created and this retries every tick.
        if (this.segments.isEmpty()) {
            createSegments(player);
        }

        List<PathPoint> points = getSamples();
        // Skipped entities can leave fewer segments than samples. Later segments then take earlier
        // sample indices.
        for (int i = 0; i < this.segments.size() && i < points.size(); i++) {
            LivingEntity segment = this.segments.get(i);
            segment.tickCount = player.tickCount;
            placeSegment(segment, points.get(i), false);
            segment.setInvisible(player.isInvisible());
        }
    }

    private void placeSegment(LivingEntity segment, PathPoint point, boolean snap) {
        if (snap) {
            segment.setPos(point.pos.x, point.pos.y, point.pos.z);
            segment.setOldPosAndRot();
        } else {
            // Current position and rotations become the previous ones, so rendering interpolates
            // from the last pose to the new one.
            segment.xo = segment.getX();
            segment.yo = segment.getY();
            segment.zo = segment.getZ();
            segment.xOld = segment.xo;
            segment.yOld = segment.yo;
            segment.zOld = segment.zo;
            segment.yRotO = segment.getYRot();
            segment.xRotO = segment.getXRot();
            segment.yBodyRotO = segment.yBodyRot;
            segment.yHeadRotO = segment.yHeadRot;
            segment.setPos(point.pos.x, point.pos.y, point.pos.z);
        }
        segment.setYRot(point.yRot);
        segment.setXRot(point.xRot);
        segment.yBodyRot = point.yRot;
        segment.yHeadRot = point.yRot;
        if (snap) {
            segment.yRotO = point.yRot;
            segment.xRotO = point.xRot;
            segment.yBodyRotO = point.yRot;
            segment.yHeadRotO = point.yRot;
        }
    }

    private void createSegments(Player player) {
        Level level = player.level();
        EntityType<?> segmentType = resolveType(this.config.segmentEntity);
        // A tail id that cannot be resolved yields null, and the loop below then uses the segment
        // type.
        EntityType<?> tailType = this.config.tailEntity != null ? resolveType(this.config.tailEntity) : segmentType;
        if (segmentType == null) {
            return;
        }

        java.util.UUID headId = player.getUUID();
        for (int i = 0; i < this.count; i++) {
            EntityType<?> type = i == this.count - 1 && tailType != null ? tailType : segmentType;
            Entity created;
            try {
                created = type.create(level);
            } catch (Throwable ignored) {
                // Entity types that fail to construct are skipped.
                created = null;
            }
            if (!(created instanceof LivingEntity segment)) {
                continue;
            }
            segment.setId(MorphInfo.getNextEntId());
            // Tags each segment with the owning player's profile id.
            PlatformHelper.getInstance().getPersistentData(segment).putUUID("Morph_Player_ID",
                    player.getGameProfile().getId());
            segment.setNoGravity(true);
            // Passes the head's UUID and the segment index through config-named methods; null
            // method names are skipped.
            invoke(segment, this.config.linkMethod, UUID.class, headId);
            invoke(segment, this.config.indexMethod, int.class, i);

            // Segments start snapped at the newest pose; the caller then places them on their
            // samples.
            PathPoint start = this.history.isEmpty() ? new PathPoint(player.position(), player.getYRot(),
                    player.getXRot(), 0.0D) : this.history.getLast();
            placeSegment(segment, start, true);
            this.segments.add(segment);
        }
    }

    /** Invokes {@code methodName} on the entity's class hierarchy, swallowing misses and faults
     *  (the method is named by config; bad config degrades gracefully, never crashes). */
    private static void invoke(Object target, @Nullable String methodName, Class<?> type, Object value) {
        if (methodName == null) {
            return;
        }
        Class<?> current = target.getClass();
        while (current != null) {
            try {
                // getDeclaredMethod sees only the class's own methods, so the search climbs
                // superclasses. The parameter type must match exactly, for example int.class
                // rather than Integer.
                Method method = current.getDeclaredMethod(methodName, type);
                method.setAccessible(true);
                method.invoke(target, value);
                return;
            } catch (NoSuchMethodException miss) {
                current = current.getSuperclass();
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                return;
            }
        }
    }

    @Nullable
    private static EntityType<?> resolveType(@Nullable String id) {
        if (id == null) {
            return null;
        }
        ResourceLocation rl = ResourceLocation.tryParse(id);
        // Malformed and unregistered ids both resolve to null.
        return rl == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(rl).orElse(null);
    }
}
