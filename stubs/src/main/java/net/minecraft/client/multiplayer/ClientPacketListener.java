// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

/** The client's connection: its player list holds the players in the client's level. */
public class ClientPacketListener {
    private final ClientLevel level;

    public ClientPacketListener(ClientLevel level) {
        this.level = level;
    }

    @Nullable
    public PlayerInfo getPlayerInfo(UUID id) {
        for (Player player : this.level.players()) {
            if (player.getUUID().equals(id)) {
                return new PlayerInfo(player.getGameProfile());
            }
        }
        return null;
    }
}
