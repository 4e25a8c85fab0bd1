// Stand-in for Antarchy (not its code): a royal fireball or iceball, a projectile that hurts what
// it hits and sets it on fire or slows it.
package com.eltelio.antarchy.content.entity.royal;

import com.eltelio.antarchy.Antarchy;
import com.eltelio.antarchy.content.entity.royal.beam.RoyalBeamElement;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import standin.mods.ModProjectile;

public class RoyalElementalProjectileEntity extends ModProjectile {
    private RoyalBeamElement element = RoyalBeamElement.FIRE;

    public RoyalElementalProjectileEntity(EntityType<? extends RoyalElementalProjectileEntity> type, Level level) {
        super(type, level, 8.0F);
    }

    public static RoyalElementalProjectileEntity create(Level level, LivingEntity owner, RoyalBeamElement element, Vec3 pos, Vec3 direction) {
        RoyalElementalProjectileEntity projectile = new RoyalElementalProjectileEntity(Antarchy.ROYAL_ELEMENTAL_PROJECTILE.get(), level);
        projectile.setOwner(owner);
        projectile.element = element;
        projectile.setPos(pos);
        projectile.shoot(direction.x, direction.y, direction.z, 1.2F, 0.0F);
        return projectile;
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);
        if (hit.getEntity() instanceof LivingEntity target) {
            if (this.element == RoyalBeamElement.FIRE) {
                target.igniteForSeconds(4.0F);
            } else {
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
            }
        }
    }
}
