/*
 * Drives the /morph command through the console and reads the chat and status lines it prints to
 * check morphing, demorphing and the refusal of a type that is not a mob.
 */
package com.eltelio.morph.common.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;
import standin.host.Host;
import standin.host.Out;

class CommandMorphTest {
    @Test
    void morphsAndDemorphsThePlayerAndRefusesATypeThatIsNoMob(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        Console console = new Console(host);

        console.run("/morph morph @s minecraft:creeper");
        // Twenty ticks let the transition finish before status is read, so the status line shows
        // the final form and not one still in progress.
        console.run("tick 20");
        console.run("status");
        assertTrue(Out.lines().contains("[client] chat: Dev morphed into Creeper"));
        assertTrue(Out.lines().contains("[host] Morph: minecraft:creeper"));

        console.run("/morph demorph @s");
        console.run("tick 20");
        console.run("status");
        assertTrue(Out.lines().contains("[client] chat: Dev returned to their own form"));
        assertTrue(Out.lines().contains("[host] Morph: none (own form)"));

        console.run("/morph morph @s minecraft:stone");
        // No tick is run before this check, because the refusal is printed to chat as soon as the
        // command runs.
        assertTrue(Out.lines().contains("[client] chat: minecraft:stone is not a living mob"));
        host.stop();
    }
}
