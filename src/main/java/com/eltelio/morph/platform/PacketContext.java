package com.eltelio.morph.platform;

import net.minecraft.world.entity.player.Player;

/**
 * Hides the loader's packet context so handlers can be written once.
 */
public interface PacketContext {

    // true for client-bound packets
    boolean isClientbound();

    // true for server-bound packets
    boolean isServerbound();

    // queue work onto the main thread
    void enqueueWork(Runnable task);

    // the player tied to the packet
    Player player();
}
