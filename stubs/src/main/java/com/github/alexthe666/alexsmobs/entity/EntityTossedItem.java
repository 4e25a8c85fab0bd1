// Stand-in for Alex's Mobs (not its code): an item tossed by a straddler, a projectile that hurts
// what it hits.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class EntityTossedItem extends ModProjectile {
    public EntityTossedItem(EntityType<? extends EntityTossedItem> type, Level level) {
        super(type, level, 4.0F);
    }

    public EntityTossedItem(Level level, LivingEntity owner) {
        super(AMEntityRegistry.TOSSED_ITEM.get(), level, owner, 4.0F);
    }
}
