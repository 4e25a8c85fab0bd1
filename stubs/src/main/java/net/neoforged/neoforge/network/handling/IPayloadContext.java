// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the morph mod and its host use.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

/**
 * What a payload handler knows about the payload it was given.
 */
public interface IPayloadContext {
    /**
     * The client's own player for a clientbound payload, the sending ServerPlayer for a serverbound one.
     */
    Player player();

    PacketFlow flow();

    /**
     * Queues the work on the receiving side's main thread; the future completes when it has run.
     */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
