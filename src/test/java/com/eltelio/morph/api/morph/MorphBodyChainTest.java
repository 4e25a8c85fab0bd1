/*
 * Checks the segmented body of a morph. After the silverfish crawls four blocks east, its segments
 * must trail the player's path at fixed spacing and be drawn. A body collapse must then pull every
 * segment and path sample onto the head. The @AfterEach stops the host that crawledEast starts, so
 * each test must call crawledEast first.
 */
package com.eltelio.morph.api.morph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.morph.common.morph.MorphHandler;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;
import standin.host.Host;
import standin.host.Out;

class MorphBodyChainTest {
    private Host host;
    private Console console;

    /** Morphed into the silverfish (6 segments 0.4 apart), then moved 4 blocks east one block a tick. */
    private List<LivingEntity> crawledEast(Path game) {
        this.host = Host.start(game, game.resolve("world"), false);
        this.console = new Console(this.host);
        this.console.run("/morph morph @s minecraft:silverfish");
        this.console.run("tick 21");
        for (int x = 1; x <= 4; x++) {
            this.console.run("tp " + (x + 0.5) + " 64 0.5");
            this.console.run("tick");
        }
        // The segments are taken from the local, client-side player's morph info.
        return MorphHandler.INSTANCE.getMorphInfo(this.host.localPlayer()).nextState.getBodyChain().getSegments();
    }

    @AfterEach
    void stop() {
        this.host.stop();
    }

    @Test
    void theSegmentsFollowThePlayersPathAndAreRendered(@TempDir Path game) {
        List<LivingEntity> segments = this.crawledEast(game);
        assertEquals(6, segments.size());
        for (int i = 0; i < 6; i++) {
            // The player ends at x 4.5, so segment i sits 0.4 × (i + 1) behind it, at 4.1 for the
            // first and 2.1 for the sixth, at the player's y and z.
            assertEquals(new Vec3(4.1 - i * 0.4, 64, 0.5).distanceTo(segments.get(i).position()), 0.0, 1.0E-6);
        }
        Out.clear();
        this.host.renderLevel();
        // Each segment must render once as a silverfish whose printed id starts with "#-", that
        // is, a negative id.
        assertEquals(6, Out.lines().stream().filter(line -> line.startsWith("[client] render entity minecraft:silverfish #-")).count());
        assertTrue(Out.lines().contains("[client] end batch"));
    }

    @Test
    void aCollapseGathersTheBodyOnTheHeadOnBothSides(@TempDir Path game) {
        List<LivingEntity> segments = this.crawledEast(game);
        Vec3 head = this.host.player().position();
        // The collapse is sent for the server player, with its current position as the head.
        MorphClientEffects.sendBodyCollapse(this.host.player(), head);
        this.console.run("tick");
        for (LivingEntity segment : segments) {
            assertEquals(head, segment.position());
        }
        // The samples come from the server player's active state, so the head must be reached on
        // the server's chain as well as by the client's segments.
        for (MorphBodyChain.PathPoint sample : MorphClientEffects.activeState(this.host.player()).getBodyChain().getSamples()) {
            assertEquals(head, sample.pos);
        }
    }
}
