// Stand-in for Mutant Monsters (not its code): the mutant skeleton plays the animations it is given.
package fuzs.mutantmonsters.world.entity.mutant;

import fuzs.mutantmonsters.world.entity.AnimatedEntity;
import fuzs.mutantmonsters.world.entity.EntityAnimation;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.mods.AnimatedMob;

public class MutantSkeleton extends AnimatedMob implements AnimatedEntity {
    public static final EntityAnimation SHOOT_ANIMATION = new EntityAnimation("shoot");
    public static final EntityAnimation CONSTRICT_RIBS_ANIMATION = new EntityAnimation("constrict_ribs");

    public MutantSkeleton(EntityType<? extends MutantSkeleton> type, Level level) {
        super(type, level);
    }

    @Override
    public void setAnimation(EntityAnimation animation) {
        super.setAnimation(animation);
    }
}
