// Stand-in for Ice and Fire (not its code): a fire dragon's charge.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FireDragonChargeEntity extends DragonChargeEntity {
    public FireDragonChargeEntity(EntityType<? extends FireDragonChargeEntity> type, Level level) {
        super(type, level);
    }

    public FireDragonChargeEntity(EntityType<? extends FireDragonChargeEntity> type, Level level, double x, double y, double z, double vx, double vy, double vz) {
        super(type, level, x, y, z, vx, vy, vz);
    }
}
