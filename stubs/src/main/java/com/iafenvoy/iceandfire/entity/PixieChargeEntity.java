// Stand-in for Ice and Fire (not its code): a pixie's charge.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PixieChargeEntity extends DragonChargeEntity {
    public PixieChargeEntity(EntityType<? extends PixieChargeEntity> type, Level level) {
        super(type, level);
    }

    public PixieChargeEntity(EntityType<? extends PixieChargeEntity> type, Level level, double x, double y, double z, double vx, double vy, double vz) {
        super(type, level, x, y, z, vx, vy, vz);
    }
}
