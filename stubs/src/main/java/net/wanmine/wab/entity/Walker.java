// Stand-in for Wan's Ancient Beasts (not its code): the walker, a plain mob.
package net.wanmine.wab.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Walker extends Mob {
    public Walker(EntityType<? extends Walker> type, Level level) {
        super(type, level);
    }
}
