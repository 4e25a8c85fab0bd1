/*
 * Drives morph abilities for Alex's Caves forms through CompatRun. Each test morphs the player
 * into a form, spawns zombies along the z axis, and fires an ability with use() or with raw key
 * presses and ticks. It then checks health, effects, cooldown state, and the server fake and
 * client bodies. Each run works in its own temporary game folder, and the try block stops the host
 * when the test ends.
 */
package com.eltelio.morph.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.alexmodguy.alexscaves.server.entity.living.LicowitchEntity;
import com.github.alexmodguy.alexscaves.server.entity.living.MagnetronEntity;
import com.github.alexmodguy.alexscaves.server.entity.living.TremorzillaEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import standin.host.Out;

class AlexsCavesCompatTest {
    @Test
    void theGumballHitsATargetInFront(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "alexscaves:gumbeeper")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 5);
            run.run("look 0 5");
            run.use(1);
            // Five extra ticks give the gumball time to reach the zombie before health is read;
            // the check is only that health fell, not by a set amount.
            run.run("tick 5");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            assertTrue(run.trait(AlexsCavesProjectileAbility.class).isOnCooldown());
        }
    }

    @Test
    void theBeamBurnsWhatItCrossesWhileHeldAndCoolsDownOnRelease(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "alexscaves:tremorzilla")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            // The key stays pressed through eight ticks, so the beam is checked while still held,
            // and its cooldown must not have started yet.
            run.run("look 0 45", "key 1 press", "tick 8");
            TremorzillaEntity client = run.clientBody();
            assertTrue(client.isFiring());
            assertNotNull(client.beamServerTarget);
            assertTrue(zombie.getHealth() < zombie.getMaxHealth() && zombie.isOnFire());
            AlexsCavesTremorzillaBeamAbility beam = run.trait(AlexsCavesTremorzillaBeamAbility.class);
            assertFalse(beam.isOnCooldown());

            // Releasing the key and ticking twice must end firing on the client body and start the
            // beam's cooldown.
            run.run("key 1 release", "tick 2");
            assertFalse(client.isFiring());
            assertTrue(beam.isOnCooldown());
        }
    }

    @Test
    void theBeamStopsAndCoolsDownWhenItsFormIsLeft(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "alexscaves:tremorzilla")) {
            // Body and trait are fetched before the morph, because serverBody() and trait() read
            // the current morph, which then becomes the pig.
            TremorzillaEntity server = run.serverBody();
            AlexsCavesTremorzillaBeamAbility beam = run.trait(AlexsCavesTremorzillaBeamAbility.class);
            // The form is left while the beam is held and the key is released afterwards; the old
            // server body must still stop firing and the old beam trait must cool down.
            run.run("key 1 press", "tick 8", "/morph morph @s minecraft:pig", "key 1 release", "tick 2");
            assertFalse(server.isFiring());
            assertTrue(beam.isOnCooldown());
        }
    }

    @Test
    void aRefusedUseStartsNoCooldown(@TempDir Path game) throws IOException {
        Path data = Files.createDirectories(game.resolve("world/datapacks/test/data/test/morph/mob"));
        // Gives the zombie form the beam trait through a datapack written before the run is built,
        // since the CompatRun constructor starts the host on this world folder.
        Files.writeString(data.resolve("zombie.json"), "{\"forEntity\": \"minecraft:zombie\", \"traits\": [{\"type\": \"abilityAlexsCavesTremorzillaBeam\"}]}");
        try (CompatRun run = new CompatRun(game, "minecraft:zombie")) {
            // The zombie form has no tremorzilla body, so holding and releasing the key here is a
            // refused use, and it must leave the trait off cooldown.
            run.run("key 1 press", "tick 3", "key 1 release", "tick");
            assertFalse(run.trait(AlexsCavesTremorzillaBeamAbility.class).isOnCooldown());
        }
    }

    @Test
    void theMagnetronHurtsAndPullsWhatIsAroundWithAPunch(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "alexscaves:magnetron")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            run.use(1);
            // The punch takes exactly 4 health, and a negative z velocity shows the zombie at z 8
            // is pulled toward lower z.
            assertEquals(zombie.getMaxHealth() - 4.0F, zombie.getHealth());
            assertTrue(zombie.getDeltaMovement().z < 0.0);
            MagnetronEntity client = run.clientBody();
            assertTrue(client.isFormed());
            // The client body must show the magnetron formed and copy the server fake's attack
            // pose.
            assertEquals(run.<MagnetronEntity>serverBody().getAttackPose(), client.getAttackPose());
        }
    }

    @Test
    void theHexWeakensTheTargetAndRaisesAPossessedMob(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "alexscaves:licowitch")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 5);
            run.use(1);
            assertEquals(zombie.getMaxHealth() - 5.0F, zombie.getHealth());
            assertTrue(zombie.hasEffect(MobEffects.WEAKNESS));
            LicowitchEntity witch = run.serverBody();
            // Exactly one possessed mob is tracked; its UUID is looked up in the server level to
            // check that it now targets the hexed zombie.
            assertEquals(1, witch.getPossessedUUIDs().size());
            Mob possessed = (Mob) run.player().serverLevel().getEntity(witch.getPossessedUUIDs().iterator().next());
            assertEquals(zombie, possessed.getTarget());
            // The hex also plays the first spell animation on the client body.
            assertEquals(LicowitchEntity.ANIMATION_SPELL_0, run.<LicowitchEntity>clientBody().getAnimation());
        }
    }

    @Test
    void aConfiguredLineAttackHitsAndPushesOnlyWhatIsInFront(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "alexscaves:forsaken")) {
            Mob ahead = run.spawn("minecraft:zombie", 0.5, 64, 8);
            Mob behind = run.spawn("minecraft:zombie", 0.5, 64, -3);
            // Clearing output first makes the sound count cover only this use, so exactly one roar
            // line is expected.
            Out.clear();
            run.use(1);
            // The zombie at z 8 loses exactly 8 and is pushed toward higher z, while the one at z
            // -3 stays at full health.
            assertEquals(ahead.getMaxHealth() - 8.0F, ahead.getHealth());
            assertTrue(ahead.getDeltaMovement().z > 0.0);
            assertEquals(behind.getMaxHealth(), behind.getHealth());
            assertEquals(1, Out.lines().stream().filter(line -> line.startsWith("[server] sound minecraft:entity.warden.roar")).count());
        }
    }
}
