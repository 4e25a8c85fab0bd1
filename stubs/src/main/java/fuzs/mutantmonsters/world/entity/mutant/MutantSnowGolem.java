// Stand-in for Mutant Monsters (not its code): the mutant snow golem plays its throw on entity
// event 1.
package fuzs.mutantmonsters.world.entity.mutant;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.mods.AnimatedMob;

public class MutantSnowGolem extends AnimatedMob {
    public MutantSnowGolem(EntityType<? extends MutantSnowGolem> type, Level level) {
        super(type, level);
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (id == 1) {
            this.setAnimation("throw");
        } else {
            super.handleEntityEvent(id);
        }
    }
}
