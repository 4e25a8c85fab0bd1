/*
 * Adapts NeoForge's IPayloadContext to the shared PacketContext: direction comes from the
 * payload's flow, while queued work and the player are passed straight through.
 */
package com.eltelio.morph.platform;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * NeoForge's payload context behind a PacketContext.
 */
public class PacketContextImpl implements PacketContext {
    private final IPayloadContext context;

    public PacketContextImpl(IPayloadContext context) {
        this.context = context;
    }

    @Override
    public boolean isClientbound() {
        return this.context.flow() == PacketFlow.CLIENTBOUND;
    }

    @Override
    public boolean isServerbound() {
        return this.context.flow() == PacketFlow.SERVERBOUND;
    }

    @Override
    public void enqueueWork(Runnable task) {
        this.context.enqueueWork(task);
    }

    @Override
    public Player player() {
        // For a clientbound payload this is the client's own player; for a serverbound one, the
        // sender.
        return this.context.player();
    }
}
