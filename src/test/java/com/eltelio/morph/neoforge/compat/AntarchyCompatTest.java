/*
 * Tests Antarchy forms and datapack-configured royal actions through CompatRun. Shots share
 * assertShotHits, which spawns a zombie at a given z, fires slot 1 and ticks twelve times. Area,
 * leap, summon and portal tests check exact health losses, player positions and entity counts.
 * Those counts are taken from a list of all server-level entities built by entities().
 */
package com.eltelio.morph.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.antarchy.content.entity.manticore.ManticoreEntity;
import com.eltelio.antarchy.content.entity.royal.RoyalIceSpikeEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

class AntarchyCompatTest {
    /**
     * Only the brutalfly adds an effect check, chosen by the id suffix; it passes if either poison
     * or slowness landed.
     */
    private static void assertShotHits(Path game, String mob, double z) {
        try (CompatRun run = new CompatRun(game, mob)) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, z);
            run.run("look 0 5");
            run.use(1);
            run.run("tick 12");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            if (mob.endsWith("brutalfly")) {
                assertTrue(zombie.hasEffect(MobEffects.POISON) || zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
            }
        }
    }

    private static List<Entity> entities(CompatRun run) {
        // Copies the server level's entities into a list, so each count or filter runs over one
        // snapshot.
        return StreamSupport.stream(run.player().serverLevel().getAllEntities().spliterator(), false).toList();
    }

    @Test
    void theBrutalflyOrbHitsAndPoisonsOrSlows(@TempDir Path game) {
        // The brutalfly orb is tested against a zombie at z 10, the two shorter shots at z 3.5.
        assertShotHits(game, "antarchy:brutalfly", 10.0);
    }

    @Test
    void theLucidBoltsHit(@TempDir Path game) {
        assertShotHits(game, "antarchy:lucid", 3.5);
    }

    @Test
    void theSpitBugSpitHits(@TempDir Path game) {
        assertShotHits(game, "antarchy:spit_bug", 3.5);
    }

    @Test
    void thePortalCarriesThePlayerBehindTheTargetAndHurtsWhatStandsAtTheExit(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "antarchy:nightmare")) {
            Mob target = run.spawn("minecraft:zombie", 0.5, 64, 5);
            // The target's yaw is set to 180 before the use. After 36 ticks the player must stand
            // at z 20 and y 64, where the pig was spawned, and the pig must have lost exactly 8.
            target.setYRot(180.0F);
            Mob atExit = run.spawn("minecraft:pig", 0.5, 64, 20);
            run.use(1);
            run.run("tick 36");
            assertEquals(20.0, run.player().getZ(), 0.01);
            assertEquals(64.0, run.player().getY(), 0.01);
            assertEquals(atExit.getMaxHealth() - 8.0F, atExit.getHealth());
        }
    }

    @Test
    void withNoTargetThePortalOpensBeyondTheCrosshairWhenLookingLevel(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "antarchy:nightmare")) {
            run.use(1);
            run.run("tick 36");
            // With nothing to aim at, the player ends at z 39.5 after the same 36 ticks.
            assertEquals(39.5, run.player().getZ(), 0.01);
        }
    }

    @Test
    void theBiteGivesDreadAndWeaknessAndHurts(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "antarchy:nightmare")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 3);
            run.use(2);
            // The dread effect is looked up by registry id, and orElseThrow fails the test if it
            // is not registered; the bite itself takes exactly 7.
            assertTrue(zombie.hasEffect(BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse("antarchy:dread")).orElseThrow()));
            assertTrue(zombie.hasEffect(MobEffects.WEAKNESS));
            assertEquals(zombie.getMaxHealth() - 7.0F, zombie.getHealth());
        }
    }

    @Test
    void theHardenBuffsThePlayerAndSetsFourScorpionsOnTheTarget(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "antarchy:emperor_scorpion")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 6);
            run.use(1);
            assertTrue(run.player().hasEffect(MobEffects.DAMAGE_RESISTANCE) && run.player().hasEffect(MobEffects.REGENERATION));
            // Besides the two buffs on the player, exactly four mobs in the level must be
            // targeting the zombie after one use.
            assertEquals(4, entities(run).stream().filter(e -> e instanceof Mob mob && mob.getTarget() == zombie).count());
        }
    }

    @Test
    void theWaterCannonHitsAndPushesOnlyWhatIsInFront(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "antarchy:toreterror")) {
            Mob ahead = run.spawn("minecraft:zombie", 0.5, 64, 6);
            Mob behind = run.spawn("minecraft:zombie", 0.5, 64, -3);
            run.use(1);
            // The zombie at z 6 loses exactly 6 and is pushed toward higher z; the one at z -3 is
            // untouched.
            assertEquals(ahead.getMaxHealth() - 6.0F, ahead.getHealth());
            assertTrue(ahead.getDeltaMovement().z > 0.0);
            assertEquals(behind.getMaxHealth(), behind.getHealth());
        }
    }

    @Test
    void theSpinHitsAllAround(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "antarchy:toreterror")) {
            Mob ahead = run.spawn("minecraft:zombie", 0.5, 64, 3);
            Mob behind = run.spawn("minecraft:zombie", 0.5, 64, -2);
            run.use(2);
            // The spin takes 7 from both sides, and the zombie behind is pushed toward lower z.
            assertEquals(ahead.getMaxHealth() - 7.0F, ahead.getHealth());
            assertEquals(behind.getMaxHealth() - 7.0F, behind.getHealth());
            assertTrue(behind.getDeltaMovement().z < 0.0);
        }
    }

    @Test
    void theJumpLeapsAndTheLandingShocksWhatIsAround(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "antarchy:toreterror")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 6);
            run.use(3);
            // Right after the jump the player is above y 64 and the zombie is still unhurt, so any
            // damage that follows comes from the landing.
            assertTrue(run.player().getY() > 64.0);
            assertEquals(zombie.getMaxHealth(), zombie.getHealth());
            // Waits in 20-tick steps, at most 50 of them (1000 ticks), until the zombie is hurt;
            // the landing shock must take exactly 8.
            for (int i = 0; i < 50 && zombie.getHealth() == zombie.getMaxHealth(); i++) {
                run.run("tick 20");
            }
            assertEquals(zombie.getMaxHealth() - 8.0F, zombie.getHealth());
        }
    }

    @Test
    void theManticoreSummonStaysAtItsLimit(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "minecraft:evoker")) {
            // Slot 2 of the evoker form is used three times, each followed by 300 ticks; exactly
            // three manticores must exist, each allied to the player.
            for (int i = 0; i < 3; i++) {
                run.use(2);
                run.run("tick 300");
            }
            List<Entity> manticores = entities(run).stream().filter(ManticoreEntity.class::isInstance).toList();
            assertEquals(3, manticores.size());
            assertTrue(manticores.stream().allMatch(manticore -> manticore.isAlliedTo(run.player())));
        }
    }

    @Test
    void theRoyalFireballAndIceSpikesHit(@TempDir Path game) throws IOException {
        // The datapack is written before the run starts, so the wither form loads with the
        // fireball on slot 1 and the ice spikes on slot 2.
        Path data = Files.createDirectories(game.resolve("world/datapacks/test/data/test/morph/mob"));
        Files.writeString(data.resolve("wither.json"), "{\"forEntity\": \"minecraft:wither\", \"traits\": ["
                + "{\"type\": \"abilityAntarchyRoyalAction\", \"slot\": 1, \"actionId\": \"king_fireball\"},"
                + "{\"type\": \"abilityAntarchyRoyalAction\", \"slot\": 2, \"actionId\": \"king_ice_spikes\"}]}");
        try (CompatRun run = new CompatRun(game, "minecraft:wither")) {
            Mob near = run.spawn("minecraft:zombie", 0.5, 64, 8);
            Mob far = run.spawn("minecraft:zombie", 0.5, 64, 16);
            run.use(1);
            run.run("tick 5");
            assertEquals(near.getMaxHealth() - 8.0F, near.getHealth());
            assertTrue(near.isOnFire());
            run.use(2);
            // Nine spikes are counted right after use; ten ticks later the zombie at z 16 has lost
            // exactly 6, while the one at z 8 lost 8 to the fireball and burns.
            assertEquals(9, entities(run).stream().filter(RoyalIceSpikeEntity.class::isInstance).count());
            run.run("tick 10");
            assertEquals(far.getMaxHealth() - 6.0F, far.getHealth());
        }
    }
}
