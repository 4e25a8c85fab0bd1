/*
 * Checks that a morph plays its mob's ambient sound at the player's position, never during the
 * morph transition, at most once per the mob's own interval, and not at all with silentMorphs on.
 * Sounds are read from the output lines after forcing the mob's ambient check on the next tick.
 */
package com.eltelio.morph.common.morph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eltelio.morph.Morph;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;
import standin.host.Host;
import standin.host.Out;

class MorphAmbientSoundsTest {
    @Test
    void aMorphPlaysItsMobsSoundAtThePlayerAfterTheTransitionAtMostOncePerInterval(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        Console console = new Console(host);
        console.run("spawn minecraft:zombie 5 64 0");
        Mob zombie = host.player().level().getEntitiesOfClass(Mob.class, host.player().getBoundingBox().inflate(8.0)).getFirst();
        // As a control, a free zombie spawned at x 5 plays the sound at its own position.
        assertEquals(List.of("(5.00, 64.00, 0.00)"), roll(host, zombie), "a mob that is no morph plays its own sound");
        zombie.discard();

        console.run("/morph morph @s minecraft:zombie");
        Mob morph = (Mob) MorphHandler.INSTANCE.getMorphInfo(host.player()).getActiveMorphEntity();
        // Ticks 1 to MORPH_TIME - 1 cover the transition, so every roll in them must stay silent.
        for (int tick = 1; tick < MorphInfoImpl.MORPH_TIME; tick++) {
            assertEquals(List.of(), roll(host, morph), "none during the transition");
        }
        // The first try only starts the count; the interval is 4 seconds, the zombie's own 80 ticks.
        assertEquals(List.of(), roll(host, morph));
        ticks(host, 79);
        // After the starting try and 79 ticks, this roll falls on the 80th tick, so the sound
        // plays.
        assertEquals(List.of("(0.50, 64.00, 0.50)"), roll(host, morph), "at the player's position");
        ticks(host, 9);
        // Only 10 ticks have passed since the last sound, which is inside the 80-tick interval, so
        // the roll is refused.
        assertEquals(List.of(), roll(host, morph), "10 ticks later");
        ticks(host, 69);
        // 9 + 1 + 69 + 1 ticks make exactly 80 since the last sound.
        assertEquals(List.of("(0.50, 64.00, 0.50)"), roll(host, morph), "80 ticks later");

        Morph.configServer.silentMorphs = true;
        ticks(host, 79);
        assertEquals(List.of(), roll(host, morph), "silent morphs");
        Morph.configServer.silentMorphs = false;
    }

    /**
     * Makes the mob's next tick roll its ambient sound, and returns where zombie sounds played.
     */
    private static List<String> roll(Host host, Mob mob) {
        // The vanilla check passes when nextInt(1000) is below ambientSoundTime, and nextInt(1000)
        // is always below 1000.
        mob.ambientSoundTime = 1000;
        int before = Out.lines().size();
        host.tick();
        // Keeps only the zombie ambient lines printed during that one tick and cuts out the
        // parenthesised position from each.
        return Out.lines().subList(before, Out.lines().size()).stream().filter(line -> line.contains("sound minecraft:entity.zombie.ambient"))
                .map(line -> line.substring(line.indexOf('('), line.indexOf(')') + 1)).toList();
    }

    private static void ticks(Host host, int count) {
        for (int i = 0; i < count; i++) {
            host.tick();
        }
    }
}
