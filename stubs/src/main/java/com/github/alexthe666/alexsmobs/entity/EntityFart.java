// Stand-in for Alex's Mobs (not its code): a fart cloud, a projectile that hurts what it hits.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class EntityFart extends ModProjectile {
    public EntityFart(EntityType<? extends EntityFart> type, Level level) {
        super(type, level, 1.0F);
    }

    public EntityFart(Level level, LivingEntity owner, boolean right) {
        super(AMEntityRegistry.FART.get(), level, owner, 1.0F);
    }
}
