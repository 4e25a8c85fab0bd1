// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A flying projectile: each tick it moves along its motion and hits the first block or entity on
 * the way (never another projectile, nor its owner in its first ticks).
 */
public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    @Nullable
    public Entity getOwner() {
        // Only the cached entity comes back; the game also finds the owner by its stored UUID when
        // none is cached.
        return this.cachedOwner;
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).normalize()
                .add(this.random.triangle(0.0, 0.0172275 * inaccuracy), this.random.triangle(0.0, 0.0172275 * inaccuracy),
                        this.random.triangle(0.0, 0.0172275 * inaccuracy))
                .scale(velocity);
        this.setDeltaMovement(motion);
        this.setYRot((float) Math.toDegrees(Math.atan2(motion.x, motion.z)));
        this.setXRot((float) Math.toDegrees(Math.atan2(motion.y, motion.horizontalDistance())));
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        Vec3 direction = Vec3.directionFromRotation(xRot + roll, yRot);
        this.shoot(direction.x, direction.y, direction.z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.getDeltaMovement();
        this.setDeltaMovement(this.getDeltaMovement().add(shooterMotion.x, shooter.onGround() ? 0.0 : shooterMotion.y, shooterMotion.z));
    }

    protected double getDefaultGravity() {
        return 0.03;
    }

    /** Projectiles pass through one another, as through their owner in their first ticks. */
    protected boolean canHitEntity(Entity target) {
        // The game frees the owner once the projectile has left the owner's bounding box, not
        // after five ticks.
        return !target.isSpectator() && target.isAlive() && !(target instanceof Projectile) && (target != this.cachedOwner || this.tickCount > 5);
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 start = this.position();
        Vec3 end = start.add(this.getDeltaMovement());
        HitResult hit = this.level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) {
            end = hit.getLocation();
        }
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(this.level(), this, start, end,
                this.getBoundingBox().expandTowards(this.getDeltaMovement()).inflate(1.0), this::canHitEntity);
        if (entityHit != null) {
            hit = entityHit;
        }
        this.setPos(end);
        if (hit.getType() != HitResult.Type.MISS) {
            this.onHit(hit);
        }
        if (!this.isNoGravity()) {
            this.setDeltaMovement(this.getDeltaMovement().add(0.0, -this.getDefaultGravity(), 0.0));
        }
        // This 0.99 drag applies to every subclass here, fireballs too; in the game fireballs keep
        // 0.95 of their motion each tick.
        this.setDeltaMovement(this.getDeltaMovement().scale(0.99));
        if (this.tickCount > 1200) {
            this.discard();
        }
    }

    protected void onHit(HitResult hit) {
        if (hit instanceof EntityHitResult entityHit) {
            this.onHitEntity(entityHit);
        } else if (hit instanceof BlockHitResult blockHit) {
            this.onHitBlock(blockHit);
        }
    }

    protected void onHitEntity(EntityHitResult hit) {
        this.discard();
    }

    protected void onHitBlock(BlockHitResult hit) {
        this.discard();
    }
}
