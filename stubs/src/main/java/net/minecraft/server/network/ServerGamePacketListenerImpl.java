// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import standin.host.Out;

/**
 * A player's connection for the game's own packets. The stand-in's client has copies of the
 * players only, so a packet is printed for the run to read instead of being applied.
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /**
     * Where the last teleport put the player, until its client has taken it; the only way a
     * position the server gives the player reaches its client.
     */
    public Vec3 awaitingPositionFromClient;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet packet) {
        Out.print("server", "packet " + packet + " to " + this.player.getGameProfile().getName());
    }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        this.player.moveTo(x, y, z, yRot, xRot);
        this.player.setYHeadRot(yRot);
        this.awaitingPositionFromClient = this.player.position();
    }
}
