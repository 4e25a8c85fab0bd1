// Stand-in for Alex's Mobs (not its code): mosquito spit, a projectile that hurts what it hits.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class EntityMosquitoSpit extends ModProjectile {
    public EntityMosquitoSpit(EntityType<? extends EntityMosquitoSpit> type, Level level) {
        super(type, level, 4.0F);
    }

    public EntityMosquitoSpit(Level level, LivingEntity owner, boolean right) {
        super(AMEntityRegistry.MOSQUITO_SPIT.get(), level, owner, 4.0F);
    }
}
