package com.eltelio.morph.platform;

import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.eltelio.morph.ichunutil.common.network.PacketChannel;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Loader-specific delivery of packets sent over a {@code PacketChannel}.
 */
public interface NetworkTransport {

    // registers the channel with this loader's networking
    void registerChannel(PacketChannel channel);

    // client -> server
    void sendToServer(PacketChannel channel, AbstractPacket packet);

    // server -> one client
    void sendToPlayer(PacketChannel channel, AbstractPacket packet, ServerPlayer player);

    // server -> every client tracking the entity
    void sendToTracking(PacketChannel channel, AbstractPacket packet, Entity entity);

    // server -> every client
    void sendToAll(PacketChannel channel, AbstractPacket packet);

    // server -> every client except one
    void sendToAllExcept(PacketChannel channel, AbstractPacket packet, ServerPlayer except);
}
