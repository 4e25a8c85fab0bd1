/*
 * Drives mob abilities through console commands. Each test morphs the player, lets 40 ticks pass,
 * places a zombie ahead and taps ability key 1. It then checks the player's position or the blocks
 * after a set number of ticks.
 */
package com.eltelio.morph.api.mob.trait.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import standin.host.Console;
import standin.host.Host;

class AbilityTest {
    /**
     * Morphs into the mob, spawns a zombie 4.5 blocks ahead, and presses and releases key 1.
     */
    private static Console use(Host host, String mob) {
        Console console = new Console(host);
        // The lines run in order, and the press and the release each get one tick.
        for (String line : new String[] {"/morph morph @s minecraft:" + mob, "tick 40", "spawn minecraft:zombie 0.5 64 5", "key 1 press", "tick", "key 1 release", "tick"}) {
            console.run(line);
        }
        return console;
    }

    @Test
    void thePounceAndTheDiveMoveThePlayer(@TempDir Path game) {
        for (String mob : new String[] {"fox", "phantom"}) {
            Host host = Host.start(game, game.resolve(mob), false);
            use(host, mob).run("tick 3");
            // Past z 2.5, the player has moved more than two blocks toward the zombie in the three
            // ticks after the tap.
            assertTrue(host.player().getZ() > 2.5, mob + " at z " + host.player().getZ());
            host.stop();
        }
    }

    @Test
    void theJumpSlamIsAHopOfASecondAndAHalf(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        Console console = use(host, "slime");
        ServerPlayer player = host.player();
        console.run("tick 12");
        // Twelve ticks after the tap the player is between 6 and 9 blocks above the ground at 64,
        // near the top of the hop.
        assertTrue(player.getY() > 70.0 && player.getY() < 73.0, "at the top, y " + player.getY());
        console.run("tick 16");
        // Sixteen ticks later the player is back on the ground at exactly 64; with the two ticks
        // inside use, the hop takes about 30 ticks.
        assertEquals(64.0, player.getY(), "landed");
        host.stop();
    }

    @Test
    void theRideAndTheLatchHoldThePlayerOnTheTarget(@TempDir Path game) {
        for (String mob : new String[] {"cave_spider", "spider"}) {
            Host host = Host.start(game, game.resolve(mob), false);
            Console console = use(host, mob);
            for (int i = 0; i < 3; i++) {
                console.run("tick");
                // 1.95 is the zombie's height, so the player is held exactly on top of its head on
                // each of the three ticks.
                assertEquals(64.0 + 1.95, host.player().getY(), 1.0E-6, mob);
            }
            host.stop();
        }
    }

    @Test
    void theBurrowDigsOnTheClientToo(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        use(host, "silverfish");
        BlockPos dug = new BlockPos(0, 63, 1);
        // The block below the first step ahead, at y 63 and z 1, must be air both on the server
        // and in the client's level.
        assertTrue(host.player().level().getBlockState(dug).isAir());
        assertTrue(host.client.level.getBlockState(dug).isAir());
        host.stop();
    }
}
