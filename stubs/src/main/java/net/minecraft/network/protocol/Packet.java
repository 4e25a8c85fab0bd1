// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.network.protocol;

/** A packet of the game's own protocol, sent to a player's client. */
public interface Packet {
}
