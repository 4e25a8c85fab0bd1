// Stand-in for Antarchy (not its code): a spit bug's spit, a projectile that hurts what it hits.
package com.eltelio.antarchy.content.entity.spitbug;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class SpitBugSpitEntity extends ModProjectile {
    public SpitBugSpitEntity(EntityType<? extends SpitBugSpitEntity> type, Level level) {
        super(type, level, 4.0F);
    }

    public SpitBugSpitEntity(EntityType<? extends SpitBugSpitEntity> type, LivingEntity owner, Level level) {
        super(type, level, owner, 4.0F);
    }
}
