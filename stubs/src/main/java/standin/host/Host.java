// Stand-in host (not NeoForge's code): one JVM playing server and client, as single-player does.
// It loads the mods, starts the server with a world folder, logs one operator player in on both
// sides, and ticks both 20 times per second of game time.
package standin.host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;

public final class Host {
    public static final String PLAYER_NAME = "Dev";

    private static Loader loader;
    private static Host current;

    public final Path gameDir;
    public final Path worldDir;
    public final MinecraftServer server;
    public final Minecraft client = Minecraft.getInstance();
    private final GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes()), PLAYER_NAME);
    private ServerPlayer player;

    private Host(Path gameDir, Path worldDir, boolean dedicated) {
        this.gameDir = gameDir;
        this.worldDir = worldDir;
        List<Path> packs = new ArrayList<>();
        loader(gameDir).files().forEach(file -> packs.add(file.root()));
        packs.addAll(datapacks(worldDir.resolve("datapacks")));
        this.server = new MinecraftServer(worldDir, packs, !dedicated);
        this.server.entityEventSink = this::deliverEntityEvent;
    }

    /**
     * The mods load once per JVM, as the game loads them once and then opens worlds: bootstrap,
     * construction with the game folder set, then the mod-bus setup events.
     */
    public static synchronized Loader loader(Path gameDir) {
        if (loader == null) {
            Bootstrap.bootStrap();
            FMLPaths.setGameDir(gameDir);
            loader = new Loader();
            loader.loadMods();
            loader.postModBusEvent(new FMLCommonSetupEvent());
            loader.postModBusEvent(new FMLClientSetupEvent());
        }
        return loader;
    }

    /**
     * Loads the mods (the first time) and starts a world: the server, then the client, then the player's login.
     * With dedicated set, the player is not the server's single-player owner.
     */
    public static synchronized Host start(Path gameDir, Path worldDir, boolean dedicated) {
        Host host = new Host(gameDir, worldDir, dedicated);
        current = host;
        host.server.startServer();
        host.login();
        return host;
    }

    public static Host current() {
        return current;
    }

    public ServerPlayer player() {
        return this.player;
    }

    public LocalPlayer localPlayer() {
        return this.client.player;
    }

    private static List<Path> datapacks(Path folder) {
        if (!Files.isDirectory(folder)) {
            return List.of();
        }
        try (Stream<Path> packs = Files.list(folder)) {
            return packs.filter(Files::isDirectory).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void login() {
        if (this.server.isSingleplayer()) {
            this.server.setSingleplayerProfile(this.profile);
        }
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        this.client.level = level;
        this.player = new ServerPlayer(this.server, this.server.overworld(), this.profile);
        this.attachLocalPlayer();
        this.server.getPlayerList().placeNewPlayer(this.player);
        this.syncClient();
        Out.print("host", "Player " + PLAYER_NAME + " logged in (entity " + this.player.getId() + ")");
    }

    private void attachLocalPlayer() {
        if (this.client.player != null) {
            this.client.level.removeEntity(this.client.player.getId());
        }
        LocalPlayer local = new LocalPlayer(this.client.level, this.profile);
        local.setId(this.player.getId());
        this.client.player = local;
        this.client.level.addEntity(local);
    }

    /**
     * One game tick: the server, then the client. A dead player respawns at once, as if the
     * respawn button were clicked.
     */
    public synchronized void tick() {
        this.server.tickServer();
        if (this.player.isDeadOrDying()) {
            this.player = this.server.getPlayerList().respawn(this.player, false, Entity.RemovalReason.KILLED);
            this.attachLocalPlayer();
            Out.print("host", "Respawned at " + this.player.blockPosition());
        }
        this.syncClient();
        this.client.level.setGameTime(this.server.overworld().getGameTime() - 1);
        this.client.tick();
    }

    /**
     * What the game's packets keep in step: the client's copy of the player follows the server's.
     */
    private void syncClient() {
        LocalPlayer local = this.client.player;
        local.setPos(this.player.position());
        local.setOldPosAndRot();
        local.setYRot(this.player.getYRot());
        local.setXRot(this.player.getXRot());
        local.yHeadRot = this.player.yHeadRot;
        local.yBodyRot = this.player.yBodyRot;
        local.setHealth(this.player.getHealth());
        local.getAbilities().flying = this.player.getAbilities().flying;
        local.getAbilities().mayfly = this.player.getAbilities().mayfly;
        local.setCreative(this.player.isCreative());
    }

    private void deliverEntityEvent(Entity entity, byte event) {
        if (this.client.level != null) {
            Entity copy = this.client.level.getEntity(entity.getId());
            if (copy != null) {
                copy.handleEntityEvent(event);
            }
        }
    }

    /**
     * Logs the player out, stops and saves the server.
     */
    public synchronized void stop() {
        this.server.stopServer();
        this.client.player = null;
        this.client.level = null;
        current = null;
    }
}
