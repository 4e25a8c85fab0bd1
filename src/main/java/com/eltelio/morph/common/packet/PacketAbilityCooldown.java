/*
 * Clientbound packet that tells the client an ability in a slot, identified by its translation key
 * root, is on cooldown for a duration. readFrom reads the fields in the order writeTo writes them,
 * and handling is queued for the client's main thread.
 */
package com.eltelio.morph.common.packet;

import com.eltelio.morph.client.network.ClientPayloadHandler;
import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.eltelio.morph.platform.PacketContext;

import net.minecraft.network.FriendlyByteBuf;

public class PacketAbilityCooldown extends AbstractPacket {

    public int slot;
    public String keyRoot;
    public int duration;

    public PacketAbilityCooldown() {
    }

    public PacketAbilityCooldown(int slot, String keyRoot, int duration) {
        this.slot = slot;
        this.keyRoot = keyRoot;
        this.duration = duration;
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeVarInt(slot);
        buf.writeUtf(keyRoot);
        buf.writeVarInt(duration);
    }

    @Override
    public void readFrom(FriendlyByteBuf buf) {
        slot = buf.readVarInt();
        keyRoot = readString(buf);
        duration = buf.readVarInt();
    }

    @Override
    public void process(PacketContext context) {
        // Serverbound copies are ignored.
        if (context.isClientbound()) {
            context.enqueueWork(() -> ClientPayloadHandler.handlePacketAbilityCooldown(this, context));
        }
    }
}
