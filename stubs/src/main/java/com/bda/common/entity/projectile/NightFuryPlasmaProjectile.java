// Stand-in for BDA (not its code): a Night Fury plasma shot, whose damage grows with its power.
package com.bda.common.entity.projectile;

import com.bda.Bda;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import standin.mods.ModProjectile;

public class NightFuryPlasmaProjectile extends ModProjectile {
    public NightFuryPlasmaProjectile(EntityType<? extends NightFuryPlasmaProjectile> type, Level level) {
        super(type, level, 4.0F);
    }

    public NightFuryPlasmaProjectile(Level level, LivingEntity owner, Vec3 origin, Vec3 look, float power) {
        super(Bda.NIGHT_FURY_PLASMA.get(), level, owner, 4.0F + 8.0F * power);
        this.setPos(origin);
        this.shoot(look.x, look.y, look.z, 2.5F, 0.0F);
    }
}
