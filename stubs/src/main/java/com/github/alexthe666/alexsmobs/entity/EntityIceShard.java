// Stand-in for Alex's Mobs (not its code): an ice shard, a projectile that hurts what it hits.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class EntityIceShard extends ModProjectile {
    public EntityIceShard(EntityType<? extends EntityIceShard> type, Level level) {
        super(type, level, 4.0F);
    }

    public EntityIceShard(Level level, double x, double y, double z, double dx, double dy, double dz) {
        this(AMEntityRegistry.ICE_SHARD.get(), level);
        this.setPos(x, y, z);
        this.setDeltaMovement(dx, dy, dz);
    }
}
