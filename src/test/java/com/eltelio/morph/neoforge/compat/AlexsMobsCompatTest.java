/*
 * Checks Alex's Mobs forms through CompatRun: each test morphs the player, spawns a zombie a few
 * blocks along z, uses slot 1 and reads the zombie's health, effects or the client body's
 * animation.
 */
package com.eltelio.morph.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.alexthe666.alexsmobs.entity.EntityStraddler;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;

class AlexsMobsCompatTest {
    @Test
    void theMosquitoSpitHitsATargetInFront(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "alexsmobs:crimson_mosquito")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 5);
            run.run("look 0 5");
            run.use(1);
            // Five ticks let the spit travel; only a health drop is checked, not an amount.
            run.run("tick 5");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        }
    }

    @Test
    void theSprayBlindsAndSlowsTheLookTarget(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "alexsmobs:skunk")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 4);
            run.use(1);
            // The spray acts at once: both effects are read right after use, with no extra ticks.
            assertTrue(zombie.hasEffect(MobEffects.BLINDNESS) && zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        }
    }

    @Test
    void theStraddlerLaunchesWithItsAnimationOnTheClient(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "alexsmobs:straddler")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 5);
            run.run("look 0 10");
            run.use(1);
            run.run("tick 5");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            // The launch animation is read from the client body, not the server fake.
            assertEquals(EntityStraddler.ANIMATION_LAUNCH, run.<EntityStraddler>clientBody().getAnimation());
        }
    }
}
