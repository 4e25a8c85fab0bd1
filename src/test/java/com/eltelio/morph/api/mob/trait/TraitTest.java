/*
 * Tests traits end to end on a running host. One test reads a datapack's mob JSON into a trait
 * instance. The other checks that a trait listening on the event bus acts only while its morph is
 * on.
 */
package com.eltelio.morph.api.mob.trait;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.morph.common.morph.MorphHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import standin.host.Console;
import standin.host.Host;

class TraitTest {
    @Test
    void jsonSettingsReachTheInstanceWithDefaultsFilled(@TempDir Path game) throws IOException {
        // The datapack goes into the world folder before the host starts, so it is loaded with the
        // world.
        Path mob = Files.createDirectories(game.resolve("world/datapacks/test/data/test/morph/mob"));
        Files.writeString(mob.resolve("pig.json"), "{\"forEntity\": \"minecraft:pig\", \"traits\": [{\"type\": \"traitRegen\", \"amount\": 3.0}]}");
        Host host = Host.start(game, game.resolve("world"), false);
        new Console(host).run("/morph morph @s minecraft:pig");

        // The trait comes from nextState of the player's morph info, as the first and only entry
        // of the pig's trait list.
        RegenTrait regen = assertInstanceOf(RegenTrait.class, MorphHandler.INSTANCE.getMorphInfo(host.player()).nextState.traits.getFirst());
        assertEquals(3.0, regen.amount);
        // The JSON gives no intervalTicks, so 40 is the default the trait fills in.
        assertEquals(40, regen.intervalTicks);
        assertEquals(host.player(), regen.player);
        host.stop();
    }

    @Test
    void anEventBusTraitHearsEventsOnlyWhileHooked(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        Console console = new Console(host);
        console.run("/morph morph @s minecraft:breeze");
        // Twenty-five ticks let the morph take effect before the hit.
        console.run("tick 25");
        ServerPlayer player = host.player();
        // Full health after the hit means the 4 damage never landed.
        assertEquals(20.0F, hitByArrow(player, host), "projectile immunity while morphed");

        console.run("/morph demorph @s");
        console.run("tick 25");
        assertTrue(hitByArrow(player, host) < 20.0F, "no immunity after the trait was unhooked");
        host.stop();
    }

    /**
     * Hits the player with a 4-damage arrow that has no owner and reads the health, then restores
     * 20 and ticks once; a reading of 20 means the hit was blocked, and anything lower means it
     * landed.
     */
    private static float hitByArrow(ServerPlayer player, Host host) {
        player.hurt(player.damageSources().arrow(EntityType.ARROW.create(player.level()), null), 4.0F);
        float health = player.getHealth();
        player.setHealth(20.0F);
        host.tick();
        return health;
    }
}
