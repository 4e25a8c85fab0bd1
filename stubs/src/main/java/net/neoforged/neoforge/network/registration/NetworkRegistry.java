// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the morph mod and its host use.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import standin.host.Out;

/**
 * The registered payload types (id to codec, handler and allowed directions) and their delivery:
 * a payload is written to bytes with its codec, read back from those bytes into a new object on
 * the receiving side, and handed at once to its handler.
 */
public final class NetworkRegistry {
    private record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, Set<PacketFlow> flows, String version,
            boolean optional) {
    }

    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();

    private NetworkRegistry() {
    }

    static synchronized <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, Set<PacketFlow> flows, String version,
            boolean optional) {
        if (PAYLOADS.containsKey(type.id())) {
            throw new IllegalStateException("Payload type " + type.id() + " is already registered");
        }
        PAYLOADS.put(type.id(), new Registration<>(type, codec, handler, Set.copyOf(flows), version, optional));
    }

    /**
     * Throws when the payload's type is not registered to travel in that direction.
     */
    public static void checkSendable(CustomPacketPayload payload, PacketFlow flow) {
        registration(payload, flow);
    }

    /**
     * Sends the payload's bytes to the receiving side and calls its handler there. The receiver is
     * the client's own player for CLIENTBOUND, the sending ServerPlayer for SERVERBOUND.
     */
    public static void deliver(CustomPacketPayload payload, PacketFlow flow, Player receiver) {
        deliver(registration(payload, flow), payload, new Context(receiver, flow));
    }

    private static synchronized Registration<?> registration(CustomPacketPayload payload, PacketFlow flow) {
        Registration<?> registration = PAYLOADS.get(payload.type().id());
        if (registration == null || !registration.flows().contains(flow)) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent " + flow.name().toLowerCase(Locale.ROOT));
        }
        return registration;
    }

    private static <T extends CustomPacketPayload> void deliver(Registration<T> registration, CustomPacketPayload payload, Context context) {
        @SuppressWarnings("unchecked")
        T value = (T) payload;
        ResourceLocation id = registration.type().id();
        ByteBuf sent = Unpooled.buffer();
        registration.codec().encode(new RegistryFriendlyByteBuf(sent, RegistryAccess.BUILT_IN), value);
        byte[] bytes = new byte[sent.readableBytes()];
        sent.readBytes(bytes);
        Out.print("host", "packet " + id + " to " + (context.flow() == PacketFlow.CLIENTBOUND ? "client" : "server") + " (" + bytes.length + " bytes)");
        RegistryFriendlyByteBuf received = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes), RegistryAccess.BUILT_IN);
        T copy = registration.codec().decode(received);
        if (received.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + id + " left " + received.readableBytes() + " of " + bytes.length + " bytes unread");
        }
        registration.handler().handle(copy, context);
    }

    private record Context(Player player, PacketFlow flow) implements IPayloadContext {
        /**
         * Client work goes to Minecraft's queue, server work to the receiving player's server. A
         * failure fails the future and is thrown on, as it would stop the game.
         */
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            CompletableFuture<Void> future = new CompletableFuture<>();
            Runnable work = () -> {
                try {
                    task.run();
                } catch (Throwable e) {
                    future.completeExceptionally(e);
                    throw e;
                }
                future.complete(null);
            };
            if (this.flow == PacketFlow.CLIENTBOUND) {
                Minecraft.getInstance().execute(work);
            } else {
                ((ServerPlayer) this.player).getServer().execute(work);
            }
            return future;
        }
    }
}
