// Stand-in for Create Cybernetics (not its code): the cyberzombie.
package com.perigrine3.createcybernetics.entity.custom;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class CyberzombieEntity extends PosingMob {
    public CyberzombieEntity(EntityType<? extends CyberzombieEntity> type, Level level) {
        super(type, level);
    }
}
