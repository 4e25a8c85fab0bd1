// Stand-in for Wan's Ancient Beasts (not its code): the charger keeps its state, its charge and its
// synced attack flags; a state it is given plays as its animation.
package net.wanmine.wab.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.mods.AnimatedMob;

public class Charger extends AnimatedMob {
    private static final EntityDataAccessor<Boolean> ATTACKING = new EntityDataAccessor<>();
    private static final EntityDataAccessor<Boolean> IS_AGGRESSIVE = new EntityDataAccessor<>();
    private int tickLeft;
    private boolean charging;
    private State state = State.IDLE;

    public Charger(EntityType<? extends Charger> type, Level level) {
        super(type, level);
    }

    public void setState(State state) {
        this.state = state;
        this.setAnimation(state);
    }

    public State getState() {
        return this.state;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public boolean isCharging() {
        return this.charging;
    }


    public enum State {
        IDLE,
        AGGRESSIVE
    }
}
