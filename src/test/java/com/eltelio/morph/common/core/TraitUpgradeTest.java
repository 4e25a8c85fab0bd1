/*
 * Checks that the advancement named in classicUpgradeTraitsAdvancement unlocks upgrade traits for
 * the current morph on both server and client, and that the unlock is saved with the world. It
 * also checks that a blank or unknown advancement id unlocks nothing. Each case morphs into a
 * zombie first and then grants the dragon-kill advancement by command.
 */
package com.eltelio.morph.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eltelio.morph.Morph;
import com.eltelio.morph.common.morph.MorphHandler;

import net.minecraft.world.entity.player.Player;
import standin.host.Console;
import standin.host.Host;

class TraitUpgradeTest {
    private static final String GRANT = "/advancement grant @s only minecraft:end/kill_dragon";

    /**
     * The configured advancement is set after start but before the morph. The 25 ticks let the
     * 20-tick transition finish with time to spare.
     */
    private static Host zombie(Path game, String advancement) {
        Host host = Host.start(game, game.resolve("world"), false);
        Morph.configServer.classicUpgradeTraitsAdvancement = advancement;
        new Console(host).run("/morph morph @s minecraft:zombie");
        new Console(host).run("tick 25");
        return host;
    }

    /**
     * Lists the type of each trait in the morph's target state whose upgradeFor is set, that is,
     * each trait that is an upgrade for another.
     */
    private static List<String> upgrades(Player player) {
        return MorphHandler.INSTANCE.getMorphInfo(player).nextState.traits.stream().filter(t -> t.upgradeFor != null).map(t -> t.type).toList();
    }

    @Test
    void theAdvancementUnlocksTheUpgradeTraitsOfTheCurrentMorph(@TempDir Path game) {
        Host host = zombie(game, "minecraft:end/kill_dragon");
        assertEquals(List.of(), upgrades(host.player()));
        assertEquals(List.of(), upgrades(host.localPlayer()));

        new Console(host).run(GRANT);
        new Console(host).run("tick");
        assertTrue(MorphHandler.INSTANCE.getPlayerMorphData(host.player()).traitUpgradesUnlocked);
        assertTrue(MorphHandler.INSTANCE.getPlayerMorphData(host.localPlayer()).traitUpgradesUnlocked);
        // For a zombie the single upgrade trait is traitRegen, and the client copy lists it too.
        assertEquals(List.of("traitRegen"), upgrades(host.player()));
        assertEquals(List.of("traitRegen"), upgrades(host.localPlayer()));

        // Saved: with the unlock off, the next start keeps what the save holds.
        host.stop();
        // An empty id unlocks nothing, so the true value read after the restart can only come from
        // the saved player data.
        Morph.configServer.classicUpgradeTraitsAdvancement = "";
        host = Host.start(game, game.resolve("world"), false);
        assertTrue(MorphHandler.INSTANCE.getPlayerMorphData(host.player()).traitUpgradesUnlocked);
        host.stop();
    }

    @Test
    void aBlankOrUnknownAdvancementChangesNothing(@TempDir Path game) {
        for (String id : List.of(" ", "minecraft:story/unknown")) {
            // Each id gets its own game directory, so the second world does not load the first
            // world's save.
            Host host = zombie(game.resolve(id.isBlank() ? "blank" : "unknown"), id);
            new Console(host).run(GRANT);
            new Console(host).run("tick");
            assertFalse(MorphHandler.INSTANCE.getPlayerMorphData(host.player()).traitUpgradesUnlocked);
            assertEquals(List.of(), upgrades(host.localPlayer()));
            host.stop();
        }
    }
}
