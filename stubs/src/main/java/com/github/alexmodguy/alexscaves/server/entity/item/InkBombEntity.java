// Stand-in for Alex's Caves (not its code): an ink bomb, a projectile that hurts what it hits.
package com.github.alexmodguy.alexscaves.server.entity.item;

import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class InkBombEntity extends ModProjectile {
    public InkBombEntity(EntityType<? extends InkBombEntity> type, Level level) {
        super(type, level, 2.0F);
    }

    public InkBombEntity(Level level, LivingEntity owner) {
        super(ACEntityRegistry.INK_BOMB.get(), level, owner, 2.0F);
    }
}
