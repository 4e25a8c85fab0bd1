// Stand-in for Wan's Ancient Beasts (not its code): the glider keeps whether it dances.
package net.wanmine.wab.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Glider extends Mob {
    private boolean partying;

    public Glider(EntityType<? extends Glider> type, Level level) {
        super(type, level);
    }

    public void setPartying(boolean partying) {
        this.partying = partying;
    }

    public boolean isPartying() {
        return this.partying;
    }
}
