// Stand-in for Wan's Ancient Beasts (not its code): the surfer keeps whether it jumps and its
// oxygen.
package net.wanmine.wab.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Surfer extends Mob {
    private int oxygen;
    private boolean jumping;

    public Surfer(EntityType<? extends Surfer> type, Level level) {
        super(type, level);
    }

    public void setIsJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public boolean isJumping() {
        return this.jumping;
    }
}
