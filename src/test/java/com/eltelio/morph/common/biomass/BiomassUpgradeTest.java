/*
 * Checks that biomass upgrade files in a world datapack are loaded when the host starts and reach
 * the client after login. The valid file adds test:added beside the built-in morph:example. The
 * truncated JSON in broken.json is skipped rather than failing the load, so exactly two keys
 * remain.
 */
package com.eltelio.morph.common.biomass;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.ResourceLocation;
import standin.host.Host;

class BiomassUpgradeTest {
    @Test
    void upgradesLoadBeforeStartAndReachTheClientAfterLogin(@TempDir Path game) throws IOException {
        Path dir = game.resolve("world/datapacks/pack/data/test/morph/biomass_upgrade");
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("added.json"), "{\"cost\": 3}");
        Files.writeString(dir.resolve("broken.json"), "{\"cost\": ");

        Host host = Host.start(game, game.resolve("world"), true);
        host.tick();
        ResourceLocation added = ResourceLocation.parse("test:added");
        assertEquals(Set.of(ResourceLocation.parse("morph:example"), added), BiomassUpgradeHandler.BIOMASS_UPGRADES.keySet());
        // One tick after start lets the login sync run. The client's map must then equal the
        // server's map, entry for entry.
        assertEquals(BiomassUpgradeHandler.BIOMASS_UPGRADES, BiomassUpgradeHandler.CLIENT_UPGRADES);
        assertEquals(3, BiomassUpgradeHandler.CLIENT_UPGRADES.get(added).data().get("cost").getAsInt());
        host.stop();
    }
}
