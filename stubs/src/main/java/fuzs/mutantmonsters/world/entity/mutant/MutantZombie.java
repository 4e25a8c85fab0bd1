// Stand-in for Mutant Monsters (not its code): the mutant zombie keeps its lives and throw-attack
// state as they are set, and plays the animations it is given.
package fuzs.mutantmonsters.world.entity.mutant;

import fuzs.mutantmonsters.world.entity.AnimatedEntity;
import fuzs.mutantmonsters.world.entity.EntityAnimation;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.mods.AnimatedMob;

public class MutantZombie extends AnimatedMob implements AnimatedEntity {
    public static final EntityAnimation THROW_ANIMATION = new EntityAnimation("throw");
    public static final EntityAnimation ROAR_ANIMATION = new EntityAnimation("roar");
    public static final EntityAnimation SLAM_GROUND_ANIMATION = new EntityAnimation("slam_ground");
    private int remainingLives = 3;
    private boolean throwAttackHit;
    private boolean throwAttackFinished;

    public MutantZombie(EntityType<? extends MutantZombie> type, Level level) {
        super(type, level);
    }

    @Override
    public void setAnimation(EntityAnimation animation) {
        super.setAnimation(animation);
    }

    public int getRemainingLives() {
        return this.remainingLives;
    }

    private void setRemainingLives(int remainingLives) {
        this.remainingLives = remainingLives;
    }

    private void setThrowAttackHit(boolean throwAttackHit) {
        this.throwAttackHit = throwAttackHit;
    }

    private void setThrowAttackFinished(boolean throwAttackFinished) {
        this.throwAttackFinished = throwAttackFinished;
    }
}
