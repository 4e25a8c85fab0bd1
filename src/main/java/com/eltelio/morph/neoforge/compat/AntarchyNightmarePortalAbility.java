/*
 * Teleports the player through a pair of portals after a delay. use picks an exit behind a
 * looked-at target, or beyond a point ahead, and places an entry portal just in front of the
 * player. It spawns both portals by reflection and stores the exit and a countdown in two
 * transient fields. tick counts that value down once per call, and at zero it teleports the
 * player, plays the exit animation, sound and particles, and damages living things around the
 * exit. Those two fields are the only state passed between use and tick.
 */
package com.eltelio.morph.neoforge.compat;

import java.lang.reflect.Constructor;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AntarchyNightmarePortalAbility extends BridgeAbility<AntarchyNightmarePortalAbility> {
    private static final String NIGHTMARE_PORTAL_ID = "antarchy:nightmare_portal";
    private static final String NIGHTMARE_PORTAL_CLASS = "com.eltelio.antarchy.content.entity.nightmare.NightmarePortalEntity";
    private static final int PORTAL_LIFETIME_TICKS = 84;

    /**
     * Tuning values stay null until set or defaulted in addHooks; distances are in blocks and
     * travelTicks is in ticks.
     */
    public Double distance;
    public Double exitBackOffset;
    public Double exitSideOffset;
    public Integer travelTicks;
    public Double damage;
    public Double damageRadius;

    /**
     * Pending trip state is marked transient and is left out by copy, so a copy never inherits a
     * trip in progress.
     */
    private transient int pendingTravelTicks;
    private transient Vec3 pendingExitPos;

    public AntarchyNightmarePortalAbility() {
        this.type = "abilityAntarchyNightmarePortal";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 300;
        if (this.distance == null) this.distance = 24.0D;
        if (this.exitBackOffset == null) this.exitBackOffset = 15.0D;
        if (this.exitSideOffset == null) this.exitSideOffset = 4.5D;
        if (this.travelTicks == null) this.travelTicks = 36;
        if (this.damage == null) this.damage = 8.0D;
        if (this.damageRadius == null) this.damageRadius = 2.6D;
        if (this.animControllerName == null) this.animControllerName = "special_controller";
        if (this.animName == null) this.animName = "portal_enter";
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        // Nothing happens unless the holder is a server player with a trip pending.
        if (!(this.player instanceof ServerPlayer serverPlayer) || this.pendingTravelTicks <= 0) {
            return;
        }

        // With the default 36, use sets the counter to 36 and the teleport happens on the 36th
        // later tick call.
        this.pendingTravelTicks--;
        if (this.pendingTravelTicks > 0) {
            return;
        }

        // When the level is not a ServerLevel the trip ends without teleporting, and the pending
        // exit is still cleared below.
        if (this.pendingExitPos != null && serverPlayer.level() instanceof ServerLevel serverLevel) {
            serverPlayer.teleportTo(
                    serverLevel,
                    this.pendingExitPos.x,
                    this.pendingExitPos.y,
                    this.pendingExitPos.z,
                    serverPlayer.getYRot(),
                    serverPlayer.getXRot()
            );
            // Falls back to special_controller when no controller name is set.
            this.triggerAnimation(this.animControllerName == null ? "special_controller" : this.animControllerName, "portal_out");
            serverLevel.playSound(
                    null,
                    this.pendingExitPos.x,
                    this.pendingExitPos.y,
                    this.pendingExitPos.z,
                    SoundEvents.ENDERMAN_TELEPORT,
                    SoundSource.PLAYERS,
                    0.9F,
                    0.75F + serverPlayer.getRandom().nextFloat() * 0.15F
            );
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, this.pendingExitPos.x, this.pendingExitPos.y + 1.0D, this.pendingExitPos.z, 24, 0.7D, 0.9D, 0.7D, 0.04D);
            // Damage is dealt after arrival, centred on the exit position.
            this.applyExitHit(serverLevel, serverPlayer, this.pendingExitPos);
        }
        // Cleared on every path that reaches zero, so a finished trip cannot fire again.
        this.pendingExitPos = null;
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return false;
        }

        // The view vector's x and z are scaled by 1.6 without renormalizing, so the entry sits
        // closer when the player looks steeply: at 60 degrees down the horizontal part is 0.5,
        // giving 0.8 blocks.
        Vec3 entryPos = player.position().add(player.getViewVector(1.0F).multiply(1.6D, 0.0D, 1.6D));
        LivingEntity target = this.getLookTarget(player, this.distance, 1.5D);
        Vec3 exitPos = this.findPortalExitPos(player, target, entryPos);
        // With no valid exit the ability fails before any portal is spawned.
        if (exitPos == null) {
            return false;
        }

        this.spawnPortal(serverLevel, entryPos, player.getYRot());
        this.spawnPortal(serverLevel, exitPos, player.getYRot());

        this.pendingExitPos = exitPos;
        // The counter is at least 1, so tick still counts down and fires even if travelTicks is
        // zero or negative; a later successful use replaces the pending exit and restarts the
        // count.
        this.pendingTravelTicks = Math.max(1, this.travelTicks);
        // The player's velocity is zeroed so they do not keep moving while waiting to travel.
        player.setDeltaMovement(Vec3.ZERO);

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 0.22F, 0.95F + player.getRandom().nextFloat() * 0.10F);
        return true;
    }

    private Vec3 findPortalExitPos(ServerPlayer player, LivingEntity target, Vec3 entryPos) {
        // With a target, the exit is placed behind it using its horizontal facing. Without one,
        // the anchor is distance blocks along the full view vector, faced back at the player as a
        // target would be, so the exit lies beyond it.
        Vec3 baseForward = target != null
                ? target.getLookAngle().multiply(1.0D, 0.0D, 1.0D)
                : player.getViewVector(1.0F).multiply(-1.0D, 0.0D, -1.0D);
        if (baseForward.lengthSqr() < 0.0001D) {
            baseForward = new Vec3(0.0D, 0.0D, 1.0D);
        }
        Vec3 forward = baseForward.normalize();
        // right is forward turned a quarter turn about the vertical axis: forward (0,0,1) gives
        // right (-1,0,0).
        Vec3 right = new Vec3(-forward.z, 0.0D, forward.x);
        Vec3 anchor = target != null
                ? target.position()
                : player.position().add(player.getViewVector(1.0F).scale(this.distance));

        // Candidates in order are straight back, 3 blocks above that, then offset to the right and
        // to the left. For a target at (0,64,0) with forward (0,0,1) and default offsets these are
        // (0,64,-15), (0,67,-15), (-4.5,64,-15) and (4.5,64,-15).
        Vec3[] candidates = new Vec3[]{
                anchor.subtract(forward.scale(this.exitBackOffset)),
                anchor.subtract(forward.scale(this.exitBackOffset)).add(0.0D, 3.0D, 0.0D),
                anchor.subtract(forward.scale(this.exitBackOffset)).add(right.scale(this.exitSideOffset)),
                anchor.subtract(forward.scale(this.exitBackOffset)).subtract(right.scale(this.exitSideOffset))
        };

        for (Vec3 candidate : candidates) {
            Vec3 adjusted = this.findValidPortalPosition(player, candidate);
            // 225 is 15 squared, so the exit must be at least 15 blocks from the entry; the first
            // candidate that is free and far enough wins, and with none the ability fails.
            if (adjusted != null && adjusted.distanceToSqr(entryPos) >= 225.0D) {
                return adjusted;
            }
        }
        return null;
    }

    private Vec3 findValidPortalPosition(ServerPlayer player, Vec3 base) {
        // The box uses the player's current pose, so a crouching player is checked with crouching
        // dimensions.
        EntityDimensions dimensions = player.getDimensions(player.getPose());
        // Scans from 3 blocks below up to 4 above and takes the first collision-free spot, so the
        // exit rests on the ground beneath it.
        for (int yOffset = -3; yOffset <= 4; yOffset++) {
            Vec3 candidate = new Vec3(base.x, base.y + yOffset, base.z);
            AABB box = dimensions.makeBoundingBox(candidate);
            if (player.level().noCollision(player, box)) {
                return candidate;
            }
        }
        return null;
    }

    private void spawnPortal(ServerLevel level, Vec3 pos, float yaw) {
        // When the portal cannot be created this does nothing, and the trip still goes ahead
        // without a visible portal.
        Object portal = this.createPortal(level);
        if (portal == null) {
            return;
        }

        this.moveEntity(portal, pos.x, pos.y, pos.z, yaw, 0.0F);
        this.addFreshEntity(level, portal);
    }

    private Object createPortal(ServerLevel level) {
        try {
            // Returns null when the class is missing, the entity type does not resolve, the
            // (EntityType, Level) constructor is absent, or construction throws.
            Class<?> portalClass = Class.forName(NIGHTMARE_PORTAL_CLASS);
            Object entityType = this.resolveEntityType(NIGHTMARE_PORTAL_ID).orElse(null);
            if (entityType == null) {
                return null;
            }
            Constructor<?> constructor = portalClass.getConstructor(EntityType.class, Level.class);
            return constructor.newInstance(entityType, level);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            return null;
        }
    }

    private void applyExitHit(ServerLevel level, ServerPlayer player, Vec3 pos) {
        // The area is a cube stretching damageRadius each way (5.2 blocks across at the default
        // 2.6), not a sphere, so its corners are hit too.
        AABB area = new AABB(pos, pos).inflate(this.damageRadius, this.damageRadius, this.damageRadius);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, area, entity -> entity.isAlive() && entity != player)) {
            // The damage is attributed to the player as a player attack.
            target.hurt(player.damageSources().playerAttack(player), this.damage.floatValue());
        }
    }

    @Override
    public AntarchyNightmarePortalAbility copy() {
        // Only configuration is copied; the transient trip fields start at zero and null.
        AntarchyNightmarePortalAbility ability = new AntarchyNightmarePortalAbility();
        this.copyBridgeFieldsTo(ability);
        ability.distance = this.distance;
        ability.exitBackOffset = this.exitBackOffset;
        ability.exitSideOffset = this.exitSideOffset;
        ability.travelTicks = this.travelTicks;
        ability.damage = this.damage;
        ability.damageRadius = this.damageRadius;
        return ability;
    }
}
