// Stand-in for Wan's Ancient Beasts (not its code): the tamer, a plain mob.
package net.wanmine.wab.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Tamer extends Mob {
    public Tamer(EntityType<? extends Tamer> type, Level level) {
        super(type, level);
    }
}
