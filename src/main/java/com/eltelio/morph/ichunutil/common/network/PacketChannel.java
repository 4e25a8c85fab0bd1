/*
 * Holds a channel's name, protocol version and list of packet classes, and forwards each send to
 * the platform's NetworkTransport together with this channel. The transport can then read the
 * name, version and packets through the getters. Registration happens in the constructor, so a
 * channel is usable as soon as it exists.
 */
package com.eltelio.morph.ichunutil.common.network;

import com.eltelio.morph.platform.NetworkTransport;
import com.eltelio.morph.platform.PlatformHelper;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * A named set of packet kinds, registered with the loader's networking when it is made, and sent
 * through it.
 */
public class PacketChannel {
    private final ResourceLocation channelName;
    private final String protocolVersion;
    private final List<Class<? extends AbstractPacket>> packets;

    @SafeVarargs
    public PacketChannel(ResourceLocation channelName, String protocolVersion, Class<? extends AbstractPacket>... packets) {
        this.channelName = channelName;
        this.protocolVersion = protocolVersion;
        // List.of copies the varargs into an unmodifiable list in the given order and throws on a
        // null element.
        this.packets = List.of(packets);
        // This must stay last: the transport receives this object, so the fields have to be set
        // before it escapes.
        transport().registerChannel(this);
    }

    public ResourceLocation getChannelName() {
        return this.channelName;
    }

    public String getProtocolVersion() {
        return this.protocolVersion;
    }

    public List<Class<? extends AbstractPacket>> getPackets() {
        return this.packets;
    }

    /**
     * The transport is fetched from PlatformHelper on every call rather than stored in the
     * channel.
     */
    private static NetworkTransport transport() {
        return PlatformHelper.getInstance().getNetworkTransport();
    }

    public void sendToServer(AbstractPacket packet) {
        transport().sendToServer(this, packet);
    }

    public void sendTo(AbstractPacket packet, ServerPlayer player) {
        transport().sendToPlayer(this, packet, player);
    }

    public void sendToPlayersTrackingEntity(AbstractPacket packet, Entity entity) {
        transport().sendToTracking(this, packet, entity);
    }

    /**
     * To every client tracking the entity, and to the entity's own client when it is a player.
     */
    public void sendToPlayersTrackingEntityAndSelf(AbstractPacket packet, Entity entity) {
        transport().sendToTracking(this, packet, entity);
        // Non-player entities get only the tracking send; a player gets a second, direct copy.
        if (entity instanceof ServerPlayer player) {
            transport().sendToPlayer(this, packet, player);
        }
    }

    public void sendToAll(AbstractPacket packet) {
        transport().sendToAll(this, packet);
    }

    public void sendToAllExcept(AbstractPacket packet, ServerPlayer except) {
        transport().sendToAllExcept(this, packet, except);
    }
}
