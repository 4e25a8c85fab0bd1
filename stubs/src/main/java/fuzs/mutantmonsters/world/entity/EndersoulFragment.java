// Stand-in for Mutant Monsters (not its code): only which entities the endersoul's attacks take
// as targets.
package fuzs.mutantmonsters.world.entity;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class EndersoulFragment {
    public static final Predicate<Entity> IS_VALID_TARGET = entity -> entity instanceof LivingEntity && entity.isAlive() && !entity.isSpectator()
            && !(entity instanceof EndersoulClone);
}
