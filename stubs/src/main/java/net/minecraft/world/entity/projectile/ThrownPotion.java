// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * A thrown splash or lingering potion: on impact every living entity within 4 blocks gets its
 * effects, shorter the further away it stands.
 */
public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity shooter) {
        super(EntityType.POTION, shooter, level);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.05;
    }

    @Override
    protected void onHit(HitResult hit) {
        PotionContents contents = this.getItem().getPotionContents();
        if (contents != null && !this.level().isClientSide) {
            for (LivingEntity target : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(4.0, 2.0, 4.0))) {
                double distanceSqr = this.distanceToSqr(target);
                if (distanceSqr < 16.0) {
                    double scale = 1.0 - Math.sqrt(distanceSqr) / 4.0;
                    for (MobEffectInstance effect : contents.getAllEffects()) {
                        int duration = (int) (scale * effect.getDuration() + 0.5);
                        if (duration > 20 || effect.getDuration() <= 1) {
                            target.addEffect(new MobEffectInstance(effect.getEffect(), Math.max(1, duration), effect.getAmplifier()), this.getOwner());
                        }
                    }
                }
            }
        }
        this.discard();
    }
}
