/*
 * Exercises the morph handler end to end on a running host. It covers forms acquired by kills on
 * both sides and the 20-tick morph and demorph transitions with a body that never joins the level.
 * It also covers damage blocked to and from that body, traits acting through the player, form loss
 * on death by setting, and what the save keeps. Kills spawn a mob through the console, then attack
 * the entity id parsed from the spawn output.
 */
package com.eltelio.morph.common.morph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.morph.Morph;
import com.eltelio.morph.api.event.MorphEvent;
import com.eltelio.morph.api.mob.trait.MorphTraitData;
import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.common.morph.save.PlayerMorphData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import standin.host.Console;
import standin.host.Host;
import standin.host.Out;

class MorphHandlerTest {
    private static final ResourceLocation ZOMBIE = ResourceLocation.parse("minecraft:zombie");

    /**
     * Spawns the mob in front of the player and kills it with a player attack.
     */
    private static void kill(Host host, String id) {
        Console console = new Console(host);
        console.run("spawn " + id);
        String line = Out.lines().getLast();
        // The entity id sits between " as entity " and " at " in the spawn line, and 11 is the
        // length of " as entity ". An attack of 1000 exceeds the health of every mob used here.
        console.run("attack " + line.substring(line.indexOf(" as entity ") + 11, line.indexOf(" at ")) + " 1000");
    }

    /**
     * Formats each acquired form as its id and variant count, for example "minecraft:zombie x1",
     * keeping the list order.
     */
    private static List<String> forms(PlayerMorphData data) {
        return data.morphs.stream().map(morph -> morph.id + " x" + morph.variants.size()).toList();
    }

    @Test
    void killsAcquireEachFormOnceOnBothSides(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        kill(host, "minecraft:zombie");
        kill(host, "minecraft:skeleton");
        // The second zombie kill must add neither a new form nor a second variant, so the result
        // stays at x1.
        kill(host, "minecraft:zombie");
        host.tick();

        List<String> expected = List.of("minecraft:zombie x1", "minecraft:skeleton x1");
        assertEquals(expected, forms(MorphHandler.INSTANCE.getPlayerMorphData(host.player())));
        assertEquals(expected, forms(MorphHandler.INSTANCE.getPlayerMorphData(host.localPlayer())));
        new Console(host).run("status");
        assertTrue(Out.lines().contains("[host] Acquired forms: minecraft:zombie x1, minecraft:skeleton x1"));
        host.stop();
    }

    @Test
    void morphAndDemorphRunOverATransitionWithAGhostBody(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        List<String> heard = new ArrayList<>();
        Consumer<MorphEvent.Morph> listener = event -> heard.add(event.getVariant().thisVariant.identifier + " " + event.getVariant().id);
        MorphEvent.Morph.LISTENERS.add(listener);
        Console console = new Console(host);
        ServerPlayer player = host.player();
        MorphInfo info = MorphHandler.INSTANCE.getMorphInfo(player);

        console.run("/morph morph @s minecraft:zombie");
        console.run("tick 10");
        // After 10 of the 20 transition ticks the progress is 0.5, and isMorphed is already true
        // mid-transition.
        assertEquals(0.5F, info.getMorphProgress(0.0F));
        assertTrue(info.isMorphed());
        console.run("tick 10");
        // 1.95 is the zombie's height and 1.8 the player's, so the player's hitbox follows the
        // morph and returns afterwards.
        assertEquals(1.95F, player.getBbHeight(), 1.0E-4F);

        LivingEntity body = info.getActiveMorphEntity();
        // The body carries a negative entity id, and the handler still maps it back to its
        // player's UUID.
        assertTrue(body.getId() < 0);
        assertEquals(player.getUUID(), MorphHandler.INSTANCE.getUuidOfPlayerForMorph(body));
        assertFalse(player.level().addFreshEntity(body), "a morph's body never joins the level");

        console.run("/morph demorph @s");
        console.run("tick 20");
        assertFalse(info.isMorphed());
        assertEquals(1.8F, player.getBbHeight(), 1.0E-4F);
        // There are two Morph events, one for the zombie and one for the demorph. The demorph
        // event's variant identifier starts with default_player_state.
        assertEquals(2, heard.size());
        assertTrue(heard.get(1).startsWith("default_player_state"));
        MorphEvent.Morph.LISTENERS.remove(listener);
        host.stop();
    }

