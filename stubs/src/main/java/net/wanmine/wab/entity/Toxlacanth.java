// Stand-in for Wan's Ancient Beasts (not its code): the toxlacanth keeps its gas count.
package net.wanmine.wab.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Toxlacanth extends Mob {
    private int toxicGasTick;

    public Toxlacanth(EntityType<? extends Toxlacanth> type, Level level) {
        super(type, level);
    }

    public int getToxicGasTick() {
        return this.toxicGasTick;
    }
}
