// Stand-in for Antarchy (not its code): a brutalfly's orb, a projectile that flies straight along
// its motion, as the morph mod aims it, and hurts what it hits and poisons it or, sticky, slows it.
package com.eltelio.antarchy.content.entity.brutalfly;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import standin.mods.ModProjectile;

public class BrutalflyOrbEntity extends ModProjectile {
    public enum OrbVariant {
        POISON,
        STICKY
    }

    private OrbVariant variant = OrbVariant.POISON;

    public BrutalflyOrbEntity(EntityType<? extends BrutalflyOrbEntity> type, Level level) {
        super(type, level, 4.0F);
    }

    public BrutalflyOrbEntity(EntityType<? extends BrutalflyOrbEntity> type, LivingEntity owner, Level level) {
        super(type, level, owner, 4.0F);
        this.setNoGravity(true);
    }

    public void setOrbVariant(OrbVariant variant) {
        this.variant = variant;
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);
        if (hit.getEntity() instanceof LivingEntity target) {
            target.addEffect(new MobEffectInstance(this.variant == OrbVariant.POISON ? MobEffects.POISON : MobEffects.MOVEMENT_SLOWDOWN, 100, 0));
        }
    }
}
