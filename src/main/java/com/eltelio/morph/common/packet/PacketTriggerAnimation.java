/*
 * Clientbound packet naming a player by entity id, an animation controller and an animation to
 * trigger on that player's morph. It is decoded in write order, and handling runs on the client
 * thread.
 */
package com.eltelio.morph.common.packet;

import com.eltelio.morph.client.network.ClientPayloadHandler;
import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.eltelio.morph.platform.PacketContext;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Sent from server to client to trigger a named animation on a controller
 * for a player's morph.
 */
public class PacketTriggerAnimation extends AbstractPacket {

    /**
     * Entity id, not UUID, so it is only meaningful in the receiving client's level.
     */
    public int playerId;
    public String controllerName;
    public String animName;

    public PacketTriggerAnimation() {
    }

    public PacketTriggerAnimation(int playerId, String controllerName, String animName) {
        this.playerId = playerId;
        this.controllerName = controllerName;
        this.animName = animName;
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        // Order on the wire: player id, controller name, animation name; readFrom must match it.
        buf.writeVarInt(playerId);
        buf.writeUtf(controllerName);
        buf.writeUtf(animName);
    }

    @Override
    public void readFrom(FriendlyByteBuf buf) {
        playerId = buf.readVarInt();
        controllerName = readString(buf);
        animName = readString(buf);
    }

    @Override
    public void process(PacketContext context) {
        // Serverbound copies are ignored.
        if (context.isClientbound()) {
            context.enqueueWork(() -> ClientPayloadHandler.handlePacketTriggerAnimation(this, context));
        }
    }
}
