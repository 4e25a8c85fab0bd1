/*
 * Bridges a PacketChannel to NeoForge networking. registerChannel gives each packet class a
 * payload type id, then leaves codec and handler registration to NeoForge's
 * RegisterPayloadHandlersEvent. The send methods wrap a packet in a Payload, looked up by the
 * packet's class, and hand it to PacketDistributor. Both halves share the types map, so a packet
 * can be sent only after its class has gone through registerChannel. Decoding builds a fresh
 * packet by reflection and lets it read itself, and handling passes it NeoForge's context wrapped
 * in PacketContextImpl.
 */
package com.eltelio.morph.platform;

import com.eltelio.morph.Constants;
import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.eltelio.morph.ichunutil.common.network.PacketChannel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Carries a PacketChannel's packets as NeoForge payloads, one payload type per packet kind, named
 * after the channel's namespace and the kind's class.
 */
public class NetworkTransportImpl implements NetworkTransport {
    /**
     * Keyed by exact packet class; filled in registerChannel, then read when the codecs are
     * registered and on every send.
     */
    private final Map<Class<? extends AbstractPacket>, CustomPacketPayload.Type<Payload>> types = new HashMap<>();

    /**
     * The payload types are registered when NeoForge asks for them, on the mod's bus.
     */
    @Override
    public void registerChannel(PacketChannel channel) {
        for (Class<? extends AbstractPacket> packet : channel.getPackets()) {
            // The id is the channel's namespace plus the lower-cased simple class name, so a class
            // PacketFoo on a channel in namespace ns becomes ns:packetfoo; simple names must
            // differ within one namespace or two packet kinds share one id.
            this.types.put(packet, new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(channel.getChannelName().getNamespace(),
                    packet.getSimpleName().toLowerCase(Locale.ROOT))));
        }
        // Throws if no mod container has the mod id; the listener only runs if it is added before
        // NeoForge posts the event.
        ModList.get().getModContainerById(Constants.MOD_ID).orElseThrow().getEventBus()
                .addListener(RegisterPayloadHandlersEvent.class, event -> this.register(event, channel));
    }

    private void register(RegisterPayloadHandlersEvent event, PacketChannel channel) {
        // The channel's protocol version goes to the registrar, so both ends must report the same
        // one.
        PayloadRegistrar registrar = event.registrar(channel.getProtocolVersion());
        for (Class<? extends AbstractPacket> packet : channel.getPackets()) {
            CustomPacketPayload.Type<Payload> type = this.types.get(packet);
            // Encoding lets the packet write itself; decoding needs a new instance of this loop's
            // class to read into, paired with this loop's type.
            StreamCodec<FriendlyByteBuf, Payload> codec = StreamCodec.of((buf, payload) -> payload.packet().writeTo(buf), buf -> {
                AbstractPacket read = newPacket(packet);
                read.readFrom(buf);
                return new Payload(type, read);
            });
            // One codec serves both directions, and the handler gives the packet its context
            // wrapped for the shared code.
            registrar.playBidirectional(type, codec, (payload, context) -> payload.packet().process(new PacketContextImpl(context)));
        }
    }

    private static AbstractPacket newPacket(Class<? extends AbstractPacket> packet) {
        try {
            return packet.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // getDeclaredConstructor finds a no-argument constructor of any visibility, but
            // newInstance fails on one it may not access, hence the message.
            throw new IllegalStateException("Packet " + packet.getName() + " needs a public no-argument constructor", e);
        }
    }

    private Payload payload(AbstractPacket packet) {
        // Looks up by the packet's runtime class, so a subclass of a registered packet finds no
        // type.
        return new Payload(this.types.get(packet.getClass()), packet);
    }

    @Override
    public void sendToServer(PacketChannel channel, AbstractPacket packet) {
        PacketDistributor.sendToServer(this.payload(packet));
    }

    @Override
    public void sendToPlayer(PacketChannel channel, AbstractPacket packet, ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, this.payload(packet));
    }

    @Override
    public void sendToTracking(PacketChannel channel, AbstractPacket packet, Entity entity) {
        PacketDistributor.sendToPlayersTrackingEntity(entity, this.payload(packet));
    }

    @Override
    public void sendToAll(PacketChannel channel, AbstractPacket packet) {
        PacketDistributor.sendToAllPlayers(this.payload(packet));
    }

    @Override
    public void sendToAllExcept(PacketChannel channel, AbstractPacket packet, ServerPlayer except) {
        // Walks the server's player list and skips the excluded player by identity, building a new
        // Payload for each recipient.
        for (ServerPlayer player : except.server.getPlayerList().getPlayers()) {
            if (player != except) {
                PacketDistributor.sendToPlayer(player, this.payload(packet));
            }
        }
    }

    record Payload(CustomPacketPayload.Type<Payload> type, AbstractPacket packet) implements CustomPacketPayload {
    }
}
