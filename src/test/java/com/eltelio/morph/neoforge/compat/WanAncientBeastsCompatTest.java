/*
 * Exercises the wan_ancient_beasts forms end to end. Every test opens a CompatRun on a fresh
 * temporary game folder with a form id and closes it by try-with-resources. Each drives the run
 * through use calls, text commands such as tick, tp and look, and direct calls on the server
 * player or the client's local player. Results are read from the server world's entities, from the
 * synced body returned by clientBody or serverBody, and from the lines Out collects with their
 * [client] or [server] prefixes. The shared static Morph.configServer is changed only inside a try
 * whose finally puts the value back.
 */
package com.eltelio.morph.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.morph.Morph;
import com.eltelio.morph.neoforge.mixin.compat.wanancientbeasts.WanAncientBeastsChargerAccessor;
import com.eltelio.morph.neoforge.mixin.compat.wanancientbeasts.WanAncientBeastsSoarerAccessor;
import com.eltelio.morph.neoforge.mixin.compat.wanancientbeasts.WanAncientBeastsSurferAccessor;
import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.JukeboxBlock;
import net.wanmine.wab.entity.Charger;
import net.wanmine.wab.entity.Eater;
import net.wanmine.wab.entity.Glider;
import net.wanmine.wab.entity.Raider;
import net.wanmine.wab.entity.Snatcher;
import net.wanmine.wab.entity.Soarer;
import net.wanmine.wab.entity.Surfer;
import net.wanmine.wab.entity.Tamer;
import net.wanmine.wab.entity.Toxlacanth;
import net.wanmine.wab.init.world.WabEffects;
import standin.host.Out;

