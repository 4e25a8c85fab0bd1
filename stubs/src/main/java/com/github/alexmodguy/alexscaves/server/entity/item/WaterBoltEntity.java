// Stand-in for Alex's Caves (not its code): a water bolt, a projectile that hurts what it hits;
// its homing strength is kept as it is set.
package com.github.alexmodguy.alexscaves.server.entity.item;

import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class WaterBoltEntity extends ModProjectile {
    public float seekAmount;

    public WaterBoltEntity(EntityType<? extends WaterBoltEntity> type, Level level) {
        super(type, level, 4.0F);
    }

    public WaterBoltEntity(Level level, LivingEntity owner) {
        super(ACEntityRegistry.WATER_BOLT.get(), level, owner, 4.0F);
    }
}
