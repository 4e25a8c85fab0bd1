/*
 * Renders the HUD through the host and reads only the text it draws. It checks the morph's name,
 * its key and ability label, and then a countdown in seconds that becomes READY once the cooldown
 * ends.
 */
package com.eltelio.morph.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;
import standin.host.Host;

class MorphAbilityHudTest {
    private static List<String> texts(Host host) {
        return host.drawGui().drawn().stream().filter(GuiGraphics.Text.class::isInstance).map(drawn -> ((GuiGraphics.Text) drawn).text()).toList();
    }

    @Test
    void thePanelShowsTheMorphItsAbilityKeyAndCountdownThenReady(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        Console console = new Console(host);
        console.run("/morph morph @s minecraft:creeper");
        console.run("tick 20");
        // A first draw before the key is pressed, so the checks below see later frames.
        host.drawGui();

        console.run("key 1 press");
        console.run("tick 2");
        // Two ticks after use, the remaining cooldown shows as 5s.
        assertEquals(List.of("Creeper", "R  Area Damage", "5s"), texts(host));

        console.run("tick 100");
        // A hundred more ticks clear the creeper's cooldown.
        assertEquals(List.of("Creeper", "R  Area Damage", "READY"), texts(host));
        host.stop();
    }
}
