// Stand-in for Alex's Mobs (not its code): a shot of sand, a projectile that hurts what it hits.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class EntitySandShot extends ModProjectile {
    public EntitySandShot(EntityType<? extends EntitySandShot> type, Level level) {
        super(type, level, 3.0F);
    }

    public EntitySandShot(Level level, LivingEntity owner, boolean right) {
        super(AMEntityRegistry.SAND_SHOT.get(), level, owner, 3.0F);
    }
}
