// Stand-in for Alex's Mobs (not its code): a hemolymph spit, a projectile that hurts what it hits.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class EntityHemolymph extends ModProjectile {
    public EntityHemolymph(EntityType<? extends EntityHemolymph> type, Level level) {
        super(type, level, 3.0F);
    }

    public EntityHemolymph(Level level, LivingEntity owner, boolean right) {
        super(AMEntityRegistry.HEMOLYMPH.get(), level, owner, 3.0F);
    }
}