class WanAncientBeastsCompatTest {
    @Test
    void theChompBitesTheTargetAndBreaksItsShield(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:eater")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 3);
            // The shield in the off hand gives the bite something to break, so the last assertion
            // can require that hand to be empty.
            zombie.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
            // The bite animation is checked straight after use(1), before any tick runs, while the
            // damage and the broken shield are checked only after the 12 ticks that follow.
            run.use(1);
            assertEquals(Eater.State.BITE, run.<Eater>clientBody().getAnimation());
            run.run("tick 12");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            assertTrue(zombie.getOffhandItem().isEmpty());
        }
    }

    @Test
    void theChargeRunsForwardAndRamsWhatItMeets(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:charger")) {
            // The zombie stands 6 blocks along +z, so the charge has to carry the player forward
            // to reach it; afterwards the player must be past z 2 and the body no longer charging.
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 6);
            run.use(2);
            assertTrue(run.<Charger>clientBody().isCharging());
            run.run("tick 15");
            // Exact equality: over the 15 ticks the ram must deal exactly 2 damage, not a hit on
            // every tick of contact.
            assertEquals(zombie.getMaxHealth() - 2.0F, zombie.getHealth());
            assertTrue(run.player().getZ() > 2.0);
            assertFalse(run.<Charger>clientBody().isCharging());
        }
    }

    @Test
    void theRageStrengthensAndMakesTheChargerAggressive(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:charger")) {
            run.use(3);
            // Rage must give the player both strength and speed, and the body's state and the
            // synced aggressive flag, read through the Charger accessor, must agree.
            assertTrue(run.player().hasEffect(MobEffects.DAMAGE_BOOST) && run.player().hasEffect(MobEffects.MOVEMENT_SPEED));
            Charger charger = run.clientBody();
            assertEquals(Charger.State.AGGRESSIVE, charger.getState());
            assertEquals(true, charger.getEntityData().get(WanAncientBeastsChargerAccessor.morph$aggressive()));
        }
    }

    @Test
    void theEaterRoarFrightensWhatIsAround(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:eater")) {
            // Placed 8 blocks to the side on x rather than ahead, so the roar must reach it by
            // range around the player; fear is checked after 9 ticks, while the raider roar below
            // must apply it at once.
            Mob zombie = run.spawn("minecraft:zombie", 8.5, 64, 0.5);
            run.use(2);
            assertEquals(Eater.State.ROAR, run.<Eater>clientBody().getAnimation());
            run.run("tick 9");
            assertTrue(zombie.hasEffect(WabEffects.FEAR));
        }
    }

    @Test
    void theRaiderRoarBlowsTheHorn(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:raider")) {
            Mob zombie = run.spawn("minecraft:zombie", 8.5, 64, 0.5);
            run.use(2);
            assertTrue(zombie.hasEffect(WabEffects.FEAR));
            assertEquals(Raider.AttackState.ROAR, run.<Raider>clientBody().getAnimation());
            // Out must hold the client line naming the horn item and the morphed player's entity
            // id, so the horn is tied to that player.
            assertTrue(Out.lines().contains("[client] horn wan_ancient_beasts:fearsome_horn blown by entity " + run.player().getId()));
        }
    }

    @Test
    void theSoarerFlapsWhenLaunchedUpward(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:soarer")) {
            // The upward speed of 1.2 is set on the client's local player, so the flap seen on the
            // client body after one tick must come from the local player's own motion.
            run.host.localPlayer().setDeltaMovement(0.0, 1.2, 0.0);
            run.run("tick");
            assertTrue(((WanAncientBeastsSoarerAccessor) run.<Soarer>clientBody()).morph$getFlapTick() > 0);
        }
    }

    @Test
    void theDiveStrikesWhatItFallsOn(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:soarer")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 4);
            // Raised to y 70 and turned downward by the look command, the player dives toward the
            // zombie 4 blocks along +z; five ticks later the zombie must be hurt and the body
            // still attacking.
            run.run("tp 0.5 70 0.5", "look 0 60");
            run.use(2);
            run.run("tick 5");
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            assertTrue(run.<Soarer>clientBody().isAttacking());
            // A fall distance of 0 means the dive leaves nothing for landing damage to build on.
            assertEquals(0.0F, run.player().fallDistance);
        }
    }

    @Test
    void theDanceStopsWhenThePlayerMovesAndAPlayingJukeboxStartsIt(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:glider")) {
            run.use(1);
            assertTrue(run.<Glider>clientBody().isPartying());
            // A tp of 3 blocks counts as moving and must end the party on the next tick.
            run.run("tp 3.5 64 0.5", "tick");
            assertFalse(run.<Glider>clientBody().isPartying());
            // The jukebox with HAS_RECORD set at (4, 64, 2) lies close to the new position at x
            // 3.5, and 20 ticks give the body time to start partying again.
            run.player().level().setBlockAndUpdate(new BlockPos(4, 64, 2), Blocks.JUKEBOX.defaultBlockState().setValue(JukeboxBlock.HAS_RECORD, true));
            run.run("tick 20");
            assertTrue(run.<Glider>clientBody().isPartying());
        }
    }

    @Test
    void theAirBubbleRefillsAirFromThePool(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:surfer")) {
            // Air starts at 0, so reading the full getMaxAirSupply value right after use(1) proves
            // one use refilled it completely.
            run.player().setAirSupply(0);
            run.use(1);
            assertEquals(run.player().getMaxAirSupply(), run.player().getAirSupply());
            run.run("tick 20");
            // The pool is read on the server body through the Surfer accessor; after 20 ticks of
            // use it must sit below 3600.
            assertTrue(((WanAncientBeastsSurferAccessor) run.<Surfer>serverBody()).morph$getOxygen() < 3600);
        }
    }

    @Test
    void theSurfLeapLaunchesFromWater(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:surfer")) {
            // Water placed at (0, 64, 0) gives the leap water to launch from; height and forward
            // travel are both checked right after use, with no ticks run.
            run.player().level().setBlockAndUpdate(new BlockPos(0, 64, 0), Blocks.WATER.defaultBlockState());
            run.use(2);
            assertTrue(run.player().getY() > 64.5 && run.player().getZ() > 1.0);
            assertTrue(run.<Surfer>clientBody().isJumping());
        }
    }

    @Test
    void theVenomPoisonsWhatIsBehind(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:toxlacanth")) {
            // The zombie stands at z -0.5, behind the player when +z is ahead, which is where the
            // venom must reach.
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, -0.5);
            run.use(1);
            assertTrue(zombie.hasEffect(MobEffects.POISON) && zombie.hasEffect(MobEffects.WEAKNESS) && zombie.hasEffect(MobEffects.CONFUSION));
            assertEquals(15, run.<Toxlacanth>clientBody().getToxicGasTick());
        }
    }

    @Test
    void theVenomTraitReleasesGasOnAHitAtMostOncePerInterval(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:toxlacanth")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2);
            // Out is cleared first so squirt sounds from set-up don't enter the count.
            Out.clear();
            for (int hit = 0; hit < 3; hit++) {
                // Resetting invulnerableTime lets each zombie hit land, since a hit soon after
                // another is otherwise reduced or ignored by the vanilla hurt cooldown.
                run.player().invulnerableTime = 0;
                zombie.doHurtTarget(run.player());
                run.run("tick 5");
            }
            // Hits come at about 0, 5 and 10 ticks; two sounds from three hits means exactly one
            // hit fell inside the interval after a release.
            assertEquals(2, Out.lines().stream().filter(line -> line.startsWith("[server] sound minecraft:entity.squid.squirt")).count());
        }
    }

    @Test
    void thePickpocketKnocksOutAMobsItemAndStealsFromAPlayerUnlessTheSettingForbids(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:snatcher")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2);
            // The iron sword in the main hand is what the pickpocket must knock out.
            zombie.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
            run.use(2);
            assertTrue(zombie.getMainHandItem().isEmpty());
            assertEquals(Snatcher.AnimationState.STEAL, run.<Snatcher>clientBody().getAnimation());
            // The zombie is removed so the following uses can only target the other player, placed
            // 2 blocks along +z.
            zombie.discard();

            ServerPlayer victim = otherPlayer(run, 0.5, 2);
            // Three bones in slot 0: one steal must leave 2.
            victim.getInventory().items.set(0, new ItemStack(Items.BONE, 3));
            run.run("tick 20");
            run.use(2);
            assertEquals(2, victim.getInventory().getItem(0).getCount());
            // With stealing from players turned off, the later use must leave the count at 2.
            Morph.configServer.snatcherStealFromPlayers = false;
            run.run("tick 20");
            run.use(2);
            assertEquals(2, victim.getInventory().getItem(0).getCount());
        } finally {
            // Restored in finally because Morph.configServer is static and shared with later
            // tests, and the assertions above may throw.
            Morph.configServer.snatcherStealFromPlayers = true;
        }
    }

    @Test
    void aPlayerRidesTheCarrierUntilItUnloads(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:walker")) {
            ServerPlayer rider = otherPlayer(run, 0.5, 3);
            // The other player mounts the morphed player by interacting with it, and use(1) must
            // put it off.
            rider.interactOn(run.player(), InteractionHand.MAIN_HAND);
            assertEquals(run.player(), rider.getVehicle());
            run.use(1);
            assertFalse(rider.isPassenger());
        }
    }

    @Test
    void theSpikesHurtAMeleeAttacker(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:spike_adjudicator")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2);
            // The zombie strikes the player directly; the spikes must return exactly 5 damage to
            // it.
            zombie.doHurtTarget(run.player());
            assertEquals(zombie.getMaxHealth() - 5.0F, zombie.getHealth());
        }
    }

    @Test
    void theTrampleHurtsWhatIsAroundAndBreaksBeastDestroyBlocksAhead(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:walker")) {
            // The zombie 2 blocks to the side on x is for the trample; the dirt at (0, 65, 1), one
            // block up and one ahead, is a block the test expects the trample to break.
            Mob zombie = run.spawn("minecraft:zombie", 2.5, 64, 0.5);
            BlockPos dirt = new BlockPos(0, 65, 1);
            run.player().level().setBlockAndUpdate(dirt, Blocks.DIRT.defaultBlockState());
            // Sprinting alone, with no use call, must start the trample; 10 ticks must deal
            // exactly 2 to the zombie.
            run.player().setSprinting(true);
            run.run("tick 10");
            assertEquals(zombie.getMaxHealth() - 2.0F, zombie.getHealth());
            assertTrue(run.player().level().isEmptyBlock(dirt));
        }
    }

    @Test
    void theBodyFollowsThePlayersRunningAndHeldItemOnTheClient(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "wan_ancient_beasts:eater")) {
            // Sprinting is set on the client's local player, since the running flag is read from
            // the client body.
            run.host.localPlayer().setSprinting(true);
            run.run("tick");
            assertTrue(run.<Eater>clientBody().getRunning());
            // The morph command switches to the tamer, and 40 ticks let the change settle before
            // the held item is set.
            run.run("/morph morph @s wan_ancient_beasts:tamer", "tick 40");
            // Slot 0 is the held slot while the selected slot keeps its starting value 0, so the
            // stick is in hand and must make the tamer body aggressive.
            run.host.localPlayer().getInventory().items.set(0, new ItemStack(Items.STICK));
            run.run("tick");
            assertTrue(run.<Tamer>clientBody().isAggressive());
        }
    }

    /**
     * Adds a second server player, named Other with a random UUID, at (x, 64, z) in the morphed
     * player's level; its position is set before placeNewPlayer joins it to the player list.
     */
    private static ServerPlayer otherPlayer(CompatRun run, double x, double z) {
        ServerPlayer other = new ServerPlayer(run.host.server, run.player().serverLevel(), new GameProfile(UUID.randomUUID(), "Other"));
        other.moveTo(x, 64.0, z);
        run.host.server.getPlayerList().placeNewPlayer(other);
        return other;
    }
}
