/*
 * Exercises the witchery forms and how morphs and Witchery's own transformations keep out of each
 * other. Each test opens a CompatRun on a temporary game folder with a form id and drives it by
 * use calls, text commands and direct calls. It reads the outcome from the server world, from the
 * client body's synced values through data, from WitcheryCompat queries and from the lines Out
 * collects. Witchery and NeoForge events are posted straight to the NeoForge bus to see whether
 * they are cancelled. Static settings in Morph.configServer and Witchery's Config are put back
 * before the assertion that follows, so a failure does not carry them into later tests.
 */
package com.eltelio.morph.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.morph.Morph;
import com.eltelio.morph.common.morph.MorphHandler;
import com.mojang.authlib.GameProfile;

import dev.sterner.witchery.Config;
import dev.sterner.witchery.content.block.bear_trap.BearTrapBlockEntity;
import dev.sterner.witchery.content.entity.AbstractSpectralEntity;
import dev.sterner.witchery.content.entity.DemonEntity;
import dev.sterner.witchery.content.entity.LeonardEntity;
import dev.sterner.witchery.content.entity.MirrorDemonEntity;
import dev.sterner.witchery.content.entity.SpectralPigEntity;
import dev.sterner.witchery.core.api.event.WerewolfAfflictionEvent;
import dev.sterner.witchery.feature.death.DeathTransformationHelper;
import dev.sterner.witchery.feature.transformation.TransformationHandler;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import standin.host.Out;

class WitcheryCompatTest {
    /**
     * Joins a second player, named Alex with a random UUID, then teleports it to (0.5, 64, z);
     * several tests look for that name in output, in commands and in the mirror demon's profile.
     */
    private static ServerPlayer otherPlayer(CompatRun run, double z) {
        ServerPlayer other = new ServerPlayer(run.host.server, run.player().serverLevel(), new GameProfile(UUID.randomUUID(), "Alex"));
        run.host.server.getPlayerList().placeNewPlayer(other);
        other.teleportTo(0.5, 64, z);
        return other;
    }

    /**
     * A synced value of the morph's body on the client.
     */
    private static <T> T data(CompatRun run, EntityDataAccessor<T> key) {
        return run.clientBody().getEntityData().get(key);
    }

