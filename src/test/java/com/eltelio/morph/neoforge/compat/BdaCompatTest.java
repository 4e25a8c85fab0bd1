/*
 * Tests bda dragon forms and the BdaFakeSync scheduler through CompatRun. Many checks read
 * captured console output through printed(), or read the combat phase byte on the client body.
 * Held abilities are driven by raw key presses and counted ticks. The scheduler test records which
 * callbacks have run after each tick.
 */
package com.eltelio.morph.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bda.common.entity.boss.RedDeathEntity;
import com.bda.common.entity.dragon.DeadlyNadderEntity;
import com.bda.common.entity.projectile.DeadlyNadderSpikeProjectile;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import standin.host.Out;

class BdaCompatTest {
    /**
     * True if any captured output line starts with the prefix; lines pile up until Out.clear(), so
     * earlier output also counts.
     */
    private static boolean printed(String start) {
        return Out.lines().stream().anyMatch(line -> line.startsWith(start));
    }

    /**
     * Reads COMBAT_PHASE from the body's synched entity data; callers pass the client body to see
     * what reached the client.
     */
    private static byte phase(RedDeathEntity body) {
        return body.getEntityData().get(RedDeathEntity.COMBAT_PHASE);
    }

    @Test
    void theNadderFlameBurnsTheTargetWhileHeldAndStopsOnRelease(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "bda:deadly_nadder")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            // Three held ticks must burn the zombie, switch the client body to FIRE and print a
            // client flame particle.
            run.run("key 1 press", "tick 3");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth() && zombie.isOnFire());
            DeadlyNadderEntity client = run.clientBody();
            assertEquals("FIRE", client.getNadderAction());
            assertTrue(printed("[client] particle minecraft:flame"));

            run.run("key 1 release", "tick 2");
            assertEquals("NONE", client.getNadderAction());
            assertTrue(run.trait(BdaNadderFireAbility.class).isOnCooldown());
            // Clearing output before one more tick makes the check cover only that tick: no client
            // particle of any kind may follow the release.
            Out.clear();
            run.run("tick");
            assertFalse(printed("[client] particle"));
        }
    }

    @Test
    void theSpinesFanOutAndHit(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "bda:deadly_nadder")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            run.run("look 0 10");
            run.use(2);
            // Five spikes are counted within 16 blocks of the zombie's box right after use, before
            // they land; five ticks later the zombie must be hurt.
            assertEquals(5, run.player().level().getEntitiesOfClass(DeadlyNadderSpikeProjectile.class, zombie.getBoundingBox().inflate(16)).size());
            assertEquals("SPIKE_GROUND", run.<DeadlyNadderEntity>clientBody().getNadderAction());
            run.run("tick 5");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        }
    }

    @Test
    void thePlasmaChargesSaysSoAndFiresByItself(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "bda:night_fury")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            // After 51 held ticks the action bar reports the charge, yet the zombie is still at
            // full health.
            run.run("look 0 5", "key 1 press", "tick 51");
            assertTrue(printed("[client] action bar: Plasma charged"));
            assertEquals(zombie.getMaxHealth(), zombie.getHealth());
            // The key is held 60 more ticks, then released; one tick later the zombie has lost
            // exactly 12 and the trait is cooling down.
            run.run("tick 60", "key 1 release", "tick");
            assertEquals(zombie.getMaxHealth() - 12.0F, zombie.getHealth());
            assertTrue(run.trait(BdaPlasmaBlastAbility.class).isOnCooldown());
        }
    }

    @Test
    void theBiteHitsWhatIsInTheBoxAheadAfterItsDelay(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "bda:red_death")) {
            Mob ahead = run.spawn("minecraft:zombie", 3.5, 64, 10);
            Mob behind = run.spawn("minecraft:zombie", 0.5, 64, -4);
            // The bite waits: right after use the zombie at x 3.5, z 10 is untouched, ten ticks
            // later it is dead, and the one at z -4 is never hit.
            run.use(1);
            assertEquals(ahead.getMaxHealth(), ahead.getHealth());
            run.run("tick 10");
            assertTrue(ahead.isDeadOrDying());
            assertEquals(behind.getMaxHealth(), behind.getHealth());
        }
    }

    @Test
    void theFlameWallThrowsLavaAfterTheRoarWindup(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "bda:red_death")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 9);
            run.run("look 0 20");
            run.use(2);
            run.run("tick 13");
            RedDeathEntity client = run.clientBody();
            // Fifteen ticks after the press (two inside use(), thirteen here) the client shows
            // phase 5 with no damage yet; ten ticks later it shows phase 6 and the zombie is hurt
            // and burning.
            assertEquals((byte) 5, phase(client));
            assertEquals(zombie.getMaxHealth(), zombie.getHealth());
            run.run("tick 10");
            assertEquals((byte) 6, phase(client));
            assertTrue(zombie.getHealth() < zombie.getMaxHealth() && zombie.isOnFire());
        }
    }

    @Test
    void theRoarSlowsWeakensAndScattersWhatIsNear(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "bda:red_death")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 6);
            // The zombie is made to target the player, so the roar can be shown to clear that
            // target.
            zombie.setTarget(run.player());
            run.spawn("bda:deadly_nadder", 0.5, 64, -6);
            run.use(3);
            assertTrue(zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) && zombie.hasEffect(MobEffects.WEAKNESS));
            assertTrue(zombie.getDeltaMovement().z > 0.0);
            assertNull(zombie.getTarget());
            // The roar must also print a server line naming the nadder spawned behind the player.
            assertTrue(printed("[server] DeadlyNadderEntity['Deadly Nadder'"));
        }
    }

    @Test
    void thePoseEngagesTheShellOnTheClientAndShowsAPhaseUntilItExpires(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "bda:red_death")) {
            RedDeathEntity client = run.clientBody();
            // Before any use only the client body is engaged, with phase 0; the server fake is not
            // engaged.
            assertTrue(client.isEngaged());
            assertEquals((byte) 0, phase(client));
            assertFalse(run.<RedDeathEntity>serverBody().isEngaged());
            run.use(3);
            // The pose shows phase 7 at once and is back to 0 after 60 ticks.
            assertEquals((byte) 7, phase(client));
            run.run("tick 60");
            assertEquals((byte) 0, phase(client));
        }
    }

    @Test
    void aTaskRunsOnceAfterItsDelayAndANewTimedCallReplacesTheOld(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "bda:night_fury")) {
            List<String> ran = new ArrayList<>();
            // The task waits 3 ticks, and both timed calls share the key "key", so the second,
            // lasting 4, replaces the first. Both start callbacks run within two ticks, and the
            // task runs on the third tick. By the eighth tick only "end 2" has run, never "end 1".
            BdaFakeSync.schedule(run.player(), 3, p -> ran.add("task"));
            BdaFakeSync.timed(run.player(), "key", 2, () -> ran.add("start 1"), p -> ran.add("end 1"));
            BdaFakeSync.timed(run.player(), "key", 4, () -> ran.add("start 2"), p -> ran.add("end 2"));
            run.run("tick 2");
            assertEquals(List.of("start 1", "start 2"), ran);
            run.run("tick");
            assertEquals(List.of("start 1", "start 2", "task"), ran);
            run.run("tick 5");
            assertEquals(List.of("start 1", "start 2", "task", "end 2"), ran);
        }
    }
}
