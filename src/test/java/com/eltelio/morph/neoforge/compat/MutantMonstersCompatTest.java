/*
 * Tests the Mutant Monsters morphs mutant zombie, mutant creeper, creeper minion, mutant enderman,
 * mutant skeleton, mutant snow golem and spider pig, each in its own CompatRun. Zombies and one
 * ravager are spawned in front of the player. The abilities are fired through use(n), held keys,
 * "attack" commands or "look" aims, with ticks run in between. A helper collects entities within
 * 32 blocks, and another asserts an exact health loss. The remaining checks cover positions,
 * effects, client-side body state, ownership and placed blocks.
 */
package com.eltelio.morph.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fuzs.mutantmonsters.world.entity.CreeperMinion;
import fuzs.mutantmonsters.world.entity.EndersoulClone;
import fuzs.mutantmonsters.world.entity.mutant.MutantCreeper;
import fuzs.mutantmonsters.world.entity.mutant.MutantEnderman;
import fuzs.mutantmonsters.world.entity.mutant.MutantSnowGolem;
import fuzs.mutantmonsters.world.entity.mutant.MutantZombie;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

class MutantMonstersCompatTest {
    /**
     * The player's box is grown by 32 blocks on every side. The entity searches here only see mobs
     * within that distance.
     */
    private static <T extends Entity> List<T> all(CompatRun run, Class<T> type) {
        return run.player().level().getEntitiesOfClass(type, run.player().getBoundingBox().inflate(32.0));
    }

    /**
     * Asserts the mob lost exactly this much, within 0.01. A value of 0 asserts that the mob was
     * not hurt at all.
     */
    private static void hurt(Mob mob, float by) {
        assertEquals(mob.getMaxHealth() - by, mob.getHealth(), 0.01F);
    }

