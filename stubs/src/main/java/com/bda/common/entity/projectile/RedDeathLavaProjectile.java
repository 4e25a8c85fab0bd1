// Stand-in for BDA (not its code): a shot of the Red Death's lava breath. The shots of one breath
// share it, and each target is hurt and set on fire by one shot of a breath at most.
package com.bda.common.entity.projectile;

import com.bda.Bda;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import standin.mods.ModProjectile;

public class RedDeathLavaProjectile extends ModProjectile {
    private Breath breath = new Breath();

    public RedDeathLavaProjectile(EntityType<? extends RedDeathLavaProjectile> type, Level level) {
        super(type, level, 8.0F);
    }

    public RedDeathLavaProjectile(Level level, LivingEntity owner, Vec3 muzzle, Vec3 look, Breath breath) {
        super(Bda.RED_DEATH_LAVA.get(), level, owner, 8.0F);
        this.breath = breath;
        this.setPos(muzzle);
        this.shoot(look.x, look.y, look.z, 1.5F, 0.0F);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (this.breath.hit.add(hit.getEntity())) {
            hit.getEntity().igniteForSeconds(5.0F);
            super.onHitEntity(hit);
        }
        this.discard();
    }

    public static class Breath {
        private final Set<Entity> hit = new HashSet<>();
    }
}
