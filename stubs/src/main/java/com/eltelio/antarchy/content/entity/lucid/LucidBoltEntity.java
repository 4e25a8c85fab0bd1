// Stand-in for Antarchy (not its code): a lucid's bolt, a projectile that hurts what it hits.
package com.eltelio.antarchy.content.entity.lucid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class LucidBoltEntity extends ModProjectile {
    public LucidBoltEntity(EntityType<? extends LucidBoltEntity> type, Level level) {
        super(type, level, 5.0F);
    }

    public LucidBoltEntity(EntityType<? extends LucidBoltEntity> type, LivingEntity owner, Level level) {
        super(type, level, owner, 5.0F);
    }
}
