// Stand-in for BDA (not its code): the Red Death with the synced values its pose is drawn from.
package com.bda.common.entity.boss;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class RedDeathEntity extends Mob {
    public static final EntityDataAccessor<Boolean> ENGAGED = new EntityDataAccessor<>();
    public static final EntityDataAccessor<Byte> COMBAT_PHASE = new EntityDataAccessor<>();
    public static final EntityDataAccessor<Boolean> CLIMBING_POSE = new EntityDataAccessor<>();

    public RedDeathEntity(EntityType<? extends RedDeathEntity> type, Level level) {
        super(type, level);
    }

    public boolean isEngaged() {
        return Boolean.TRUE.equals(this.getEntityData().get(ENGAGED));
    }
}
