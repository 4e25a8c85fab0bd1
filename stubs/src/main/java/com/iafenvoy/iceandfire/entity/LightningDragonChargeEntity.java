// Stand-in for Ice and Fire (not its code): a lightning dragon's charge.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class LightningDragonChargeEntity extends DragonChargeEntity {
    public LightningDragonChargeEntity(EntityType<? extends LightningDragonChargeEntity> type, Level level) {
        super(type, level);
    }

    public LightningDragonChargeEntity(EntityType<? extends LightningDragonChargeEntity> type, Level level, double x, double y, double z, double vx, double vy, double vz) {
        super(type, level, x, y, z, vx, vy, vz);
    }
}
