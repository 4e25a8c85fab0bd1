package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.api.morph.MorphFakeActions;
import com.eltelio.morph.common.morph.MorphHandler;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import standin.host.Console;
import standin.host.Host;
import standin.host.Out;

/**
 * A compat test's game, played from the console as a user does: the host started, the player
 * morphed into a mob, targets spawned and keys pressed.
 */
final class CompatRun implements AutoCloseable {
    final Host host;
    final Console console;

    CompatRun(Path game, String mob) {
        this.host = Host.start(game, game.resolve("world"), false);
        this.console = new Console(this.host);
        this.run("/morph morph @s " + mob, "tick 40");
    }

    void run(String... lines) {
        for (String line : lines) {
            this.console.run(line);
        }
    }

    @SuppressWarnings("unchecked")
    <T extends Entity> T spawn(String id, double x, double y, double z) {
        this.run("spawn " + id + " " + x + " " + y + " " + z);
        String line = Out.lines().getLast();
        return (T) this.player().level().getEntity(Integer.parseInt(line.substring(line.indexOf(" as entity ") + 11, line.indexOf(" at "))));
    }

    /**
     * Presses and releases the slot's key, each followed by a tick; the press acts on the server
     * in the second tick.
     */
    void use(int slot) {
        this.run("key " + slot + " press", "tick", "key " + slot + " release", "tick");
    }

    ServerPlayer player() {
        return this.host.player();
    }

    <T> T trait(Class<T> type) {
        return MorphClientEffects.activeState(this.player()).traits.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    @SuppressWarnings("unchecked")
    <T extends Entity> T serverBody() {
        return (T) MorphFakeActions.serverFake(this.player());
    }

    @SuppressWarnings("unchecked")
    <T extends Entity> T clientBody() {
        return (T) MorphHandler.INSTANCE.getActiveMorphEntity(this.host.localPlayer());
    }

    @Override
    public void close() {
        this.host.stop();
    }
}
