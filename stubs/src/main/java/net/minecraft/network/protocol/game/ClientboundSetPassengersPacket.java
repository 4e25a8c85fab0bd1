// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** The passengers an entity carries, by entity id. */
public class ClientboundSetPassengersPacket implements Packet {
    private final int vehicle;
    private final List<Integer> passengers;

    public ClientboundSetPassengersPacket(Entity vehicle) {
        this.vehicle = vehicle.getId();
        this.passengers = vehicle.getPassengers().stream().map(Entity::getId).toList();
    }

    @Override
    public String toString() {
        return "SetPassengers[vehicle " + this.vehicle + ", passengers " + this.passengers + "]";
    }
}
