/*
 * Checks ability key packets from a morphed player. A creeper's area damage fires on one key
 * press, and its cooldown refuses a second press. The ender dragon's cone breath runs while the
 * key is held, stops on release, and then shows a cooldown on the client.
 */
package com.eltelio.morph.common.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.morph.client.hud.MorphAbilityClientState;

import java.nio.file.Path;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;
import standin.host.Host;
import standin.host.Out;

class PacketAbilityKeyTest {
    /**
     * Morphs the player and waits 20 ticks, so the transition is over before any key is used.
     */
    private static Console morphedInto(Host host, String mob) {
        Console console = new Console(host);
        console.run("/morph morph @s minecraft:" + mob);
        console.run("tick 20");
        return console;
    }

    @Test
    void aKeyPressActsOnTheServerAndTheCooldownRefusesTheNext(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        Console console = morphedInto(host, "creeper");
        // The zombie stands two blocks in front of the player, inside the blast.
        Mob zombie = EntityType.ZOMBIE.create(host.server.overworld());
        zombie.moveTo(0.5, 64.0, 2.5, 0.0F, 0.0F);
        host.server.overworld().addFreshEntity(zombie);
        Out.clear();

        console.run("key 1 press");
        console.run("tick 2");
        // The zombie's health falls from 20 to 10, showing the first press dealt 10 damage on the
        // server.
        assertEquals(10.0F, zombie.getHealth());
        console.run("key 1 release");
        console.run("key 1 press");
        console.run("tick 2");

        // There is one explosion sound across both presses, because the second press gets a
        // cooldown message instead.
        assertEquals(1, Out.lines().stream().filter(line -> line.startsWith("[server] sound minecraft:entity.generic.explode")).count());
        assertTrue(Out.lines().contains("[client] action bar: Area Damage is on cooldown for 5 more second(s)"));
        host.stop();
    }

    @Test
    void aHoldToUseAbilityStopsOnReleaseAndCoolsDown(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        Console console = morphedInto(host, "ender_dragon");
        console.run("key 1 press");
        console.run("tick 3");
        assertTrue(Out.lines().stream().anyMatch(line -> line.startsWith("[server] particle minecraft:flame")));

        console.run("key 1 release");
        console.run("tick 2");
        Out.clear();
        // The output is cleared two ticks after release, so only the following five ticks are
        // checked for particles.
        console.run("tick 5");

        assertTrue(Out.lines().stream().noneMatch(line -> line.startsWith("[server] particle")));
        assertTrue(MorphAbilityClientState.remainingTicks(1, "morph.trait.abilityConeBreath", host.client.level.getGameTime()) > 0);
        host.stop();
    }
}
