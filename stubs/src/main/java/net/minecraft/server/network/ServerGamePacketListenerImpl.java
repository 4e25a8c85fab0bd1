// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

/**
 * The server's side of a player's connection; the host copies a position the server set to the
 * client.
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        this.player.teleportTo(this.player.serverLevel(), x, y, z, yRot, xRot);
    }
}