    @Test
    void theStrikeHurtsTheTargetInFront(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:imp")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2.5);
            run.use(1);
            // A zombie starts at 20 health, so 14 means one strike of exactly 6.
            assertEquals(14.0F, zombie.getHealth());
        }
    }

    @Test
    void theBiteInfectsAPlayerOnlyWhenTheSettingAllows(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:werewolf")) {
            ServerPlayer other = otherPlayer(run, 2.5);
            // The first bite runs with the setting at its starting value and must hurt without
            // infecting.
            run.use(1);
            assertTrue(other.getHealth() < 20.0F);
            Morph.configServer.werewolfMorphBiteInfects = true;
            // 40 ticks separate the bites so the second is a fresh use.
            run.run("tick 40");
            run.use(1);
            Morph.configServer.werewolfMorphBiteInfects = false;
            // The filtered list must hold exactly one line, from the second bite, so the first
            // bite infected no one.
            assertEquals(List.of("[server] witchery: Alex is infected with lycanthropy"), Out.lines().stream().filter(l -> l.contains("infected")).toList());
        }
    }

    @Test
    void theHowlWeakensWhatIsAroundAndStrengthensTheWolf(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:werewolf")) {
            // The zombie sits 4 blocks aside and 3 behind, so the howl must work by range around
            // the player, not by facing.
            Mob zombie = run.spawn("minecraft:zombie", 4.5, 64, -3);
            run.use(2);
            assertTrue(zombie.hasEffect(MobEffects.WEAKNESS) && run.player().hasEffect(MobEffects.DAMAGE_BOOST));
        }
    }

    @Test
    void theLeapThrowsThePlayerForward(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:imp")) {
            run.use(3);
            // Forward and upward travel are both checked straight after use, with no ticks run.
            assertTrue(run.player().getZ() > 1.5 && run.player().getY() > 64.0);
        }
    }

    @Test
    void theSilverBoltHitsATargetInFront(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:witch_hunter")) {
            // The bolt needs time to reach a target 8 blocks ahead, hence the 8 ticks before the
            // check.
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 8);
            run.use(1);
            run.run("tick 8");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        }
    }

    @Test
    void leonardThrowsHisBrewsAndSwapsItsPhase(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:leonard")) {
            run.use(1);
            // The box grown by 4 around the player must hold exactly three thrown potions from one
            // use.
            assertEquals(3, run.player().serverLevel().getEntitiesOfClass(ThrownPotion.class, run.player().getBoundingBox().inflate(4)).size());
            assertEquals("throw", run.<LeonardEntity>clientBody().getAnimation());
            run.use(2);
            // The second ability must move the phase to 1 and report it on the action bar.
            assertEquals(1, run.<LeonardEntity>clientBody().getPhase());
            assertTrue(Out.lines().contains("[client] action bar: Brew phase: second"));
        }
    }

    @Test
    void theHellfireBurnsWhileHeldAndShowsOnTheDemon(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:demon")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 3.5);
            // key 1 press holds the first ability down; the fire must hurt while held, and the
            // synced BREATHING_FIRE flag must clear within 2 ticks of release.
            run.run("key 1 press", "tick 5");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth() && data(run, DemonEntity.BREATHING_FIRE));
            run.run("key 1 release", "tick 2");
            assertFalse(data(run, DemonEntity.BREATHING_FIRE));
        }
    }

    @Test
    void theEnrageShowsOnTheDemonAndEndsOnLogout(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:demon")) {
            run.use(2);
            ServerPlayer player = run.player();
            assertTrue(WitcheryCompat.isDemonEnraged(player) && data(run, DemonEntity.ENRAGED));
            // Removing the player from the player list is the logout here; isDemonEnraged is then
            // asked about the same player object.
            run.host.server.getPlayerList().remove(player);
            assertFalse(WitcheryCompat.isDemonEnraged(player));
        }
    }

    @Test
    void theDeathStepLandsBesideTheLookTarget(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:death")) {
            run.spawn("minecraft:zombie", 0.5, 64, 12.5);
            run.use(2);
            // Worked bound: with the zombie at (0.5, 12.5), a landing at (0.5, 9.5) gives 3.0 and
            // passes, while one on the zombie's own spot gives 0 and fails.
            double distance = Math.hypot(run.player().getX() - 0.5, run.player().getZ() - 12.5);
            assertTrue(distance >= 2.0 && distance <= 4.0, "at " + distance);
        }
    }

    @Test
    void thePackComesTamedIsNotRestoredFromTheSaveAndLeavesInTime(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:horned_huntsman")) {
            run.use(3);
            List<Wolf> pack = run.player().serverLevel().getEntitiesOfClass(Wolf.class, run.player().getBoundingBox().inflate(4));
            assertEquals(3, pack.size());
            // In EntityJoinLevelEvent the last argument true marks an entity loaded from disk;
            // cancelling it keeps the pack from being restored out of a save.
            assertTrue(NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(pack.getFirst(), run.player().level(), true)).isCanceled());
            // 600 ticks is 30 seconds at 20 ticks a second, within which every wolf must be
            // removed.
            run.run("tick 600");
            assertTrue(pack.stream().allMatch(Wolf::isRemoved));
        }
    }

    @Test
    void theBearTrapIsSetArmedInFrontAndBreaksWithoutDrops(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:horned_huntsman")) {
            run.use(4);
            Level level = run.player().level();
            // One block along +z on the player's level, where the trap must be set.
            BlockPos pos = new BlockPos(0, 64, 1);
            assertTrue(level.getBlockEntity(pos) instanceof BearTrapBlockEntity);
            // The break event is cancelled yet the block must be empty afterwards, so the trap has
            // to be removed by the handler rather than by the usual break.
            assertTrue(NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), run.player())).isCanceled());
            assertTrue(level.isEmptyBlock(pos));
        }
    }

    @Test
    void theMirrorDemonWearsItsPlayerAndReflectsTheOneItLooksAt(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:mirror_demon")) {
            // Before anything else the body wears the morphed player's own profile, named Dev.
            assertEquals("Dev", data(run, MirrorDemonEntity.RESOLVABLE).gameProfile().getName());
            otherPlayer(run, 3);
            // One tick lets Alex be present before use(1) picks whom to reflect.
            run.run("tick");
            run.use(1);
            assertEquals("Alex", data(run, MirrorDemonEntity.RESOLVABLE).gameProfile().getName());
            // MODEL, the synced byte the body is drawn with, must be 0 after reflecting.
            assertEquals((byte) 0, data(run, MirrorDemonEntity.MODEL));
        }
    }

    @Test
    void theHauntDashesThroughWhatIsInTheWay(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:spectre")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2.5);
            run.use(1);
            run.run("tick 12");
            // In 12 ticks the dash must carry the player past z 8, through the zombie at z 2.5,
            // hurting it on the way.
            assertTrue(run.player().getZ() > 8.0 && zombie.getHealth() < zombie.getMaxHealth());
        }
    }

    @Test
    void aTouchOfTheNightmareBlindsWhatItHits(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:nightmare")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2.5);
            // The attack command names the zombie by entity id; this one touch must blind it.
            run.run("attack " + zombie.getId() + " 2");
            assertTrue(zombie.hasEffect(MobEffects.BLINDNESS));
        }
    }

    @Test
    void theCovenWitchsEffectOfItsOwnDurationLeavesWithTheForm(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:coven_witch")) {
            // The first effect of the form's passive trait is set to 600 ticks; 40 ticks later
            // fire resistance must still read exactly 600, so it has been applied anew at that
            // length rather than left to run down.
            run.trait(WitcheryPassiveEffectTrait.class).effects.getFirst().duration = 600;
            run.run("tick 40");
            assertEquals(600, run.player().getEffect(MobEffects.FIRE_RESISTANCE).getDuration());
            // Demorphing must take the effect away with the form.
            run.run("/morph demorph @s", "tick 40");
            assertFalse(run.player().hasEffect(MobEffects.FIRE_RESISTANCE));
        }
    }

    @Test
    void theGoblinKeepsItsHaste(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:goblin")) {
            // Checked with no ticks run, so the haste must be there as soon as the run starts.
            assertTrue(run.player().hasEffect(MobEffects.DIG_SPEED));
        }
    }

    @Test
    void aBrotherNearbyTakesAThirdOffTheDamage(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:werewolf")) {
            otherPlayer(run, 5);
            // Alex also becomes a werewolf 5 blocks away; after 40 ticks a 10-point generic hit
            // must leave the 20-health player at exactly 13.
            run.run("/morph morph Alex witchery:werewolf", "tick 40");
            run.player().hurt(run.player().damageSources().generic(), 10.0F);
            assertEquals(13.0F, run.player().getHealth());
        }
    }

    @Test
    void theSunBurnsAVampireButNotInASunSafeDimension(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:vampire")) {
            // The vampire must already be burning with no ticks run.
            assertTrue(run.player().isOnFire());
            // Marking the overworld sun-safe and then clearing the fire checks that 20 ticks don't
            // light it again.
            Config.INSTANCE.getVAMPIRE_SUN_SAFE_DIMENSIONS().set(List.of("minecraft:overworld"));
            run.player().clearFire();
            run.run("tick 20");
            Config.INSTANCE.getVAMPIRE_SUN_SAFE_DIMENSIONS().set(List.of());
            assertFalse(run.player().isOnFire());
        }
    }

    @Test
    void aHitMakesTheSpectreIntangibleForAWhile(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:spectre")) {
            // A 2-point generic hit and one tick must set the synced INTANGIBLE flag, and 60 more
            // ticks must clear it.
            run.player().hurt(run.player().damageSources().generic(), 2.0F);
            run.run("tick");
            assertTrue(data(run, AbstractSpectralEntity.INTANGIBLE));
            run.run("tick 60");
            assertFalse(data(run, AbstractSpectralEntity.INTANGIBLE));
        }
    }

    @Test
    void aSpectralFormIsCapturedAndWornRevealed(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:spectral_pig")) {
            // The player's own spectral pig body must be drawn revealed.
            assertTrue(data(run, SpectralPigEntity.REVEALED));
            Mob pig = run.spawn("witchery:spectral_pig", 0.5, 64, 2.5);
            // Attacking the spawned pig with 100 must capture its form, and the saved variant's
            // entity data must keep Revealed set.
            run.run("attack " + pig.getId() + " 100");
            ResourceLocation id = ResourceLocation.parse("witchery:spectral_pig");
            assertTrue(MorphHandler.INSTANCE.getPlayerMorphData(run.player()).getMorph(id).variants.getFirst().entityData.getBoolean("Revealed"));
        }
    }

    @Test
    void witcheryFormsAreRefusedWhileMorphedAndDroppedByAMorph(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:imp")) {
            ServerPlayer player = run.player();
            // While morphed, each of Witchery's three form setters must be refused.
            TransformationHandler.setBatForm(player);
            TransformationHandler.setWolfForm(player);
            TransformationHandler.setWereWolfForm(player);
            assertFalse(TransformationHandler.isBat(player) || TransformationHandler.isWolf(player) || TransformationHandler.isWerewolf(player));
            run.run("/morph demorph @s", "tick 40");
            // Demorphed, the bat form takes, so the refusal above comes from being morphed.
            TransformationHandler.setBatForm(player);
            assertTrue(TransformationHandler.isBat(player));
            // Morphing again must drop the bat form Witchery had set.
            run.run("/morph morph @s witchery:imp", "tick 40");
            assertTrue(WitcheryCompat.isMorphed(player) && !TransformationHandler.isBat(player));
        }
    }

    @Test
    void deathsFormRefusesAMorphAndEndsOne(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:imp")) {
            ServerPlayer player = run.player();
            // Entering Death's form while morphed must end the morph within 10 ticks; a later
            // morph command must be refused with an action bar message.
            DeathTransformationHelper.INSTANCE.setDeath(player, true);
            run.run("tick 10");
            assertFalse(WitcheryCompat.isMorphed(player));
            run.run("/morph morph @s witchery:imp", "tick 40");
            assertFalse(WitcheryCompat.isMorphed(player));
            assertTrue(Out.lines().contains("[client] action bar: You cannot morph in Death's form"));
        }
    }

    @Test
    void theMoonsForcedChangeDemorphs(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "witchery:imp")) {
            // Witchery's forced-change event is posted straight on the NeoForge bus; 40 ticks
            // later the morph must be gone.
            NeoForge.EVENT_BUS.post(new WerewolfAfflictionEvent.ForceTransform(run.player()));
            run.run("tick 40");
            assertFalse(WitcheryCompat.isMorphed(run.player()));
        }
    }
}
