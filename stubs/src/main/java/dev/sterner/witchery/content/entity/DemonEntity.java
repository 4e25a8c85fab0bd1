// Stand-in for Witchery (not its code): the demon, with the fire-breathing and enraged states its
// fake is given.
package dev.sterner.witchery.content.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class DemonEntity extends Mob {
    public static final EntityDataAccessor<Boolean> BREATHING_FIRE = new EntityDataAccessor<>();
    public static final EntityDataAccessor<Boolean> ENRAGED = new EntityDataAccessor<>();

    public DemonEntity(EntityType<? extends DemonEntity> type, Level level) {
        super(type, level);
    }
}
