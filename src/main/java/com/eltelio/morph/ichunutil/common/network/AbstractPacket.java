package com.eltelio.morph.ichunutil.common.network;

import com.eltelio.morph.platform.PacketContext;

import net.minecraft.network.FriendlyByteBuf;

/**
 * A packet of a PacketChannel. Each kind needs a public no-argument constructor, so the receiving
 * side can make one and fill it with readFrom.
 */
public abstract class AbstractPacket {
    public abstract void writeTo(FriendlyByteBuf buf);

    public abstract void readFrom(FriendlyByteBuf buf);

    /**
     * Runs on arrival, on the network thread; work on the game goes through context.enqueueWork.
     */
    public abstract void process(PacketContext context);

    /**
     * Reads what FriendlyByteBuf.writeUtf wrote.
     */
    public String readString(FriendlyByteBuf buf) {
        return buf.readUtf();
    }
}
