/*
 * Tests Cataclysm boss forms through CompatRun: the harbinger's missile and laser, the ender
 * guardian's slam and Ignis's leap. Each checks an exact health loss and, where the ability has
 * one, burning, slowness or push direction. A datapack test checks that a configured sound plays
 * once per use.
 */
package com.eltelio.morph.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import standin.host.Out;

class CataclysmCompatTest {
    @Test
    void theHarbingersMissileHitsAndItsLaserBurnsWhatIsOnIt(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "cataclysm:the_harbinger")) {
            Mob shot = run.spawn("minecraft:zombie", 0.5, 64, 5);
            run.run("look 0 20");
            run.use(2);
            run.run("tick 6");
            assertEquals(shot.getMaxHealth() - 8.0F, shot.getHealth());
            // Spawned after the missile has landed, so this zombie at x -2.5 is hurt only by the
            // laser, which takes exactly 8 and sets it burning right after use.
            Mob lasered = run.spawn("minecraft:zombie", -2.5, 64, 5);
            run.run("look 30 20");
            run.use(1);
            assertEquals(lasered.getMaxHealth() - 8.0F, lasered.getHealth());
            assertTrue(lasered.isOnFire());
        }
    }

    @Test
    void theGuardiansSlamHitsSlowsAndPushesWhatIsAround(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "cataclysm:ender_guardian")) {
            Mob ahead = run.spawn("minecraft:zombie", 0.5, 64, 3);
            Mob behind = run.spawn("minecraft:zombie", 0.5, 64, -2);
            run.use(2);
            // Both sides lose exactly 6 and are slowed; only the zombie behind is checked for a
            // push toward lower z.
            for (Mob zombie : new Mob[]{ahead, behind}) {
                assertEquals(zombie.getMaxHealth() - 6.0F, zombie.getHealth());
                assertTrue(zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
            }
            assertTrue(behind.getDeltaMovement().z < 0.0);
        }
    }

    @Test
    void ignisLeapsAndBurnsOnlyWhatIsInFront(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "cataclysm:ignis")) {
            Mob ahead = run.spawn("minecraft:zombie", 0.5, 64, 4);
            Mob behind = run.spawn("minecraft:zombie", 0.5, 64, -2);
            run.use(2);
            // The leap carries the player past z 1; the zombie at z 4 loses exactly 10, burns and
            // is pushed toward higher z, while the one behind is untouched.
            assertTrue(run.player().getZ() > 1.0);
            assertEquals(ahead.getMaxHealth() - 10.0F, ahead.getHealth());
            assertTrue(ahead.isOnFire() && ahead.getDeltaMovement().z > 0.0);
            assertEquals(behind.getMaxHealth(), behind.getHealth());
        }
    }

    @Test
    void aConfiguredSoundPlaysOnceForOneShot(@TempDir Path game) throws IOException {
        Path data = Files.createDirectories(game.resolve("world/datapacks/test/data/test/morph/mob"));
        // Gives the harbinger's missile trait a sound id; clearing output before use makes the
        // count cover one shot, which must print exactly one cataclysm sound line.
        Files.writeString(data.resolve("the_harbinger.json"), "{\"forEntity\": \"cataclysm:the_harbinger\", \"traits\": ["
                + "{\"type\": \"abilityCataclysmWitherMissile\", \"slot\": 1, \"soundEventId\": \"cataclysm:death_laser\"}]}");
        try (CompatRun run = new CompatRun(game, "cataclysm:the_harbinger")) {
            Out.clear();
            run.use(1);
            assertEquals(1, Out.lines().stream().filter(line -> line.startsWith("[server] sound cataclysm:")).count());
        }
    }
}
