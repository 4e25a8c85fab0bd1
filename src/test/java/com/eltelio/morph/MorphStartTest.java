/*
 * Starts a host with the mod, then checks that the mod was built, wrote its server config, bound
 * its save data on level load and registered the morph command. It then ticks the host, stops it
 * and checks that the world and the player were saved.
 */
package com.eltelio.morph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eltelio.morph.common.morph.MorphHandler;

import standin.host.Host;

class MorphStartTest {
    @Test
    void theHostConstructsTheModTicksAndSavesOnStop(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);

        assertTrue(Host.loader(game).modInstances().stream().anyMatch(mod -> mod instanceof Morph));
        assertNotNull(Morph.configServer);
        assertTrue(Files.exists(game.resolve("config/morph-server.json")));
        // Its listeners are on the buses: the level load bound the save, the commands registered.
        assertNotNull(MorphHandler.INSTANCE.getSaveData());
        assertNotNull(host.server.getCommands().getDispatcher().getRoot().getChild("morph"));

        for (int i = 0; i < 20; i++) {
            host.tick();
        }
        // Twenty ticks from a fresh world leave the overworld's game time at 20, so each host.tick
        // advances exactly one tick.
        assertEquals(20, host.server.overworld().getGameTime());

        host.stop();
        assertTrue(Files.exists(game.resolve("world/level.dat")));
        // The player's save file is named by the player's UUID.
        assertTrue(Files.exists(game.resolve("world/playerdata/" + host.player().getUUID() + ".dat")));
    }
}
