// Stand-in for Mutant Monsters (not its code): an explosion caused by a mutant.
package fuzs.mutantmonsters.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class MutatedExplosionHelper {
    private MutatedExplosionHelper() {
    }

    /**
     * An explosion at the entity, caused by it. The stand-in's explosions start no fires.
     */
    public static void explode(Entity entity, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        entity.level().explode(entity, entity.getX(), entity.getY(), entity.getZ(), radius, interaction);
    }
}
