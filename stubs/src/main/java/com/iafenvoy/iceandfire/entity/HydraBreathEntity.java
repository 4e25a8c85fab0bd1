// Stand-in for Ice and Fire (not its code): a hydra's spit, which flies straight along its motion
// and hurts what it hits.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class HydraBreathEntity extends ModProjectile {
    public HydraBreathEntity(EntityType<? extends HydraBreathEntity> type, Level level) {
        super(type, level, 4.0F);
        this.setNoGravity(true);
    }
}
