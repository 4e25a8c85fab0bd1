// Stand-in host (not NeoForge's code): one JVM playing server and client, as single-player does.
// It loads the mods, starts the server with a world folder, logs one operator player in on both
// sides, and ticks both 20 times per second of game time.
package standin.host;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class Host {
    public static final String PLAYER_NAME = "Dev";

    /**
     * What the mods registered for the client: the key mappings and the GUI layers.
     */
    public static final RegisterKeyMappingsEvent KEY_MAPPINGS = new RegisterKeyMappingsEvent();
    public static final RegisterGuiLayersEvent GUI_LAYERS = new RegisterGuiLayersEvent();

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
            loadLanguage(loader);
            loader.postModBusEvent(new FMLCommonSetupEvent());
            loader.postModBusEvent(new RegisterPayloadHandlersEvent());
            loader.postModBusEvent(new FMLClientSetupEvent());
            loader.postModBusEvent(KEY_MAPPINGS);
            loader.postModBusEvent(GUI_LAYERS);
        }
        return loader;
    }

    /**
     * The language is English: every assets/<namespace>/lang/en_us.json in the mod files.
     */
    private static void loadLanguage(Loader loader) {
        List<InputStream> files = new ArrayList<>();
        try {
            for (Loader.ModFile file : loader.files()) {
                Path assets = file.root().resolve("assets");
                if (Files.isDirectory(assets)) {
                    try (Stream<Path> namespaces = Files.list(assets)) {
                        for (Path lang : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                            files.add(new ByteArrayInputStream(Files.readAllBytes(lang)));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Language.inject(Language.fromJsonStreams(files));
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
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(local));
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
        // After the client has its copies of the entities, as the game sends an entity before
        // the tracking event.
        this.server.overworld().updateTracking();
        this.client.level.setGameTime(this.server.overworld().getGameTime() - 1);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        this.client.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        this.pullClientMovement();
        this.drawGui(false);
    }

    /**
     * Draws one GUI frame: every registered layer in order, each draw call printed. An unprinted
     * frame is drawn after every tick, as the game draws every frame.
     */
    public synchronized GuiGraphics drawGui() {
        return this.drawGui(true);
    }

    private GuiGraphics drawGui(boolean printed) {
        Window window = this.client.getWindow();
        GuiGraphics graphics = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight(), printed);
        for (RegisterGuiLayersEvent.Entry entry : GUI_LAYERS.getLayers()) {
            entry.layer().render(graphics, this.client.getTimer());
        }
        return graphics;
    }

    /**
     * Renders one frame of the level: the render stages, seen from the player's eyes.
     */
    public synchronized void renderLevel() {
        Camera camera = new Camera();
        camera.setPosition(this.client.player.getEyePosition());
        Frustum frustum = new Frustum(camera.getPosition());
        PoseStack pose = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : List.of(RenderLevelStageEvent.Stage.AFTER_SKY, RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS,
                RenderLevelStageEvent.Stage.AFTER_ENTITIES, RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_WEATHER, RenderLevelStageEvent.Stage.AFTER_LEVEL)) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, this.client.getTimer(), camera, frustum));
        }
    }

    /**
     * Presses or releases the key mapping with the given name; false when there is none.
     */
    public synchronized boolean setKey(String name, boolean down) {
        for (KeyMapping mapping : KEY_MAPPINGS.getMappings()) {
            if (mapping.getName().equals(name)) {
                mapping.setDown(down);
                return true;
            }
        }
        return false;
    }

    /**
     * What the game's packets keep in step, from the server to the client: the player's health
     * and mode, a position and turn the server set (a teleport) and a motion it marked, where the
     * other players are, and the blocks that changed.
     */
    private void syncClient() {
        LocalPlayer local = this.client.player;
        ServerLevel level = this.server.overworld();
        for (BlockPos pos : level.takeChangedBlocks()) {
            this.client.level.setBlock(pos, level.getBlockState(pos), 3);
        }
        // A teleport carries the server's turn and clears the client's motion, as does a vehicle
        // placing its passenger. Any other position the server sets stays on the server: the
        // client's next move takes the player back.
        if (this.player.connection.awaitingPositionFromClient != null || this.player.isPassenger()) {
            local.moveTo(this.player.getX(), this.player.getY(), this.player.getZ(), this.player.getYRot(), this.player.getXRot());
            local.setDeltaMovement(Vec3.ZERO);
            this.player.connection.awaitingPositionFromClient = null;
        }
        if (this.player.hurtMarked) {
            this.player.hurtMarked = false;
            local.setDeltaMovement(this.player.getDeltaMovement());
        }
        local.setHealth(this.player.getHealth());
        local.setCreative(this.player.isCreative());
        for (ServerPlayer other : this.server.overworld().players()) {
            Entity copy = other == this.player ? local : this.client.level.getEntity(other.getId());
            if (copy == null) {
                RemotePlayer remote = new RemotePlayer(this.client.level, other.getGameProfile());
                remote.setId(other.getId());
                this.client.level.addEntity(remote);
                copy = remote;
            }
            if (copy != local) {
                copy.moveTo(other.getX(), other.getY(), other.getZ(), other.getYRot(), other.getXRot());
            }
        }
    }

    /**
     * And back: the client moves its own player, and the server takes its position and turn.
     */
    private void pullClientMovement() {
        LocalPlayer local = this.client.player;
        // The server moves its copy as the client did, so the blocks it ends in act on it too.
        this.player.move(local.position().subtract(this.player.position()));
        this.player.setPos(local.position());
        this.player.setDeltaMovement(local.getDeltaMovement());
        this.player.setYRot(local.getYRot());
        this.player.setXRot(local.getXRot());
        this.player.yHeadRot = local.yHeadRot;
        this.player.yBodyRot = local.yBodyRot;
        this.player.setOnGround(local.onGround());
        this.player.horizontalCollision = local.horizontalCollision;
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
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(this.client.player));
        this.server.stopServer();
        this.client.player = null;
        this.client.level = null;
        current = null;
    }
}
