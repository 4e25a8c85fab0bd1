// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import standin.host.Out;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public static final double TRACKING_RANGE = 64.0;
    /** How far from a player's chunk, in chunks, the chunks stay loaded. */
    public static final int VIEW_DISTANCE = 10;

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<ServerPlayer, Set<Entity>> tracked = new HashMap<>();
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();
    /** The saved entities of the chunks that are not loaded. */
    private final Map<Chunk, List<CompoundTag>> unloadedEntities = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public DimensionDataStorage getDataStorage() {
        return this.dataStorage;
    }

    @Override
    public List<ServerPlayer> players() {
        return List.copyOf(this.players);
    }

    /**
     * A player entering the level: it joins as any entity does, and counts as a player here.
     */
    public void addNewPlayer(ServerPlayer player) {
        if (this.addFreshEntity(player)) {
            this.players.add(player);
        }
    }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        this.players.remove(player);
        this.tracked.remove(player);
        this.removeEntity(player);
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity entity : this.getAllEntities()) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    public void tick() {
        this.advanceTime();
        this.tickEntities();
        this.updateLoadedChunks();
    }

    /**
     * A chunk that no player is near unloads: its entities are saved and removed. When a player
     * comes near again, they load from the save as new entities with the same UUIDs.
     */
    private void updateLoadedChunks() {
        for (Entity entity : this.getAllEntities()) {
            Chunk chunk = Chunk.of(entity.blockPosition());
            if (!(entity instanceof Player) && !this.isLoaded(chunk)) {
                CompoundTag tag = entity.saveWithoutId(new CompoundTag());
                tag.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString());
                this.unloadedEntities.computeIfAbsent(chunk, key -> new ArrayList<>()).add(tag);
                entity.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
                this.removeEntity(entity);
            }
        }
        this.unloadedEntities.entrySet().removeIf(chunk -> {
            if (!this.isLoaded(chunk.getKey())) {
                return false;
            }
            for (CompoundTag tag : chunk.getValue()) {
                Entity entity = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id"))).create(this);
                entity.load(tag);
                this.addFreshEntity(entity);
            }
            return true;
        });
    }

    private boolean isLoaded(Chunk chunk) {
        return this.players.stream().map(player -> Chunk.of(player.blockPosition()))
                .anyMatch(near -> Math.abs(near.x() - chunk.x()) <= VIEW_DISTANCE && Math.abs(near.z() - chunk.z()) <= VIEW_DISTANCE);
    }

    private record Chunk(int x, int z) {
        static Chunk of(BlockPos pos) {
            return new Chunk(pos.getX() >> 4, pos.getZ() >> 4);
        }
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz,
            double speed) {
        Out.print("server", String.format(Locale.ROOT, "particle %s x%d at (%.2f, %.2f, %.2f)", BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()),
                count, x, y, z));
        return count;
    }

    @Override
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Out.print("server", String.format(Locale.ROOT, "sound %s at (%.2f, %.2f, %.2f) %s volume %.2f pitch %.2f", sound.getLocation(), x, y, z,
                source.name().toLowerCase(Locale.ROOT), volume, pitch));
    }

    @Override
    public void broadcastEntityEvent(Entity entity, byte event) {
        this.server.broadcastEntityEvent(entity, event);
    }

    /**
     * Each player tracks the entities within 64 blocks of them: one coming into that range (all
     * those in range at a player's first check, after a login) posts PlayerEvent.StartTracking once.
     */
    public void updateTracking() {
        for (ServerPlayer player : this.players()) {
            Set<Entity> before = this.tracked.getOrDefault(player, Set.of());
            Set<Entity> now = new HashSet<>();
            for (Entity entity : this.getAllEntities()) {
                if (entity != player && player.distanceToSqr(entity) <= TRACKING_RANGE * TRACKING_RANGE) {
                    now.add(entity);
                    if (!before.contains(entity)) {
                        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
                    }
                }
            }
            this.tracked.put(player, now);
        }
    }

    /**
     * Records where blocks change, for the host to pass on to the client.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        this.changedBlocks.add(pos.immutable());
        return super.setBlock(pos, state, flags);
    }

    /**
     * The positions whose blocks changed since the last call.
     */
    public List<BlockPos> takeChangedBlocks() {
        List<BlockPos> changed = List.copyOf(this.changedBlocks);
        this.changedBlocks.clear();
        return changed;
    }
}
