// Stand-in for Mutant Monsters (not its code): an animation of the mod's mobs, by name.
package fuzs.mutantmonsters.world.entity;

public record EntityAnimation(String name) {
    public static final EntityAnimation NONE = new EntityAnimation("none");

    @Override
    public String toString() {
        return this.name;
    }
}
