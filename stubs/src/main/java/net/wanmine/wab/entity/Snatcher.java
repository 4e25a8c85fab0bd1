// Stand-in for Wan's Ancient Beasts (not its code): the snatcher plays the animation it is given
// for the ticks it is given.
package net.wanmine.wab.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.mods.AnimatedMob;

public class Snatcher extends AnimatedMob {
    private int animationTicks;

    public Snatcher(EntityType<? extends Snatcher> type, Level level) {
        super(type, level);
    }

    public void setAnimationStateFor(AnimationState state, int ticks) {
        this.animationTicks = ticks;
        this.setAnimation(state);
    }

    public int getAnimationTicks() {
        return this.animationTicks;
    }

    public enum AnimationState {
        BITE,
        LOOTING,
        STEAL
    }
}
