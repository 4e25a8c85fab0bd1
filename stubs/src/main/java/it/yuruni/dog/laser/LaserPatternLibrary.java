// Stand-in for DOG (not its code): two laser patterns, a pillar down onto the target and a line
// from the caster through it; a pick never repeats the last pattern. The stand-in's patterns do
// not change with the awakening or the health.
package it.yuruni.dog.laser;

import it.yuruni.dog.entity.projectile.DogLaserVolleyEntity.Beam;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public final class LaserPatternLibrary {
    private static final List<LaserPatternSpec> PATTERNS = List.of(
            new LaserPatternSpec("pillar", LaserPatternSpec.Spawn.TARGET,
                    (random, anchors) -> List.of(new Beam(anchors.targetFeet().add(0.0, 16.0, 0.0), new Vec3(0.0, -1.0, 0.0), 20.0F, 1.0F))),
            new LaserPatternSpec("line", LaserPatternSpec.Spawn.CASTER, (random, anchors) -> {
                Vec3 path = anchors.targetEyes().subtract(anchors.caster());
                return List.of(new Beam(anchors.caster(), path.normalize(), (float) path.length() + 8.0F, 1.0F));
            }));

    private LaserPatternLibrary() {
    }

    @Nullable
    public static LaserPatternSpec pick(RandomSource random, boolean awakened, float healthFrac, @Nullable LaserPatternSpec last) {
        List<LaserPatternSpec> choices = PATTERNS.stream().filter(pattern -> pattern != last).toList();
        return choices.isEmpty() ? null : choices.get(random.nextInt(choices.size()));
    }
}
