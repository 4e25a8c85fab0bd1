// Stand-in for Witchery (not its code): the spectral pig, hidden until revealed.
package dev.sterner.witchery.content.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class SpectralPigEntity extends Mob {
    public static final EntityDataAccessor<Boolean> REVEALED = new EntityDataAccessor<>();

    public SpectralPigEntity(EntityType<? extends SpectralPigEntity> type, Level level) {
        super(type, level);
    }
}
