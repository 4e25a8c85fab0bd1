// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the morph mod and its host use.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import standin.host.Host;

/**
 * Sends payloads between the one client and the server of the host. A clientbound payload reaches
 * the client once if any of the target players is the client's own player (same UUID).
 */
public final class PacketDistributor {

    private PacketDistributor() {
    }

    /**
     * Client to server; the server sees it as sent by the ServerPlayer with the client player's UUID.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        List<CustomPacketPayload> all = all(payload, payloads);
        all.forEach(each -> NetworkRegistry.checkSendable(each, PacketFlow.SERVERBOUND));
        LocalPlayer local = Minecraft.getInstance().player;
        Host host = Host.current();
        if (local == null || host == null) {
            throw new IllegalStateException("The client is not connected to a server");
        }
        ServerPlayer sender = host.server.getPlayerList().getPlayer(local.getUUID());
        if (sender == null) {
            throw new IllegalStateException("No server player for the client's player " + local.getUUID());
        }
        for (CustomPacketPayload each : all) {
            NetworkRegistry.deliver(each, PacketFlow.SERVERBOUND, sender);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        sendToPlayers(List.of(player), all(payload, payloads));
    }

    /**
     * The players within 64 blocks of the entity in its level, the entity itself left out.
     */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        sendToPlayers(tracking(entity), all(payload, payloads));
    }

    /**
     * As {@link #sendToPlayersTrackingEntity}, and the entity too when it is a player.
     */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        List<ServerPlayer> players = new ArrayList<>(tracking(entity));
        if (entity instanceof ServerPlayer player) {
            players.add(player);
        }
        sendToPlayers(players, all(payload, payloads));
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Host host = Host.current();
        if (host == null) {
            throw new IllegalStateException("No server is running");
        }
        sendToPlayers(host.server.getPlayerList().getPlayers(), all(payload, payloads));
    }

    private static List<ServerPlayer> tracking(Entity entity) {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : ((ServerLevel) entity.level()).players()) {
            if (player != entity && player.distanceToSqr(entity) <= ServerLevel.TRACKING_RANGE * ServerLevel.TRACKING_RANGE) {
                players.add(player);
            }
        }
        return players;
    }

    private static void sendToPlayers(List<ServerPlayer> players, List<CustomPacketPayload> payloads) {
        payloads.forEach(each -> NetworkRegistry.checkSendable(each, PacketFlow.CLIENTBOUND));
        LocalPlayer local = Minecraft.getInstance().player;
        if (local != null && players.stream().anyMatch(player -> player.getUUID().equals(local.getUUID()))) {
            for (CustomPacketPayload each : payloads) {
                NetworkRegistry.deliver(each, PacketFlow.CLIENTBOUND, local);
            }
        }
    }

    private static List<CustomPacketPayload> all(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        List<CustomPacketPayload> all = new ArrayList<>();
        all.add(payload);
        all.addAll(List.of(payloads));
        return all;
    }
}
