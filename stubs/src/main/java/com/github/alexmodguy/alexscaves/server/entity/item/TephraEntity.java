// Stand-in for Alex's Caves (not its code): a volcanic bomb, a projectile that hurts what it hits.
package com.github.alexmodguy.alexscaves.server.entity.item;

import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class TephraEntity extends ModProjectile {
    public TephraEntity(EntityType<? extends TephraEntity> type, Level level) {
        super(type, level, 8.0F);
    }

    public TephraEntity(Level level, LivingEntity owner) {
        super(ACEntityRegistry.TEPHRA.get(), level, owner, 8.0F);
    }
}
