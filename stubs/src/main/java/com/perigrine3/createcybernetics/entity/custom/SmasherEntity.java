// Stand-in for Create Cybernetics (not its code): the smasher, whose attack animation is the
// synced ATTACK_ANIMATION value (0 when not attacking).
package com.perigrine3.createcybernetics.entity.custom;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class SmasherEntity extends Mob {
    public static final EntityDataAccessor<Integer> ATTACK_ANIMATION = new EntityDataAccessor<>();

    public SmasherEntity(EntityType<? extends SmasherEntity> type, Level level) {
        super(type, level);
    }

    public int getAttackAnimation() {
        Integer animation = this.getEntityData().get(ATTACK_ANIMATION);
        return animation == null ? 0 : animation;
    }
}
