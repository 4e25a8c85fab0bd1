// Stand-in for Ice and Fire (not its code): a stymphalian bird's feather, shot like an arrow.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class StymphalianFeatherEntity extends ModProjectile {
    public StymphalianFeatherEntity(EntityType<? extends StymphalianFeatherEntity> type, Level level) {
        super(type, level, 3.0F);
    }

    public StymphalianFeatherEntity(EntityType<? extends StymphalianFeatherEntity> type, Level level, LivingEntity owner) {
        super(type, level, owner, 3.0F);
    }
}
