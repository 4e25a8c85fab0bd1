// Stand-in for Wan's Ancient Beasts (not its code): the raider plays the attack it is given and
// counts its attack ticks.
package net.wanmine.wab.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.mods.AnimatedMob;

public class Raider extends AnimatedMob {
    public int attackTick;

    public Raider(EntityType<? extends Raider> type, Level level) {
        super(type, level);
    }

    public void setAttackState(AttackState state) {
        this.setAnimation(state);
    }

    public enum AttackState {
        NONE,
        BITE,
        HEADBUTT,
        ROAR
    }
}
