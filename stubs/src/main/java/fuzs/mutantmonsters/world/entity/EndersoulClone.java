// Stand-in for Mutant Monsters (not its code): a clone of the mutant enderman, a plain mob here.
package fuzs.mutantmonsters.world.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EndersoulClone extends Mob {
    public EndersoulClone(EntityType<? extends EndersoulClone> type, Level level) {
        super(type, level);
    }
}
