// Stand-in for Wan's Ancient Beasts (not its code): the crusher plays the attack it is given.
package net.wanmine.wab.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.mods.AnimatedMob;

public class Crusher extends AnimatedMob {
    public Crusher(EntityType<? extends Crusher> type, Level level) {
        super(type, level);
    }

    public void setStateAttack(StateAttack state) {
        this.setAnimation(state);
    }

    public enum StateAttack {
        NONE,
        ATTACK,
        HEAD,
        TAIL_SWIPE,
        SCROLL
    }
}
