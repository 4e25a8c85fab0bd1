/*
 * Tests Ice and Fire morphs: fire dragon, hydra, stymphalian bird, gorgon, dread lich and death
 * worm. Each test opens its own CompatRun and hits a zombie spawned in front of the player. Two
 * helpers check captured output prefixes and collect entities of a class within 16 blocks of the
 * player, for counting projectiles and summons. The breath tests also check the client body's
 * flags and the charge ability trait's cooldown after the key is released or the form is left.
 */
package com.eltelio.morph.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.DreadLichEntity;
import com.iafenvoy.iceandfire.entity.FireDragonChargeEntity;
import com.iafenvoy.iceandfire.entity.HydraBreathEntity;
import com.iafenvoy.iceandfire.entity.StymphalianFeatherEntity;
import com.iafenvoy.iceandfire.registry.IafEntities;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import standin.host.Out;

class IceAndFireCompatTest {
    /**
     * True if any captured Out line starts with the given prefix. This works only because nothing
     * here clears Out within a test.
     */
    private static boolean printed(String start) {
        return Out.lines().stream().anyMatch(line -> line.startsWith(start));
    }

    /**
     * The player's bounding box is grown by 16 blocks on every side, so only entities that close
     * are found.
     */
    private static <T extends Entity> List<T> near(CompatRun run, Class<T> type) {
        return run.player().level().getEntitiesOfClass(type, run.player().getBoundingBox().inflate(16));
    }

    @Test
    void theDragonBreathesThroughItsBodyWhileHeldAndStopsOnRelease(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "iceandfire:fire_dragon")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 5);
            // Key 1 held for 3 ticks must already hurt the zombie 5 blocks ahead.
            run.run("key 1 press", "tick 3");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            DragonBaseEntity client = run.clientBody();
            assertTrue(client.isBreathingFire());
            // The client body is breathing with 25 fire-breath ticks. The hold state reaches the
            // client, not just the server.
            assertEquals(25, client.getFireBreathTicks());

            run.run("key 1 release", "tick 2");
            assertFalse(client.isBreathingFire());
            assertTrue(run.trait(IceAndFireDragonChargeAbility.class).isOnCooldown());
            // The charges present after release are snapshotted. After one more tick the nearby
            // set must be a subset of the snapshot, so no new charge is fired once the key is up.
            List<FireDragonChargeEntity> charges = near(run, FireDragonChargeEntity.class);
            run.run("tick");
            assertTrue(charges.containsAll(near(run, FireDragonChargeEntity.class)));
        }
    }

    @Test
    void theBreathStopsAndCoolsDownWhenItsFormIsLeft(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "iceandfire:fire_dragon")) {
            DragonBaseEntity server = run.serverBody();
            IceAndFireDragonChargeAbility breath = run.trait(IceAndFireDragonChargeAbility.class);
            // The form changes to pig while the key is still down. The release then arrives with
            // no dragon form, yet breathing must stop on the old server body and the cooldown must
            // start.
            run.run("key 1 press", "tick 3", "/morph morph @s minecraft:pig", "key 1 release", "tick 2");
            assertFalse(server.isBreathingFire());
            assertTrue(breath.isOnCooldown());
        }
    }

    @Test
    void theHydraSpitsOneBreathThatHits(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "iceandfire:hydra")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 5);
            run.use(1);
            // Exactly one breath entity is within 16 blocks straight after use.
            assertEquals(1, near(run, HydraBreathEntity.class).size());
            run.run("tick 20");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        }
    }

    @Test
    void theFeathersFanOutAndHit(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "iceandfire:stymphalian_bird")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            run.use(1);
            List<StymphalianFeatherEntity> feathers = near(run, StymphalianFeatherEntity.class);
            assertEquals(5, feathers.size());
            // The x velocities are rounded to hundredths and must give five distinct values, so
            // each of the five feathers flies on its own heading.
            assertEquals(5, feathers.stream().map(f -> Math.round(f.getDeltaMovement().x * 100)).distinct().count());
            run.run("tick 5");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        }
    }

    @Test
    void theGorgonStareSlowsTheTargetAndTurnsItsEyes(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "iceandfire:gorgon")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 5);
            run.use(1);
            assertTrue(zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) && zombie.hasEffect(MobEffects.DIG_SLOWDOWN));
            // A yaw of ±180 faces -z, back toward the player, so the stare turned the zombie's
            // eyes onto the user.
            assertEquals(180.0F, Math.abs(zombie.getYRot()), 0.5F);
            assertTrue(printed("[client] animation scare on GorgonEntity"));
        }
    }

    @Test
    void theLichSummonsThrallsThatTargetItsTarget(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "iceandfire:dread_lich")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 6);
            run.use(1);
            // Only mobs whose type is the dread thrall entity are counted.
            List<Mob> thralls = near(run, Mob.class).stream().filter(m -> m.getType() == IafEntities.DREAD_THRALL.get()).toList();
            assertEquals(2, thralls.size());
            assertTrue(thralls.stream().allMatch(t -> t.getTarget() == zombie));
            // The server body's minion count must match the two thralls.
            assertEquals(2, run.<DreadLichEntity>serverBody().getMinionCount());
            assertTrue(printed("[client] animation summon on DreadLichEntity"));
        }
    }

    @Test
    void theDeathWormLungesAndBites(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "iceandfire:death_worm")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 3);
            run.use(1);
            // The bite removes exactly 6, and the player has moved past z 1 toward the zombie at z
            // 3.
            assertEquals(zombie.getMaxHealth() - 6.0F, zombie.getHealth());
            assertTrue(run.player().getZ() > 1.0);
        }
    }
}