    @Test
    void ghostsNeitherDealNorTakeDamage(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        new Console(host).run("/morph morph @s minecraft:zombie");
        LivingEntity ghost = MorphHandler.INSTANCE.getMorphInfo(host.player()).getActiveMorphEntity();
        Mob zombie = EntityType.ZOMBIE.create(host.player().level());
        host.player().level().addFreshEntity(zombie);

        // The ghost body refuses a player's hit, and its own mob attack does no damage. The player
        // hit that follows shows the same zombie can be hurt.
        assertFalse(ghost.hurt(ghost.damageSources().playerAttack(host.player()), 5.0F));
        assertFalse(zombie.hurt(zombie.damageSources().mobAttack(ghost), 5.0F));
        assertTrue(zombie.hurt(zombie.damageSources().playerAttack(host.player()), 5.0F));
        host.stop();
    }

    @Test
    void traitsActThroughTheMorph(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        Console console = new Console(host);
        ServerPlayer player = host.player();
        console.run("/morph morph @s minecraft:cow");
        player.setHealth(10.0F);
        // Sixty ticks include the 20-tick transition, leaving time for traitRegen to raise the
        // player's health above 10.
        console.run("tick 60");
        assertTrue(player.getHealth() > 10.0F, "traitRegen heals");

        console.run("/morph morph @s minecraft:evoker");
        console.run("tick 25");
        player.hurt(player.damageSources().generic(), 100.0F);
        // traitUndying lets the player survive a 100-point hit. After 70 more ticks a second such
        // hit kills.
        assertTrue(player.isAlive(), "traitUndying saves once");
        console.run("tick 70");
        player.hurt(player.damageSources().generic(), 100.0F);
        assertFalse(player.isAlive(), "and only once");
        host.stop();
    }

    @Test
    void aDeathKeepsOrLosesTheMorphBySetting(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        Console console = new Console(host);
        // The same death is run twice, keeping the morph the first time and losing it the second.
        // Each pass kills a fresh zombie so the form is held before morphing.
        for (boolean lose : new boolean[] {false, true}) {
            Morph.configServer.loseMorphOnDeath = lose;
            kill(host, "minecraft:zombie");
            console.run("/morph morph @s minecraft:zombie");
            console.run("tick 20");
            host.player().hurt(host.player().damageSources().genericKill(), 1000.0F);
            console.run("tick 1");

            MorphInfo info = MorphHandler.INSTANCE.getMorphInfo(host.player());
            assertEquals(!lose, info.isMorphed());
            // Losing the morph empties the zombie form's variants but keeps its entry, so getMorph
            // still finds it.
            assertEquals(lose, MorphHandler.INSTANCE.getPlayerMorphData(host.player()).getMorph(ZOMBIE).variants.isEmpty());
        }
        // loseMorphOnDeath is static config shared by all tests, so it is put back to false.
        Morph.configServer.loseMorphOnDeath = false;
        host.stop();
    }

    @Test
    void aDeathLosesOnlyTheFormDiedIn(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        Console console = new Console(host);
        Morph.configServer.loseMorphOnDeath = true;
        for (String mob : new String[] {"pig", "cow", "sheep"}) {
            kill(host, "minecraft:" + mob);
        }
        for (String mob : new String[] {"cow", "zombie"}) {
            console.run("/morph morph @s minecraft:" + mob);
            console.run("tick 20");
            // Pig and sheep keep their variant while cow, the form died in, drops to x0. The
            // zombie death adds no zombie form, since none was acquired.
            host.player().hurt(host.player().damageSources().genericKill(), 1000.0F);
            console.run("tick 1");
        }
        Morph.configServer.loseMorphOnDeath = false;
        assertEquals(List.of("minecraft:pig x1", "minecraft:cow x0", "minecraft:sheep x1"), forms(MorphHandler.INSTANCE.getPlayerMorphData(host.player())));
        host.stop();
    }

    @Test
    void theSaveKeepsFormsMorphAndTraitData(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        kill(host, "minecraft:zombie");
        new Console(host).run("/morph morph @s minecraft:zombie");
        MorphTraitData.get(host.player(), "test").putInt("kept", 5);
        host.stop();
        // Stopping the host clears the handler's save data, so what the restart shows can only
        // come from disk.
        assertNull(MorphHandler.INSTANCE.getSaveData());

        host = Host.start(game, game.resolve("world"), false);
        MorphInfo info = MorphHandler.INSTANCE.getMorphInfo(host.player());
        // After the restart, the saved morph comes back as the target state's variant.
        assertEquals(ZOMBIE, info.nextState.variant.id);
        assertEquals(List.of("minecraft:zombie x1"), forms(MorphHandler.INSTANCE.getPlayerMorphData(host.player())));
        // Trait data stored under the key "test" survives the restart.
        assertEquals(5, MorphTraitData.get(host.player(), "test").getInt("kept"));
        host.stop();
    }
}
