// Stand-in for Wan's Ancient Beasts (not its code): the eater plays the state it is given and keeps
// whether it runs.
package net.wanmine.wab.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.mods.AnimatedMob;

public class Eater extends AnimatedMob {
    private boolean running;

    public Eater(EntityType<? extends Eater> type, Level level) {
        super(type, level);
    }

    public void setState(State state) {
        this.setAnimation(state);
    }

    public boolean getRunning() {
        return this.running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public enum State {
        IDLE,
        BITE,
        ROAR
    }
}
