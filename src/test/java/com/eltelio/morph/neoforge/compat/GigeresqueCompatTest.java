/*
 * Tests the Gigeresque morphs alien, spitter, facehugger and popper, each in a fresh CompatRun
 * closed by try-with-resources. Zombies spawned at small positive z stand in front of the player,
 * whose start is restored elsewhere with "tp 0.5 64 0.5". Abilities fire through use(n) or through
 * "key n press/release" commands around ticks, and the tests check health, positions, riding,
 * effects, animations and placed blocks. Night-time game time, server and client bodies, ability
 * traits and captured Out lines are used wherever the behaviour depends on them.
 */
package com.eltelio.morph.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mods.cybercat.gigeresque.common.block.GigBlocks;
import mods.cybercat.gigeresque.common.entity.AlienEntity;
import mods.cybercat.gigeresque.common.status.effect.GigStatusEffects;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import standin.host.Out;
import standin.mods.AnimatedMob;

class GigeresqueCompatTest {
    /**
     * This is the default state of the full nest resin web. The nest tests compare a placed block
     * against it state for state, not just block for block.
     */
    private static final BlockState RESIN = GigBlocks.NEST_RESIN_WEB_FULL.get().defaultBlockState();

    @Test
    void alienMobsLeaveTheXenoAloneAndItsMeleeHitsHealIt(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:alien")) {
            Mob alien = run.spawn("gigeresque:alien", 0.5, 64, 5);
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2);
            alien.setTarget(run.player());
            zombie.setTarget(run.player());
            // The alien refuses the player as a target, and its getTarget stays null. The zombie
            // given the same call keeps the player, which shows the refusal is specific to alien
            // mobs.
            assertNull(alien.getTarget());
            assertEquals(run.player(), zombie.getTarget());
            // Health drops to 10 first so a heal can show. After the "attack id 2" command the
            // player must be above 11, so the melee hits restored more than one point.
            run.player().setHealth(10.0F);
            run.run("attack " + zombie.getId() + " 2");
            assertTrue(run.player().getHealth() > 11.0F);
            // Stone placed at y 65 directly over the player makes a one-block-high gap. Together
            // with sneaking, this puts the server body's crawling manager into crawling on the
            // next tick.
            run.player().level().setBlock(new BlockPos(0, 65, 0), Blocks.STONE.defaultBlockState(), 3);
            run.player().setShiftKeyDown(true);
            run.run("tick");
            assertTrue(run.<AlienEntity>serverBody().crawlingManager.isCrawling());
        }
    }

    @Test
    void theStrikeHitsAndPushesTheTarget(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:alien")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2.5);
            run.use(1);
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            // A z beyond the spawn point of 2.5 means the zombie was pushed away from the player.
            assertTrue(zombie.getZ() > 2.5);
        }
    }

    @Test
    void theLungeBitesAndItsAnimationHoldsAgainstTheIdleOne(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:alien")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 4);
            run.use(2);
            run.run("tick 5");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            // The lunge animation is still held on the client after 5 ticks. Ten more ticks bring
            // it back to idle.
            assertEquals("lunge", run.<AnimatedMob>clientBody().getAnimation());
            run.run("tick 10");
            assertEquals("idle", run.<AnimatedMob>clientBody().getAnimation());
        }
    }

    @Test
    void theKidnapCarriesThenExecutesAHeldVictim(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:alien")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2);
            run.use(3);
            // The kidnapped zombie rides the player.
            assertEquals(run.player(), zombie.getVehicle());
            // Key 3 is held for 45 ticks, released, and one more tick is run. The zombie must be
            // dead at that point, so holding while carrying triggers the execution.
            run.run("key 3 press", "tick 45", "key 3 release", "tick");
            assertFalse(zombie.isAlive());
        }
    }

    @Test
    void theHissMakesMobsDropThePlayerAndFlee(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:alien")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 4);
            zombie.setTarget(run.player());
            run.use(4);
            run.run("tick 10");
            assertNull(zombie.getTarget());
            // Starting 4 blocks away, the zombie must have dropped its target and be more than 6
            // blocks off after 10 ticks.
            assertTrue(zombie.distanceTo(run.player()) > 6.0F);
        }
    }

    @Test
    void theNestIsBuiltInTheDarkAndTakesACarriedHost(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:alien")) {
            // A game time of 13000 falls in the night part of the day cycle, which gives the nest
            // the darkness it needs.
            run.player().level().setGameTime(13000);
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2);
            // The zombie is picked up first so that the second nest use, after 600 ticks, has a
            // carried host to put in.
            run.use(3);
            run.use(5);
            // The first use places resin at (1, 65, 0), beside the player at head height.
            assertEquals(RESIN, run.player().level().getBlockState(new BlockPos(1, 65, 0)));
            run.run("tick 600");
            run.use(5);
            assertFalse(zombie.isPassenger());
            // The host no longer rides the player and has the eggmorphing effect, so it was set
            // into the nest.
            assertTrue(zombie.hasEffect(GigStatusEffects.EGGMORPHING));
        }
    }

    @Test
    void theSprintGivesSpeed(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:alien")) {
            run.use(6);
            // An amplifier of 2 is Speed III, and the ability also turns sprinting on.
            assertEquals(2, run.player().getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
            assertTrue(run.player().isSprinting());
        }
    }

    @Test
    void theChargeDashesIntoTheTargetAndKnocksItBack(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:alien")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            run.use(7);
            run.run("tick 30");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            // Starting at z 8, the zombie must be past z 9, so the dash knocked it further away.
            assertTrue(zombie.getZ() > 9.0);
        }
    }

    @Test
    void theDigBreaksWeakBlocksAhead(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:alien")) {
            // Dirt at (0, 65, 2) sits in front of the player at head height and has to be air
            // after the dig.
            BlockPos ahead = new BlockPos(0, 65, 2);
            run.player().level().setBlock(ahead, Blocks.DIRT.defaultBlockState(), 3);
            run.use(8);
            assertTrue(run.player().level().getBlockState(ahead).isAir());
        }
    }

    @Test
    void theNestResinLetsTheXenoThroughAndHoldsOthers(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:alien")) {
            run.player().level().setGameTime(13000);
            // At night the xeno builds a nest and then lunges through the resin. After 20 ticks it
            // is past z 2 with no eggmorphing.
            run.use(5);
            run.use(2);
            run.run("tick 20");
            assertTrue(run.player().getZ() > 2.0);
            assertFalse(run.player().hasEffect(GigStatusEffects.EGGMORPHING));
            // The player then turns into a facehugger, waits 40 ticks, returns to the start and
            // uses ability 1. This time the resin holds the player short of z 2 and applies
            // eggmorphing.
            run.run("/morph morph @s gigeresque:facehugger", "tick 40", "tp 0.5 64 0.5");
            run.use(1);
            run.run("tick 20");
            assertTrue(run.player().getZ() < 2.0);
            assertTrue(run.player().hasEffect(GigStatusEffects.EGGMORPHING));
        }
    }

    @Test
    void theAcidSpitHitsATargetInFront(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:spitter")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 5);
            // "look 0 5" faces straight ahead along +z with a slight downward pitch, towards the
            // zombie at z 5.
            run.run("look 0 5");
            run.use(1);
            run.run("tick 5");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        }
    }

    @Test
    void theSprayFiresWhileHeldAndCoolsDownOnRelease(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:spitter")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 3);
            // The spray fires only while key 2 is held. After 20 held ticks the zombie must
            // already be hurt.
            run.run("look 0 10", "key 2 press", "tick 20");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            run.run("key 2 release", "tick 2");
            // The cooldown is checked on the spray trait only after the release and two ticks, so
            // it starts on release and not while firing.
            assertTrue(run.trait(GigeresqueAcidSprayAbility.class).isOnCooldown());
        }
    }

    @Test
    void theFacehugLatchesOnAndASecondPressPopsOff(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:facehugger")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 3);
            run.use(1);
            run.run("tick 10");
            // After latching on, the player is the rider and the zombie the vehicle. The zombie is
            // also blinded and weakened.
            assertEquals(zombie, run.player().getVehicle());
            assertTrue(zombie.hasEffect(MobEffects.BLINDNESS) && zombie.hasEffect(MobEffects.WEAKNESS));
            // A second use of the same ability dismounts the player.
            run.use(1);
            assertFalse(run.player().isPassenger());
        }
    }

    @Test
    void theImplantImpregnatesTheHostAndDropsOff(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:facehugger")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 3);
            run.use(1);
            // Key 2 is held for 105 ticks while latched. After release, the host is impregnated
            // and the player no longer rides it.
            run.run("tick 10", "key 2 press", "tick 105", "key 2 release", "tick");
            assertTrue(zombie.hasEffect(GigStatusEffects.IMPREGNATION));
            assertFalse(run.player().isPassenger());
        }
    }

    @Test
    void theSporeBurstPoisonsWhatIsAround(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:popper")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2);
            run.use(1);
            // The spore burst poisons the zombie 2 blocks away at once, with no tick run.
            assertTrue(zombie.hasEffect(MobEffects.POISON));
        }
    }

    @Test
    void thePopHurtsAndThrowsBackWhatIsAroundAndLeavesGoo(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:popper")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2);
            // Output is cleared before the pop, so the goo line checked below must come from this
            // pop.
            Out.clear();
            run.use(2);
            // The zombie loses exactly 6. A positive z velocity means it was thrown away from the
            // player.
            assertEquals(zombie.getMaxHealth() - 6.0F, zombie.getHealth());
            assertTrue(zombie.getDeltaMovement().z > 0.0);
            assertTrue(Out.lines().stream().anyMatch(line -> line.startsWith("[server] Block{gigeresque:goo} at")));
        }
    }

    @Test
    void theGooTrailIsLeftOnlyWhileMoving(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "gigeresque:popper")) {
            // Sixty ticks of standing still leave (0, 64, 0) as air. The teleport to x 3.5
            // followed by 40 ticks leaves goo at (3, 64, 0).
            run.run("tick 60");
            assertTrue(run.player().level().getBlockState(new BlockPos(0, 64, 0)).isAir());
            run.run("tp 3.5 64 0.5", "tick 40");
            assertEquals(GigBlocks.GOO.get(), run.player().level().getBlockState(new BlockPos(3, 64, 0)).getBlock());
        }
    }
}
