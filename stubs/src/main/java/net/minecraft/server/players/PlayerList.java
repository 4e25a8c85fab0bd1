// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * The players on the server; saves each to playerdata/<uuid>.dat in the world folder.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Returns a copy, so players joining or leaving while a caller loops over it do not change
     * what the caller sees; Minecraft returns its live list.
     */
    public List<ServerPlayer> getPlayers() {
        return List.copyOf(this.players);
    }

    public int getPlayerCount() {
        return this.players.size();
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : this.players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : this.players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    private Path playerFile(ServerPlayer player) {
        return this.server.getWorldPath().resolve("playerdata").resolve(player.getUUID() + ".dat");
    }

    /**
     * Loads the player's saved state, puts it in the overworld and posts the login event.
     */
    public void placeNewPlayer(ServerPlayer player) {
        Path file = this.playerFile(player);
        if (Files.exists(file)) {
            try {
                player.load(NbtIo.readCompressed(file));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        player.getAdvancements().load(this.server.getWorldPath().resolve("advancements").resolve(player.getUUID() + ".json"), this.server.getAdvancements());
        // The client learns where the player is through a teleport, on joining as on respawning.
        player.connection.teleport(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        this.players.add(player);
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        this.save(player);
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        this.players.remove(player);
    }

    public void save(ServerPlayer player) {
        try {
            Path file = this.playerFile(player);
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(player.saveWithoutId(new CompoundTag()), file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        player.getAdvancements().save(this.server.getWorldPath().resolve("advancements").resolve(player.getUUID() + ".json"));
    }

    public void saveAll() {
        for (ServerPlayer player : this.players) {
            this.save(player);
        }
    }

    /**
     * A new player object takes the old one's place: same id and UUID, at the world spawn after a
     * death. Posts PlayerEvent.Clone, then the respawn event.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        // Always respawns into the overworld and, after a death, at the fixed point (0.5,
        // GROUND_TOP + 1, 0.5); Minecraft uses the player's respawn dimension and their bed,
        // anchor or world spawn position.
        ServerLevel level = this.server.overworld();
        level.removePlayerImmediately(old, reason);
        this.players.remove(old);
        ServerPlayer player = new ServerPlayer(this.server, level, old.getGameProfile());
        player.setId(old.getId());
        player.restoreFrom(old, keepAllPlayerData);
        player.getAdvancements().setPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepAllPlayerData));
        if (!keepAllPlayerData) {
            BlockPos spawn = new BlockPos(0, Level.GROUND_TOP + 1, 0);
            player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        }
        player.connection.teleport(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        this.players.add(player);
        level.addNewPlayer(player);
        // The end-conquered flag is always false here, whereas NeoForge passes the keep-data flag,
        // which is true when leaving the End.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }
}
