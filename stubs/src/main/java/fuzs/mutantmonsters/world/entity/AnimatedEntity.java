// Stand-in for Mutant Monsters (not its code): a mob that plays the mod's animations.
package fuzs.mutantmonsters.world.entity;

public interface AnimatedEntity {
    void setAnimation(EntityAnimation animation);

    void setAnimationTick(int tick);
}
