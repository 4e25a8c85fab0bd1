// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/**
 * A lightning strike: on its first tick it thunders and hurts and sets on fire every living
 * entity within three blocks, then it is gone.
 */
public class LightningBolt extends Entity {
    @Nullable
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setCause(@Nullable ServerPlayer cause) {
        this.cause = cause;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            return;
        }
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 10000.0F, 1.0F);
        for (LivingEntity entity : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(3.0, 6.0, 3.0), LivingEntity::isAlive)) {
            entity.igniteForSeconds(8.0F);
            entity.hurt(this.damageSources().lightningBolt(), 5.0F);
        }
        this.discard();
    }
}
