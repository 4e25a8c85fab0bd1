// Stand-in for Wan's Ancient Beasts (not its code): the soarer keeps whether it attacks and its
// wing flap count.
package net.wanmine.wab.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Soarer extends Mob {
    private int flapTick;
    private boolean attacking;

    public Soarer(EntityType<? extends Soarer> type, Level level) {
        super(type, level);
    }

    public void setAttacking(boolean attacking) {
        this.attacking = attacking;
    }

    public boolean isAttacking() {
        return this.attacking;
    }
}
