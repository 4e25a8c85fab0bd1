/*
 * Clientbound signal with an empty payload: its arrival alone makes the client handler invalidate
 * its health state, on the client thread.
 */
package com.eltelio.morph.common.packet;

import com.eltelio.morph.client.network.ClientPayloadHandler;
import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.eltelio.morph.platform.PacketContext;

import net.minecraft.network.FriendlyByteBuf;

public class PacketInvalidateClientHealth extends AbstractPacket {

    @Override
    public void writeTo(FriendlyByteBuf buf) {
    }

    @Override
    public void readFrom(FriendlyByteBuf buf) {
    }

    @Override
    public void process(PacketContext context) {
        if (context.isClientbound()) {
            context.enqueueWork(() -> ClientPayloadHandler.handlePacketInvalidateClientHealth(this, context));
        }
    }
}
