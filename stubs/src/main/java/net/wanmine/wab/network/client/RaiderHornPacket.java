// Stand-in for Wan's Ancient Beasts (not its code): tells the clients that an entity blew a horn;
// the client prints it.
package net.wanmine.wab.network.client;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.wanmine.wab.item.RaiderHorn;
import standin.host.Out;

public record RaiderHornPacket(int entityId, RaiderHorn horn) implements CustomPacketPayload {
    public static final Type<RaiderHornPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("wan_ancient_beasts", "raider_horn"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RaiderHornPacket> CODEC = StreamCodec.of(
            (buf, packet) -> buf.writeInt(packet.entityId).writeResourceLocation(BuiltInRegistries.ITEM.getKey(packet.horn)),
            buf -> new RaiderHornPacket(buf.readInt(), (RaiderHorn) BuiltInRegistries.ITEM.get(buf.readResourceLocation())));

    @Override
    public Type<RaiderHornPacket> type() {
        return TYPE;
    }

    public static void handle(RaiderHornPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> Out.print("client", "horn " + packet.horn + " blown by entity " + packet.entityId));
    }
}
