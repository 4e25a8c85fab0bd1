// Stand-in for L_Ender's Cataclysm (not its code): the death laser, a beam held for its duration
// from where it is put along its rotation. Each tick what lies on it, up to the first block, is
// hurt by its damage plus hpDamage percent of its own max health, and set on fire when the beam is.
package com.github.L_Ender.cataclysm.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Death_Laser_Beam_Entity extends Entity {
    private static final double RANGE = 32.0D;
    @Nullable
    private LivingEntity caster;
    private int duration;
    private float damage;
    private float hpDamage;
    private boolean fire;
    private int head;

    public Death_Laser_Beam_Entity(EntityType<? extends Death_Laser_Beam_Entity> type, Level level) {
        super(type, level);
    }

    public Death_Laser_Beam_Entity(EntityType<? extends Death_Laser_Beam_Entity> type, Level level, LivingEntity caster, double x, double y, double z,
            float yRot, float xRot, int duration, float damage, float hpDamage) {
        this(type, level);
        this.caster = caster;
        this.setPos(x, y, z);
        this.setYRot(yRot);
        this.setXRot(xRot);
        this.duration = duration;
        this.damage = damage;
        this.hpDamage = hpDamage;
    }

    public void setFire(boolean fire) {
        this.fire = fire;
    }

    /**
     * Which of the caster's heads fires it; the stand-in's beam starts where it is put.
     */
    public void setHead(int head) {
        this.head = head;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            return;
        }
        if (this.tickCount > this.duration) {
            this.discard();
            return;
        }
        Vec3 start = this.position();
        Vec3 end = start.add(Vec3.directionFromRotation(this.getXRot(), this.getYRot()).scale(RANGE));
        end = this.level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getLocation();
        for (LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class, new AABB(start, end).inflate(1.0D), entity -> entity != this.caster)) {
            AABB reach = victim.getBoundingBox().inflate(0.5D);
            if ((reach.contains(start) || reach.clip(start, end).isPresent())
                    && victim.hurt(this.damageSources().indirectMagic(this, this.caster), this.damage + victim.getMaxHealth() * this.hpDamage / 100.0F) && this.fire) {
                victim.igniteForSeconds(5.0F);
            }
        }
    }
}
