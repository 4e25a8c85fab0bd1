package com.eltelio.morph.common.packet;

import com.eltelio.morph.client.network.ClientPayloadHandler;
import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.eltelio.morph.platform.PacketContext;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

/**
 * One of the receiving player's forms (MorphVariant.write) after it changed: it replaces the
 * client's copy of that form, and a form left with no variant is gone.
 */
public class PacketUpdateMorph extends AbstractPacket {
    public CompoundTag morphVariant;

    public PacketUpdateMorph() {
    }

    public PacketUpdateMorph(CompoundTag morphVariant) {
        this.morphVariant = morphVariant;
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeNbt(morphVariant);
    }

    @Override
    public void readFrom(FriendlyByteBuf buf) {
        morphVariant = buf.readNbt();
    }

    @Override
    public void process(PacketContext context) {
        if (context.isClientbound()) {
            context.enqueueWork(() -> ClientPayloadHandler.handlePacketUpdateMorph(this, context));
        }
    }
}
