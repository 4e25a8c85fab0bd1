// Stand-in for Antarchy (not its code): a royal ice spike. It rises where it is put, hurts each
// living entity in it but its owner once, and melts.
package com.eltelio.antarchy.content.entity.royal;

import com.eltelio.antarchy.Antarchy;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RoyalIceSpikeEntity extends Entity {
    private static final int RISE_TICKS = 8;

    private LivingEntity owner;

    public RoyalIceSpikeEntity(EntityType<? extends RoyalIceSpikeEntity> type, Level level) {
        super(type, level);
    }

    public static RoyalIceSpikeEntity create(ServerLevel level, Vec3 pos, LivingEntity owner) {
        RoyalIceSpikeEntity spike = new RoyalIceSpikeEntity(Antarchy.ROYAL_ICE_SPIKE.get(), level);
        spike.setPos(pos);
        spike.owner = owner;
        return spike;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.tickCount == RISE_TICKS) {
            for (LivingEntity target : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox(), entity -> entity != this.owner && entity.isAlive())) {
                target.hurt(this.damageSources().indirectMagic(this, this.owner), 6.0F);
            }
        } else if (this.tickCount > RISE_TICKS * 2) {
            this.discard();
        }
    }
}
