package com.eltelio.morph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Host;

class MorphStartTest {
    @Test
    void theHostConstructsTheModTicksAndSavesOnStop(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);

        assertTrue(Host.loader(game).modInstances().stream().anyMatch(mod -> mod instanceof Morph));
        assertNotNull(Morph.configServer);
        assertTrue(Files.exists(game.resolve("config/morph-server.json")));

        for (int i = 0; i < 20; i++) {
            host.tick();
        }
        assertEquals(20, host.server.overworld().getGameTime());

        host.stop();
        assertTrue(Files.exists(game.resolve("world/level.dat")));
        assertTrue(Files.exists(game.resolve("world/playerdata/" + host.player().getUUID() + ".dat")));
    }
}
