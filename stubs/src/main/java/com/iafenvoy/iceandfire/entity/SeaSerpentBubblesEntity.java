// Stand-in for Ice and Fire (not its code): a sea serpent's bubbles.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SeaSerpentBubblesEntity extends DragonChargeEntity {
    public SeaSerpentBubblesEntity(EntityType<? extends SeaSerpentBubblesEntity> type, Level level) {
        super(type, level);
    }

    public SeaSerpentBubblesEntity(EntityType<? extends SeaSerpentBubblesEntity> type, Level level, double x, double y, double z, double vx, double vy, double vz) {
        super(type, level, x, y, z, vx, vy, vz);
    }
}
