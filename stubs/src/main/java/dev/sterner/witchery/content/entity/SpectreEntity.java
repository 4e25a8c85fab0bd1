// Stand-in for Witchery (not its code): the spectre, a spirit.
package dev.sterner.witchery.content.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SpectreEntity extends AbstractSpectralEntity {
    public SpectreEntity(EntityType<? extends SpectreEntity> type, Level level) {
        super(type, level);
    }
}
