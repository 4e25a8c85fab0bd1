/*
 * Tests the devourer morph end to end. Each test opens a fresh CompatRun on a JUnit temporary
 * directory with the player already morphed into dog:devourer, and try-with-resources closes it
 * even when an assertion fails. Wardens, whose health is large enough to take every hit, are
 * spawned at fixed coordinates: positive z lies ahead of the player and negative z behind. The
 * tests then trigger an ability through use(n) or console-style commands, advance ticks and assert
 * exact health losses. Client and server bodies are read separately to check what each side sees,
 * and captured output lines from Out show client-side effects.
 */
package com.eltelio.morph.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.yuruni.dog.entity.boss.DevourerHeadEntity;
import it.yuruni.dog.entity.boss.DevourerHeadEntity.ChargeTell;
import it.yuruni.dog.entity.projectile.DogFireballEntity;

import java.nio.file.Path;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import standin.host.Out;

/**
 * Every test repeats the same setup because each CompatRun owns its own game directory and world,
 * so no state carries over between tests.
 */
class DogCompatTest {
    @Test
    void theBiteLandsOnlyWhileSprintingAndTheBodyHurtsWhatItTouches(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "dog:devourer")) {
            Mob ahead = run.spawn("minecraft:warden", 0.5, 64, 2.2);
            // The second warden at z -4 lies behind the player, where only body contact can reach
            // it.
            Mob behind = run.spawn("minecraft:warden", 0.5, 64, -4);
            run.run("tick 2");
            assertEquals(ahead.getMaxHealth(), ahead.getHealth());
            // After two ticks without sprinting, the warden ahead is untouched and the one behind
            // has lost 20. The body hurts on contact, but the bite does nothing yet.
            assertEquals(behind.getMaxHealth() - 20.0F, behind.getHealth());

            // Sprinting is the only change before the next tick, so the 40 lost by the warden
            // ahead can only come from the bite.
            run.player().setSprinting(true);
            run.run("tick");
            assertEquals(ahead.getMaxHealth() - 40.0F, ahead.getHealth());
        }
    }

    @Test
    void theSurgeLocksThenSpeedsTheHeadAndHitsHarder(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "dog:devourer")) {
            Mob warden = run.spawn("minecraft:warden", 0.5, 64, 8);
            run.use(1);
            DevourerHeadEntity client = run.clientBody();
            // The tell is read on the client body right after use, before any tick, so LOCK must
            // already have reached the client.
            assertEquals(ChargeTell.LOCK, client.getChargeTell());
            run.run("tick 8");
            assertEquals(ChargeTell.SURGE, client.getChargeTell());
            // Out holds the printed lines; the "[client] warp burst" prefix shows the surge effect
            // ran on the client side.
            assertTrue(Out.lines().stream().anyMatch(line -> line.startsWith("[client] warp burst")));
            run.run("tick 20");
            // Ten ticks from the lock reach SURGE, and twenty more end the tell at NONE.
            assertEquals(ChargeTell.NONE, client.getChargeTell());
            assertTrue(run.player().getZ() > 8.0);
            // The player ends past the warden at z 8, and the warden has lost 60, more than the 40
            // a sprinting bite deals.
            assertEquals(warden.getMaxHealth() - 60.0F, warden.getHealth());
        }
    }

    @Test
    void theIncineratorThrowsThreeFireballsWhileSneaking(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "dog:devourer")) {
            Mob warden = run.spawn("minecraft:warden", 0.5, 64, 12);
            run.player().setShiftKeyDown(true);
            run.use(2);
            // Fireballs are counted across the whole level, not just nearby, so any extra or
            // missing throw fails the count of three.
            assertEquals(3, StreamSupport.stream(run.player().level().getAllEntities().spliterator(), false)
                    .filter(DogFireballEntity.class::isInstance).count());
            run.run("tick 5");
            // Five ticks later the warden has lost 18. The phase-two test expects 27 from the same
            // throw, a factor of 1.5.
            assertEquals(warden.getMaxHealth() - 18.0F, warden.getHealth());
        }
    }

    @Test
    void theDoombeamVolleyHurtsTheTargetForThePlayerAndSparesHim(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "dog:devourer")) {
            Mob warden = run.spawn("minecraft:warden", 0.5, 64, 6);
            run.use(3);
            run.run("tick 30");
            // 4 laser damage, tripled by the doombeam only when the player is the attacker
            assertEquals(warden.getMaxHealth() - 12.0F, warden.getHealth());
            // The player's health is compared with its maximum, so any splash from the beams onto
            // the player fails the test.
            assertEquals(run.player().getMaxHealth(), run.player().getHealth());
        }
    }

    @Test
    void theRiftLungeCarriesThePlayerAheadAndHurtsWhatIsNearOnArrival(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "dog:devourer")) {
            Mob warden = run.spawn("minecraft:warden", 4.5, 64, 32.5);
            run.use(4);
            // The lunge takes effect within the use call. With no ticks run, the player already
            // stands within half a block of the warden's z of 32.5.
            assertEquals(32.5, run.player().getZ(), 0.5);
            assertEquals(warden.getMaxHealth() - 40.0F, warden.getHealth());
        }
    }

    @Test
    void theRiftLungeTurnsThePlayerDownOntoItsTarget(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "dog:devourer")) {
            run.spawn("minecraft:iron_golem", 0.5, 64, 10.5);
            run.use(4);
            // A pitch of 90 degrees is straight down, so the lunge turns the player down onto the
            // golem.
            assertEquals(90.0F, run.player().getXRot(), 0.01F);
            run.run("tick 10");
            assertEquals(10.5, run.player().getZ(), 0.01);
            // Ten ticks later the player stands at the golem's z of 10.5, back on the ground at y
            // 64.
            assertEquals(64.0, run.player().getY(), 0.01);
        }
    }

    @Test
    void awakenGivesPhaseTwoItsBuffsAndItsMultiplier(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "dog:devourer")) {
            Mob warden = run.spawn("minecraft:warden", 0.5, 64, 12);
            run.use(5);
            assertTrue(run.<DevourerHeadEntity>serverBody().isPhaseTwo());
            // The phase-two flag is checked on both bodies, so it must be synced to the client as
            // well as set on the server.
            assertTrue(run.<DevourerHeadEntity>clientBody().isPhaseTwo());
            // An amplifier of 1 is level II of each effect.
            assertEquals(1, run.player().getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
            assertEquals(1, run.player().getEffect(MobEffects.REGENERATION).getAmplifier());
            run.use(2);
            run.run("tick 5");
            // The same incinerator throw that took 18 in the sneaking test now takes 27, which is
            // 18 × 1.5.
            assertEquals(warden.getMaxHealth() - 27.0F, warden.getHealth());
        }
    }

    @Test
    void theServerGhostHeadRunsNoStepOfItsOwn(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "dog:devourer")) {
            // A free devourer is spawned beside the ghost. The free one is pinned to a fixed z to
            // a millionth, which shows that the test world itself does not move it on this tick.
            DevourerHeadEntity wild = run.spawn("dog:devourer", 10.5, 64, 0.5);
            DevourerHeadEntity ghost = run.serverBody();
            int ticks = ghost.tickCount;
            run.run("tick");
            assertEquals(1.0, wild.getZ(), 1.0E-6);
            // The server ghost sits exactly on the player's position and its tickCount rises by
            // exactly one. It is ticked each tick but is placed by the player rather than moving
            // itself.
            assertEquals(run.player().position(), ghost.position());
            assertEquals(ticks + 1, ghost.tickCount);
        }
    }
}