    @Test
    void theSlamSendsAWaveUnderATargetInFront(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_zombie")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 5);
            run.use(1);
            run.run("tick 20");
            hurt(zombie, 6.0F);
        }
    }

    @Test
    void theHurlFlingsTheTargetUpAndLeapsAfterIt(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_zombie")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 5);
            // "look 0 20" aims along +z with a 20-degree downward pitch, which the hurl uses to
            // pick the zombie at z 5.
            run.run("look 0 20");
            run.use(2);
            run.run("tick 16");
            // After 16 ticks the zombie is above y 70, and the player has leapt forward past z 3
            // and off the ground above y 64.
            assertTrue(zombie.getY() > 70.0 && run.player().getZ() > 3.0 && run.player().getY() > 64.0);
        }
    }

    @Test
    void theRoarHurtsAroundAndRaisesZombiesThatSpareTheirOwner(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_zombie")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 5);
            run.use(3);
            run.run("tick 100");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            // The zombies raised by the roar are every zombie nearby except the spawned target,
            // and there must be at least three.
            List<Zombie> risen = all(run, Zombie.class).stream().filter(mob -> mob != zombie).toList();
            assertTrue(risen.size() >= 3);
            Zombie ally = risen.getFirst();
            // A raised zombie refuses the player as a target. Even a forced doHurtTarget leaves
            // the player at full health.
            ally.setTarget(run.player());
            assertNull(ally.getTarget());
            ally.doHurtTarget(run.player());
            assertEquals(run.player().getMaxHealth(), run.player().getHealth());
        }
    }

    @Test
    void theRisenZombiesLoadedAgainStillSpareTheirOwnerAndLeaveInTime(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_zombie")) {
            run.use(3);
            // The player is moved 1000 blocks off and back, with a tick after each move, before
            // the raised zombies are checked again.
            run.run("tick 100", "tp 1000.5 64 0.5", "tick", "tp 0.5 64 0.5", "tick");
            Zombie ally = all(run, Zombie.class).getFirst();
            ally.setTarget(run.player());
            assertNull(ally.getTarget());
            // After 600 more ticks no zombie remains within 32 blocks, so the raised zombies
            // expire.
            run.run("tick 600");
            assertTrue(all(run, Zombie.class).isEmpty());
        }
    }

    @Test
    void theLivesReachTheClientAndFallWhenTheUserIsSaved(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_zombie")) {
            assertEquals(3, run.<MutantZombie>clientBody().getRemainingLives());
            // The 100 damage must not kill the player. One tick later the client body shows one
            // life fewer, falling from 3 to 2.
            run.player().hurt(run.player().damageSources().generic(), 100.0F);
            run.run("tick");
            assertTrue(run.player().isAlive());
            assertEquals(2, run.<MutantZombie>clientBody().getRemainingLives());
        }
    }

    @Test
    void theJumpBombExplodesOnLandingAndSparesItsUser(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_creeper")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 6);
            run.run("look 0 15");
            run.use(1);
            // The jump-attack flag is already set on the client body right after use.
            assertTrue(run.<MutantCreeper>clientBody().isJumpAttacking());
            run.run("tick 40");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth() && run.player().getZ() > 6.0);
            // The blast hurt the zombie, but the player is at full health, so the bomb spares its
            // user.
            assertEquals(run.player().getMaxHealth(), run.player().getHealth());
        }
    }

    @Test
    void theChargeSlowsThornsAttackersAndHealsOnRelease(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_creeper")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2);
            // Health is set to 5, then key 2 is held for 50 ticks to charge, which slows the
            // player.
            run.player().setHealth(5.0F);
            run.run("key 2 press", "tick 50");
            assertTrue(run.player().hasEffect(MobEffects.MOVEMENT_SLOWDOWN) && run.<MutantCreeper>clientBody().isCharging());
            zombie.doHurtTarget(run.player());
            // The zombie's hit on the charging player sends back exactly 2 damage.
            hurt(zombie, 2.0F);
            run.run("key 2 release", "tick 2");
            // After release, health ends near 17 from the 5 set earlier, despite the zombie's hit,
            // so releasing the charge heals.
            assertEquals(17.0F, run.player().getHealth(), 0.5F);
        }
    }

    @Test
    void theMinionsAreThrownTamedToTheUser(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_creeper")) {
            run.use(3);
            List<CreeperMinion> minions = all(run, CreeperMinion.class);
            assertEquals(4, minions.size());
            // All four minions carry the player's UUID as owner.
            assertTrue(minions.stream().allMatch(minion -> run.player().getUUID().equals(minion.getOwnerUUID())));
        }
    }

    @Test
    void theFuseExplodesAndLeavesItsUserAtOneHealth(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:creeper_minion")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 3);
            run.use(1);
            run.run("tick 30");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            // The fuse hurts the zombie but leaves the user at exactly 1 health rather than dead.
            assertEquals(1.0F, run.player().getHealth());
        }
    }

    @Test
    void theBlockIsGrabbedIntoTheClientsHandAndThrownAtTheTarget(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_enderman")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            // Pitch 60 looks steeply down. The grab empties (0, 63, 2), the ground block in front,
            // and the client body's held-block slot 0 becomes non-zero.
            run.run("look 0 60");
            run.use(1);
            assertTrue(run.player().level().isEmptyBlock(new BlockPos(0, 63, 2)));
            assertTrue(run.<MutantEnderman>clientBody().getHeldBlock(0) > 0);
            // The player re-aims at pitch 10 and uses the same ability again to throw. After 20
            // ticks the zombie has lost 4 and the slot is back to 0.
            run.run("look 0 10", "tick 10");
            run.use(1);
            run.run("tick 20");
            hurt(zombie, 4.0F);
            assertEquals(0, run.<MutantEnderman>clientBody().getHeldBlock(0));
        }
    }

    @Test
    void theBlinkTeleportsAlongTheAim(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_enderman")) {
            run.run("look 0 10");
            run.use(2);
            // The blink carries the player past z 10 while keeping y at exactly 64, so it stays at
            // ground level.
            assertTrue(run.player().getZ() > 10.0 && run.player().getY() == 64.0);
        }
    }

    @Test
    void theTelesmashLiftsAndHurtsTheTarget(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_enderman")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            run.run("look 0 20");
            run.use(3);
            // Confusion is applied on use. Seventeen ticks later the zombie has lost 6 and hangs
            // above y 70.
            assertTrue(zombie.hasEffect(MobEffects.CONFUSION));
            run.run("tick 17");
            hurt(zombie, 6.0F);
            assertTrue(zombie.getY() > 70.0);
        }
    }

    @Test
    void theScreamHurtsAndSlowsAroundButLeavesTheUsersView(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_enderman")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            run.run("look 0 20");
            run.use(4);
            run.run("tick 40");
            hurt(zombie, 4.0F);
            assertTrue(zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
            // The local player's pitch is still the 20 set by "look", so the scream does not move
            // the user's own view.
            assertEquals(20.0F, run.host.localPlayer().getXRot());
        }
    }

    @Test
    void theClonesDrawTheMobsHuntingTheUser(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_enderman")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            zombie.setTarget(run.player());
            run.use(5);
            // Six clones appear, and the zombie that was hunting the player now targets one of
            // them.
            assertEquals(6, all(run, EndersoulClone.class).size());
            assertTrue(zombie.getTarget() instanceof EndersoulClone);
        }
    }

    @Test
    void theArrowHitsATargetInFront(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_skeleton")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            run.run("look 0 10");
            run.use(1);
            run.run("tick 10");
            hurt(zombie, 6.0F);
        }
    }

    @Test
    void theConstrictHurtsAndFlingsTheTarget(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_skeleton")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 3);
            run.run("look 0 30");
            run.use(2);
            run.run("tick 5");
            hurt(zombie, 7.0F);
            assertTrue(zombie.getY() > 64.0);
        }
    }

    @Test
    void aMeleeHitSweepsTheOthersInFront(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_skeleton")) {
            Mob hit = run.spawn("minecraft:zombie", 0.5, 64, 2.5);
            Mob beside = run.spawn("minecraft:zombie", 1.5, 64, 2);
            // The zombie behind the player at z -2 is outside the sweep. The zombie beside the hit
            // one, at (1.5, 2), loses 3.
            Mob behind = run.spawn("minecraft:zombie", 0.5, 64, -2);
            run.run("attack " + hit.getId() + " 3");
            hurt(beside, 3.0F);
            hurt(behind, 0.0F);
        }
    }

    @Test
    void theIceIsThrownAtTheTarget(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_snow_golem")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            run.use(1);
            // The client body shows the throw animation at once. The zombie has lost 4 after 20
            // ticks.
            assertEquals("throw", run.<MutantSnowGolem>clientBody().getAnimation());
            run.run("tick 20");
            hurt(zombie, 4.0F);
        }
    }

    @Test
    void theSnowGolemLeavesSnowAndFreezesWater(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:mutant_snow_golem")) {
            Level level = run.player().level();
            // Water at (1, 63, 0) lies under the path. After the teleport and one tick, the snow
            // golem has left snow at (0, 64, 1) and turned that water into frosted ice.
            level.setBlockAndUpdate(new BlockPos(1, 63, 0), Blocks.WATER.defaultBlockState());
            run.run("tp 0.5 64 1.5", "tick");
            assertTrue(level.getBlockState(new BlockPos(0, 64, 1)).is(Blocks.SNOW));
            assertTrue(level.getBlockState(new BlockPos(1, 63, 0)).is(Blocks.FROSTED_ICE));
        }
    }

    @Test
    void aMeleeHitWebsTheTargetAndHitsAWebbedTargetHarder(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:spider_pig")) {
            Mob ravager = run.spawn("minecraft:ravager", 0.5, 64, 2);
            Level level = run.player().level();
            // Attacks repeat with 11-tick gaps, at most 20 times, until a cobweb fills the
            // ravager's block. The loop does not fail if no web appears.
            for (int i = 0; i < 20 && !level.getBlockState(ravager.blockPosition()).is(Blocks.COBWEB); i++) {
                run.run("attack " + ravager.getId() + " 1", "tick 11");
            }
            float before = ravager.getHealth();
            run.run("attack " + ravager.getId() + " 1");
            // With the target webbed, a single further attack takes exactly 5.
            assertEquals(before - 5.0F, ravager.getHealth());
        }
    }

    @Test
    void aMeleeHitPoisons(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:spider_pig")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2);
            run.run("attack " + zombie.getId() + " 1");
            assertTrue(zombie.hasEffect(MobEffects.POISON));
        }
    }

    @Test
    void thePounceLeapsForward(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "mutantmonsters:spider_pig")) {
            run.use(1);
            // The pounce moves the player forward past z 1.5 and up above y 64 within the use
            // call.
            assertTrue(run.player().getZ() > 1.5 && run.player().getY() > 64.0);
        }
    }
}
