// Stand-in for Create Cybernetics (not its code): the cyberskeleton.
package com.perigrine3.createcybernetics.entity.custom;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class CyberskeletonEntity extends PosingMob {
    public CyberskeletonEntity(EntityType<? extends CyberskeletonEntity> type, Level level) {
        super(type, level);
    }
}
