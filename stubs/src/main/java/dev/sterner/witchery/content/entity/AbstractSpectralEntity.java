// Stand-in for Witchery (not its code): a spirit, hidden until revealed, that can turn intangible.
package dev.sterner.witchery.content.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class AbstractSpectralEntity extends Mob {
    public static final EntityDataAccessor<Boolean> REVEALED = new EntityDataAccessor<>();
    public static final EntityDataAccessor<Boolean> INTANGIBLE = new EntityDataAccessor<>();

    protected AbstractSpectralEntity(EntityType<? extends AbstractSpectralEntity> type, Level level) {
        super(type, level);
    }
}
