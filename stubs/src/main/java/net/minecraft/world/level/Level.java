// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * A flat world: stone below y=64, air above, unless a block was set. It holds its entities by id
 * and counts game time.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final int GROUND_TOP = 63;
    private static final Holder<Biome> PLAINS = Holder.direct(Biome.PLAINS);

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final DamageSources damageSources = new DamageSources(RegistryAccess.BUILT_IN);
    private final GameRules gameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder();
    private long gameTime;
    private final LevelData levelData = new LevelData();
    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return this.isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    public DamageSources damageSources() {
        return this.damageSources;
    }

    public long getGameTime() {
        return this.gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public long getDayTime() {
        // Day time here is game time; the game keeps a separate day time that commands or a
        // stopped daylight cycle can set apart.
        return this.gameTime;
    }

    public boolean isDay() {
        // A tick is day when game time modulo 24000 is below 12000, so 30000 gives 6000, day; the
        // game tests sky darkness instead, which rain also raises.
        return this.getDayTime() % 24000L < 12000L;
    }

    public GameRules getGameRules() {
        return this.gameRules;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // A fixed 1.5 everywhere; the game derives it from difficulty, day time, moon phase and
        // how long the chunk has been inhabited.
        return new DifficultyInstance(1.5F);
    }

    public LevelData getLevelData() {
        return this.levelData;
    }

    public WorldBorder getWorldBorder() {
        return this.worldBorder;
    }

    public DimensionType dimensionType() {
        return DimensionType.OVERWORLD;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return PLAINS;
    }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = this.blocks.get(pos);
        if (state != null) {
            return state;
        }
        return pos.getY() <= GROUND_TOP && pos.getY() >= this.getMinBuildHeight() ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) {
        return this.getBlockState(pos).getFluidState();
    }

    /**
     * No block of the stand-in world holds items or offers any other capability.
     */
    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return null;
    }

    /**
     * Flags are not read and no neighbour is updated; unlike the game, true comes back even when
     * the state is unchanged or outside build height.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        this.blocks.put(pos.immutable(), state);
        this.blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock block) {
            this.blockEntities.put(pos.immutable(), block.newBlockEntity(pos, state));
        }
        return true;
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return this.blockEntities.get(pos);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Air always replaces the block; in the game a waterlogged block leaves its water behind.
        return this.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** The flat world is loaded everywhere. */
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    /** No spawn protection or world border here: a player may change any block. */
    public boolean mayInteract(Player player, BlockPos pos) {
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return this.setBlock(pos, state, 3);
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return this.getBlockState(pos).isAir();
    }

    /**
     * The stand-in runs no block ticks: a block scheduled to tick stays as it is.
     */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    /**
     * A block event (its sound and particles) for the clients; the stand-in shows none.
     */
    public void levelEvent(int type, BlockPos pos, int data) {
    }

    public boolean containsAnyLiquid(AABB box) {
        return this.anyBlock(box, state -> !state.getFluidState().isEmpty());
    }

    private boolean anyBlock(AABB box, Predicate<BlockState> test) {
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7))) {
            if (test.test(this.getBlockState(pos))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the block could be placed there without a living entity inside it.
     */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        // Only living entities anywhere in the block cube count; the game tests the block's
        // collision shape against entities that block building.
        return !state.blocksMotion() || this.getEntitiesOfClass(LivingEntity.class, new AABB(pos), Entity::isAlive).isEmpty();
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return this.destroyBlock(pos, dropBlock, null);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        if (this.getBlockState(pos).isAir()) {
            return false;
        }
        // dropBlock and entity are not read, so nothing drops and no break effect plays, unlike
        // the game.
        return this.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public int getHeight() {
        return this.getMaxBuildHeight() - this.getMinBuildHeight();
    }

    /**
     * The y of the first open space above the column's highest solid block.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is not read, so every type counts only motion-blocking blocks; in the
        // game the types differ, for example in counting fluids or leaves.
        for (int y = this.getMaxBuildHeight() - 1; y >= this.getMinBuildHeight(); y--) {
            if (this.getBlockState(new BlockPos(x, y, z)).blocksMotion()) {
                return y + 1;
            }
        }
        return this.getMinBuildHeight();
    }

    public boolean canSeeSky(BlockPos pos) {
        return this.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY();
    }

    /**
     * Daylight under the open sky; the stand-in has no block light.
     */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        return this.isDay() && this.canSeeSky(pos) ? 15 : 0;
    }

    public Stream<BlockState> getBlockStates(AABB box) {
        return StreamSupport.stream(BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ)).spliterator(), false).map(this::getBlockState);
    }

    /**
     * Whether no block's collision shape, as the entity meets it, overlaps the box.
     */
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        // Only blocks are tested; the game also counts the world border and entities that collide
        // as solid, such as boats and shulkers.
        CollisionContext context = CollisionContext.of(entity);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            for (AABB part : this.getBlockState(pos).getCollisionShape(this, pos, context).toAabbs()) {
                if (part.move(pos.getX(), pos.getY(), pos.getZ()).intersects(box)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Walks the segment in small steps and returns the first solid block it enters, with the
     * face it entered through.
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.subtract(from);
        int steps = Math.max(1, (int) Math.ceil(delta.length() / 0.05));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.add(delta.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(point);
            if (pos.equals(last)) {
                continue;
            }
            last = pos;
            // Block and fluid modes in the context are not read, and any motion-blocking block
            // counts as a full cube; the game traces each block's chosen shape and the fluids
            // asked for.
            if (this.getBlockState(pos).blocksMotion()) {
                AABB box = new AABB(pos);
                Vec3 hit = box.clip(from, to).orElse(point);
                return new BlockHitResult(hit, faceOf(box, hit), pos, false);
            }
        }
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
    }

    private static Direction faceOf(AABB box, Vec3 hit) {
        double eps = 1.0E-6;
        if (Math.abs(hit.y - box.maxY) < eps) {
            return Direction.UP;
        }
        if (Math.abs(hit.y - box.minY) < eps) {
            return Direction.DOWN;
        }
        if (Math.abs(hit.x - box.minX) < eps) {
            return Direction.WEST;
        }
        if (Math.abs(hit.x - box.maxX) < eps) {
            return Direction.EAST;
        }
        return Math.abs(hit.z - box.minZ) < eps ? Direction.NORTH : Direction.SOUTH;
    }

    // ---- entities ----

    /**
     * Adds the entity unless an EntityJoinLevelEvent listener cancels it.
     */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        entity.setLevel(this);
        this.entities.put(entity.getId(), entity);
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        return this.entities.get(id);
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(this.entities.values());
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) {
        return this.getEntities(except, box, entity -> true);
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : this.entities.values()) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return this.getEntitiesOfClass(type, box, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : this.entities.values()) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public abstract List<? extends Player> players();

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : this.players()) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Ticks every entity that is not riding another, then drops the removed ones.
     */
    public void tickEntities() {
        for (Entity entity : List.copyOf(this.entities.values())) {
            if (!entity.isRemoved()) {
                if (entity.isPassenger()) {
                    entity.rideTick();
                } else {
                    entity.tick();
                }
            }
        }
        this.entities.values().removeIf(Entity::isRemoved);
    }

    public void advanceTime() {
        this.gameTime++;
    }

    public void removeEntity(Entity entity) {
        this.entities.remove(entity.getId());
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    // ---- sounds ----

    public abstract void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch);

    public void playSeededSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
            long seed) {
        this.playSound(except, x, y, z, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.playSound(except, entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch);
    }

    // ---- explosions ----

    public enum ExplosionInteraction {
        NONE,
        MOB
    }

    /**
     * An explosion that breaks no blocks: every living entity within twice the radius but its
     * source takes damage and a push, both falling off with distance, and the explosion sound plays.
     */
    public void explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Vec3 center = new Vec3(x, y, z);
        double reach = radius * 2.0;
        // The interaction is not read and no block shields a target; the game scales the impact by
        // how much of the target the blast reaches through blocks.
        for (LivingEntity target : this.getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(reach), entity -> entity != source)) {
            double impact = 1.0 - Math.sqrt(target.distanceToSqr(center)) / reach;
            if (impact > 0.0) {
                target.hurt(this.damageSources.explosion(source, source), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
                Vec3 away = target.position().subtract(center).normalize().scale(impact);
                target.push(away.x, away.y, away.z);
                target.hurtMarked = true;
            }
        }
        this.playSound(null, x, y, z, net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0F, 1.0F);
    }

    public void addParticle(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }
}
