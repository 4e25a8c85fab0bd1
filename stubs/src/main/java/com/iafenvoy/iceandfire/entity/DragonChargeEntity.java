// Stand-in for Ice and Fire (not its code): a charge of an element, which flies straight along its
// motion and hurts what it hits.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class DragonChargeEntity extends ModProjectile {
    public DragonChargeEntity(EntityType<? extends DragonChargeEntity> type, Level level) {
        super(type, level, 5.0F);
        this.setNoGravity(true);
    }

    public DragonChargeEntity(EntityType<? extends DragonChargeEntity> type, Level level, double x, double y, double z, double vx, double vy, double vz) {
        this(type, level);
        this.setPos(x, y, z);
        this.setDeltaMovement(vx, vy, vz);
    }
}
