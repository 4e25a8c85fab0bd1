package com.eltelio.morph.common.packet;

import com.eltelio.morph.client.network.ClientPayloadHandler;
import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.eltelio.morph.platform.PacketContext;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public class PacketMorphClientEffect extends AbstractPacket {

    /**
     * Entity id of the player the effect applies to.
     */
    public int playerId;
    public String effectId;
    public CompoundTag data;

    public PacketMorphClientEffect() {
    }

    public PacketMorphClientEffect(int playerId, String effectId, CompoundTag data) {
        this.playerId = playerId;
        this.effectId = effectId;
        // A null tag is replaced with an empty compound, so writeNbt always has a tag to write.
        this.data = data == null ? new CompoundTag() : data;
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeVarInt(playerId);
        buf.writeUtf(effectId);
        buf.writeNbt(data);
    }

    @Override
    public void readFrom(FriendlyByteBuf buf) {
        playerId = buf.readVarInt();
        effectId = readString(buf);
        data = buf.readNbt();
        // readNbt can return null. The tag is normalised here so handlers never see null.
        if (data == null) data = new CompoundTag();
    }

    @Override
    public void process(PacketContext context) {
        // Handling is deferred through enqueueWork and happens only for clientbound packets.
        if (context.isClientbound()) {
            context.enqueueWork(() -> ClientPayloadHandler.handlePacketMorphClientEffect(this, context));
        }
    }
}
