// Stand-in for DOG (not its code): a laser pattern: where its volley spawns, and the beams it
// builds around the anchors (all relative to the volley).
package it.yuruni.dog.laser;

import it.yuruni.dog.entity.projectile.DogLaserVolleyEntity.Beam;

import java.util.Collection;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public record LaserPatternSpec(String name, Spawn spawn, BiFunction<RandomSource, Anchors, List<Beam>> beams) {
    public Collection<Beam> build(RandomSource random, Anchors anchors, int maxBeams) {
        List<Beam> built = this.beams.apply(random, anchors);
        return built.subList(0, Math.min(maxBeams, built.size()));
    }

    public enum Spawn {
        CASTER,
        TARGET
    }

    public record Anchors(Vec3 targetEyes, Vec3 targetFeet, Vec3 caster) {
    }
}
