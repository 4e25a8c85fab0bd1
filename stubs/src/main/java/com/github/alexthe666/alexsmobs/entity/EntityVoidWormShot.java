// Stand-in for Alex's Mobs (not its code): a void worm shot, a projectile that hurts what it hits.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class EntityVoidWormShot extends ModProjectile {
    public EntityVoidWormShot(EntityType<? extends EntityVoidWormShot> type, Level level) {
        super(type, level, 6.0F);
    }

    public EntityVoidWormShot(Level level, LivingEntity owner, boolean right) {
        super(AMEntityRegistry.VOID_WORM_SHOT.get(), level, owner, 6.0F);
    }
}
