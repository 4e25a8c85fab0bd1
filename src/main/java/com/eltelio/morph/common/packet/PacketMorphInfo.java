/*
 * Carries one player's morph from server to client as the player's entity id and the tag
 * MorphInfo.write gives. It is handled only when clientbound, queued through the context to
 * ClientPayloadHandler, so a serverbound arrival does nothing.
 */
package com.eltelio.morph.common.packet;

import com.eltelio.morph.client.network.ClientPayloadHandler;
import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.eltelio.morph.platform.PacketContext;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

/**
 * A player's morph (MorphInfo.write), for that player's copy on each receiving client.
 */
public class PacketMorphInfo extends AbstractPacket {
    /**
     * MorphHandler.syncInfo fills this with player.getId(), the entity id, not the UUID.
     */
    public int entityId;
    public CompoundTag morphInfo;

    public PacketMorphInfo() {
    }

    public PacketMorphInfo(int entityId, CompoundTag morphInfo) {
        this.entityId = entityId;
        this.morphInfo = morphInfo;
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeVarInt(entityId);
        buf.writeNbt(morphInfo);
    }

    @Override
    public void readFrom(FriendlyByteBuf buf) {
        entityId = buf.readVarInt();
        morphInfo = buf.readNbt();
    }

    @Override
    public void process(PacketContext context) {
        if (context.isClientbound()) {
            context.enqueueWork(() -> ClientPayloadHandler.handlePacketMorphInfo(this, context));
        }
    }
}
