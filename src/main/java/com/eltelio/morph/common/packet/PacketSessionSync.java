/*
 * Sends the server's biomass upgrades to a client as a count followed by each upgrade's id and its
 * JSON data written as a string. On reading, each string is parsed back and must be a JSON object,
 * or getAsJsonObject throws. It is handled only when clientbound, through ClientPayloadHandler.
 */
package com.eltelio.morph.common.packet;

import com.eltelio.morph.client.network.ClientPayloadHandler;
import com.eltelio.morph.common.biomass.BiomassUpgradeHandler;
import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.eltelio.morph.platform.PacketContext;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

/**
 * The session's data for a joining client: the server's biomass upgrades.
 */
public class PacketSessionSync extends AbstractPacket {
    public List<BiomassUpgradeHandler.BiomassUpgrade> upgrades = new ArrayList<>();

    public PacketSessionSync() {
    }

    public PacketSessionSync(Collection<BiomassUpgradeHandler.BiomassUpgrade> upgrades) {
        // The collection is copied, so later changes to the caller's collection do not alter what
        // is sent.
        this.upgrades = new ArrayList<>(upgrades);
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeVarInt(upgrades.size());
        for (BiomassUpgradeHandler.BiomassUpgrade upgrade : upgrades) {
            buf.writeResourceLocation(upgrade.id());
            buf.writeUtf(upgrade.data().toString());
        }
    }

    @Override
    public void readFrom(FriendlyByteBuf buf) {
        // Each read starts a fresh list, so entries never pile up from an earlier read.
        upgrades = new ArrayList<>();
        int count = buf.readVarInt();
        for (int i = 0; i < count; i++) {
            upgrades.add(new BiomassUpgradeHandler.BiomassUpgrade(buf.readResourceLocation(), JsonParser.parseString(readString(buf)).getAsJsonObject()));
        }
    }

    @Override
    public void process(PacketContext context) {
        if (context.isClientbound()) {
            context.enqueueWork(() -> ClientPayloadHandler.handlePacketSessionSync(this, context));
        }
    }
}
