// Stand-in for Antarchy (not its code): a nightmare portal, which stands where it is put and
// closes after a while.
package com.eltelio.antarchy.content.entity.nightmare;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class NightmarePortalEntity extends Entity {
    private static final int LIFETIME_TICKS = 84;

    public NightmarePortalEntity(EntityType<? extends NightmarePortalEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.tickCount >= LIFETIME_TICKS) {
            this.discard();
        }
    }
}
