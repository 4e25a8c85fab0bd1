// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import standin.host.Out;

/**
 * The server: one overworld, its players, the data packs, the commands. It ticks only when told.
 */
public class MinecraftServer extends BlockableEventLoop {
    private final Path worldPath;
    private final List<Path> packRoots;
    private final boolean singleplayer;
    @Nullable
    private GameProfile singleplayerProfile;
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Map<UUID, PlayerAdvancements> playerAdvancements = new HashMap<>();
    private Commands commands = new Commands();
    private ResourceManager resourceManager;
    private ReloadableServerRegistries.Holder reloadableRegistries;
    private ServerLevel overworld;
    private int tickCount;
    /**
     * Where entity events go to reach the client, as the game's network would carry them.
     */
    public BiConsumer<Entity, Byte> entityEventSink = (entity, event) -> {
    };

    public MinecraftServer(Path worldPath, List<Path> packRoots, boolean singleplayer) {
        this.worldPath = worldPath;
        this.packRoots = List.copyOf(packRoots);
        this.singleplayer = singleplayer;
    }

    public Path getWorldPath() {
        return this.worldPath;
    }

    public boolean isSingleplayer() {
        return this.singleplayer;
    }

    public boolean isDedicatedServer() {
        return !this.singleplayer;
    }

    @Nullable
    public GameProfile getSingleplayerProfile() {
        return this.singleplayerProfile;
    }

    public void setSingleplayerProfile(@Nullable GameProfile profile) {
        this.singleplayerProfile = profile;
    }

    public PlayerList getPlayerList() {
        return this.playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return this.advancements;
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        // Progress is kept in memory per UUID for this server object only; the real game loads and
        // saves it per player under the world's advancements folder.
        PlayerAdvancements advancements = this.playerAdvancements.computeIfAbsent(player.getUUID(), uuid -> new PlayerAdvancements(player));
        advancements.setPlayer(player);
        return advancements;
    }

    public ResourceManager getResourceManager() {
        return this.resourceManager;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return this.reloadableRegistries;
    }

    public Commands getCommands() {
        return this.commands;
    }

    public ServerLevel overworld() {
        return this.overworld;
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        // Any other dimension gives null, where the real server also has the nether and the end.
        return dimension.equals(Level.OVERWORLD) ? this.overworld : null;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(this.overworld);
    }

    public RegistryAccess registryAccess() {
        // A fixed built-in access, where the real server's also holds the data-pack registries.
        return RegistryAccess.BUILT_IN;
    }

    public int getTickCount() {
        return this.tickCount;
    }

    /**
     * Every player is an operator here.
     */
    public int getProfilePermissions(GameProfile profile) {
        // The profile is ignored, unlike the real server, which looks it up in the operator list.
        return Commands.LEVEL_OWNERS;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, Vec3.ZERO, this.overworld, Commands.LEVEL_OWNERS, "Server", this);
    }

    /**
     * Loads the data packs: tags, loot tables and advancements first, then every listener the mods add, then
     * tells the players' clients.
     */
    public void reloadResources() {
        // The whole reload runs on the calling thread before this returns, unlike the real reload,
        // which is asynchronous and returns a future.
        ResourceManager manager = new ResourceManager(this.packRoots, "data");
        this.resourceManager = manager;
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        new TagLoader().reload(manager);
        this.reloadableRegistries = ReloadableServerRegistries.load(manager);
        this.advancements.reload(manager);
        for (PreparableReloadListener listener : event.getListeners()) {
            listener.reload(manager);
        }
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(this.playerList, null));
    }

    /**
     * Loads the data packs, registers the commands and loads the overworld, posting the events
     * NeoForge posts on the way.
     */
    public void startServer() {
        ServerLifecycleHooks.setCurrentServer(this);
        this.reloadResources();
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        this.commands = new Commands();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(this.commands.getDispatcher(), Commands.CommandSelection.ALL));
        this.overworld = new ServerLevel(this, Level.OVERWORLD, this.worldPath.resolve("data"));
        this.overworld.setGameTime(LevelTime.read(this.worldPath));
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(this.overworld));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
        Out.print("server", "Done: world " + this.worldPath);
    }

    public void tickServer() {
        this.runAllTasks();
        // Nothing autosaves while ticking, unlike the real server; data reaches disk only through
        // saveAll.
        this.tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        this.overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void saveAll() {
        this.playerList.saveAll();
        this.overworld.getDataStorage().save();
        LevelTime.write(this.worldPath, this.overworld.getGameTime());
    }

    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : this.playerList.getPlayers()) {
            this.playerList.remove(player);
        }
        this.saveAll();
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(this.overworld));
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
        Out.print("server", "Saved and stopped");
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
        this.entityEventSink.accept(entity, event);
    }
}
