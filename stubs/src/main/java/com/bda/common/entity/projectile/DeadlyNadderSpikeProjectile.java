// Stand-in for BDA (not its code): a Deadly Nadder tail spike, flying from its origin along its
// direction and hurting what it hits.
package com.bda.common.entity.projectile;

import com.bda.Bda;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import standin.mods.ModProjectile;

public class DeadlyNadderSpikeProjectile extends ModProjectile {
    public DeadlyNadderSpikeProjectile(EntityType<? extends DeadlyNadderSpikeProjectile> type, Level level) {
        super(type, level, 4.0F);
    }

    public DeadlyNadderSpikeProjectile(Level level, LivingEntity owner, Vec3 origin, Vec3 dir) {
        super(Bda.DEADLY_NADDER_SPIKE.get(), level, owner, 4.0F);
        this.setPos(origin);
        this.shoot(dir.x, dir.y, dir.z, 2.0F, 0.0F);
    }
}
