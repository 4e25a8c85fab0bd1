// Stand-in for Witchery (not its code): a thrown scythe, a projectile that hurts what it hits.
package dev.sterner.witchery.content.entity;

import dev.sterner.witchery.core.registry.WitcheryEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class ScytheThrownEntity extends ModProjectile {
    public ScytheThrownEntity(EntityType<? extends ScytheThrownEntity> type, Level level) {
        super(type, level, 8.0F);
    }

    public ScytheThrownEntity(Level level, LivingEntity owner) {
        super(WitcheryEntityTypes.SCYTHE.get(), level, owner, 8.0F);
    }
}
