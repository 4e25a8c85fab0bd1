/*
 * Carries one PlayerMorphData tag to a client as a single NBT field. It is handled only when
 * clientbound, queued through the context to ClientPayloadHandler, so a serverbound arrival does
 * nothing.
 */
package com.eltelio.morph.common.packet;

import com.eltelio.morph.client.network.ClientPayloadHandler;
import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.eltelio.morph.platform.PacketContext;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

/**
 * The receiving player's own data (PlayerMorphData.write): acquired forms and the upgrade unlock.
 */
public class PacketPlayerData extends AbstractPacket {
    /**
     * The whole tag, including morphInfo and traitData, since PlayerMorphData.write puts all four
     * keys in.
     */
    public CompoundTag playerData;

    public PacketPlayerData() {
    }

    public PacketPlayerData(CompoundTag playerData) {
        this.playerData = playerData;
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeNbt(playerData);
    }

    @Override
    public void readFrom(FriendlyByteBuf buf) {
        playerData = buf.readNbt();
    }

    @Override
    public void process(PacketContext context) {
        if (context.isClientbound()) {
            context.enqueueWork(() -> ClientPayloadHandler.handlePacketPlayerData(this, context));
        }
    }
}
