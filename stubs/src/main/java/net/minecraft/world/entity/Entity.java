// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    public double xo;
    public double yo;
    public double zo;
    public double xOld;
    public double yOld;
    public double zOld;
    public float yRotO;
    public float xRotO;
    private float yRot;
    private float xRot;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private EntityDimensions dimensions;
    private AABB bb;
    public int tickCount;
    public boolean hurtMarked;
    public boolean hasImpulse;
    public float fallDistance;
    public int invulnerableTime;
    private boolean onGround;
    public boolean horizontalCollision;
    private int airSupply = 300;
    private boolean noGravity;
    private boolean invisible;
    private boolean silent;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean invulnerable;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable
    private Entity vehicle;
    @Nullable
    private RemovalReason removalReason;
    private int remainingFireTicks;
    @Nullable
    private CompoundTag persistentData;
    private final SynchedEntityData entityData = new SynchedEntityData();
    @Nullable
    private Component customName;
    protected final RandomSource random = RandomSource.create();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = this.dimensions.makeBoundingBox(Vec3.ZERO);
    }

    public Level level() {
        return this.level;
    }

    @Nullable
    public MinecraftServer getServer() {
        return this.level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public String getStringUUID() {
        return this.uuid.toString();
    }

    /**
     * Always the type's name; the game returns the custom name instead when one is set.
     */
    public Component getName() {
        return this.type.getDescription();
    }

    public boolean hasCustomName() {
        return this.customName != null;
    }

    @Nullable
    public Component getCustomName() {
        return this.customName;
    }

    public void setCustomName(@Nullable Component name) {
        this.customName = name;
    }

    public Component getDisplayName() {
        return this.getName();
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public DamageSources damageSources() {
        return this.level.damageSources();
    }

    // ---- position and movement ----

    public double getX() {
        return this.position.x;
    }

    public double getY() {
        return this.position.y;
    }

    /** The height at that fraction of the entity's height (0 its feet, 1 its top). */
    public double getY(double scale) {
        return this.getY() + this.getBbHeight() * scale;
    }

    public double getZ() {
        return this.position.z;
    }

    public Vec3 position() {
        return this.position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(this.position);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = this.dimensions.makeBoundingBox(this.position);
    }

    public void setPos(Vec3 pos) {
        this.setPos(pos.x, pos.y, pos.z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.setPos(x, y, z);
        this.setYRot(yRot);
        this.setXRot(xRot);
        this.setOldPosAndRot();
    }

    public void moveTo(double x, double y, double z) {
        this.moveTo(x, y, z, this.yRot, this.xRot);
    }

    public void moveTo(Vec3 pos) {
        this.moveTo(pos.x, pos.y, pos.z);
    }

    public void teleportTo(double x, double y, double z) {
        this.moveTo(x, y, z);
    }

    public void setOldPosAndRot() {
        this.xo = this.xOld = this.getX();
        this.yo = this.yOld = this.getY();
        this.zo = this.zOld = this.getZ();
        this.yRotO = this.yRot;
        this.xRotO = this.xRot;
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) {
            // Unlike the game, whose setXRot stores any finite value as given, this keeps the
            // remainder after 360 and clamps it to -90..90, so 100 becomes 90.
            this.xRot = Math.clamp(xRot % 360.0F, -90.0F, 90.0F);
        }
    }

    /**
     * Gives the body yaw, and setYHeadRot ignores its argument, so no entity here holds a head yaw
     * apart from its body as living entities in the game do.
     */
    public float getYHeadRot() {
        return this.yRot;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.setDeltaMovement(new Vec3(x, y, z));
    }

    public void addDeltaMovement(Vec3 motion) {
        this.setDeltaMovement(this.deltaMovement.add(motion));
    }

    public void push(double x, double y, double z) {
        this.addDeltaMovement(new Vec3(x, y, z));
    }

    public Vec3 getViewVector(float partialTick) {
        return Vec3.directionFromRotation(this.getViewXRot(partialTick), this.getViewYRot(partialTick));
    }

    public float getViewXRot(float partialTick) {
        return partialTick == 1.0F ? this.xRot : Mth.lerp(partialTick, this.xRotO, this.xRot);
    }

    public float getViewYRot(float partialTick) {
        return partialTick == 1.0F ? this.yRot : Mth.lerp(partialTick, this.yRotO, this.yRot);
    }

    public Vec3 getLookAngle() {
        return this.getViewVector(1.0F);
    }

    /** Turns to face the point from the anchor (feet or eyes). */
    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor.apply(this);
        double dx = target.x - from.x;
        double dz = target.z - from.z;
        this.setXRot((float) -Math.toDegrees(Math.atan2(target.y - from.y, Math.sqrt(dx * dx + dz * dz))));
        this.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        this.xRotO = this.getXRot();
        this.yRotO = this.getYRot();
    }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() {
        return switch (Math.floorMod(Math.round(this.getYRot() / 90.0F), 4)) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    public float getEyeHeight() {
        return this.dimensions.eyeHeight();
    }

    public double getEyeY() {
        return this.getY() + this.getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(this.getX(), this.getEyeY(), this.getZ());
    }

    public Vec3 getEyePosition(float partialTick) {
        double x = Mth.lerp(partialTick, this.xo, this.getX());
        double y = Mth.lerp(partialTick, this.yo, this.getY()) + this.getEyeHeight();
        double z = Mth.lerp(partialTick, this.zo, this.getZ());
        return new Vec3(x, y, z);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(this.distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return this.distanceToSqr(other.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return this.position.distanceToSqr(pos);
    }

    public double distanceToSqr(double x, double y, double z) {
        return this.distanceToSqr(new Vec3(x, y, z));
    }

    /**
     * The block this entity looks at within the distance, or a miss at its end.
     */
    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        Vec3 from = this.getEyePosition(partialTick);
        Vec3 to = from.add(this.getViewVector(partialTick).scale(distance));
        return this.level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    /**
     * Moves by the given motion, stopping on blocks whose collision shape for this entity is not
     * empty, as a plain stand-in for the game's collision; then the blocks it is in act on it.
     */
    public void move(Vec3 motion) {
        // Unlike the game, which sweeps the bounding box and lets most mobs step only 0.6 blocks,
        // this tests whole blocks: a single full block ahead is no wall, so the ground search
        // lifts the entity onto its top; fall distance is never updated.
        Vec3 target = this.position.add(motion);
        // A wall two blocks high stops the horizontal part of the motion; a lower step is climbed.
        BlockPos feet = BlockPos.containing(target.x, this.position.y, target.z);
        this.horizontalCollision = !feet.equals(this.blockPosition()) && this.collidesWith(feet) && this.collidesWith(feet.above());
        if (this.horizontalCollision) {
            target = new Vec3(this.position.x, target.y, this.position.z);
        }
        BlockPos below = BlockPos.containing(target.x, target.y - 1.0E-4, target.z);
        this.onGround = motion.y <= 0.0 && this.collidesWith(below);
        if (this.onGround) {
            while (this.collidesWith(below.above())) {
                below = below.above();
            }
            target = new Vec3(target.x, below.getY() + 1.0, target.z);
            this.deltaMovement = new Vec3(this.deltaMovement.x, 0.0, this.deltaMovement.z);
        }
        this.setPos(target);
        AABB box = this.bb.deflate(1.0E-7);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            BlockState state = this.level.getBlockState(pos);
            state.getBlock().entityInside(state, this.level, pos, this);
        }
    }

    private boolean collidesWith(BlockPos pos) {
        return !this.level.getBlockState(pos).getCollisionShape(this.level, pos, CollisionContext.of(this)).isEmpty();
    }

    // ---- size ----

    public AABB getBoundingBox() {
        return this.bb;
    }

    public AABB getBoundingBoxForCulling() {
        return this.bb;
    }

    public void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    public float getBbWidth() {
        return this.dimensions.width();
    }

    public float getBbHeight() {
        return this.dimensions.height();
    }

    public EntityDimensions getDimensions(Pose pose) {
        return this.type.getDimensions();
    }

    /**
     * Always STANDING; the game reads the pose from synched entity data, so crouching or swimming
     * sizes never reach getDimensions here.
     */
    public Pose getPose() {
        return Pose.STANDING;
    }

    /**
     * Recomputes the size from getDimensions, letting NeoForge's size event change it.
     */
    public void refreshDimensions() {
        EntityEvent.Size event = new EntityEvent.Size(this, this.getPose(), this.getDimensions(this.getPose()));
        NeoForge.EVENT_BUS.post(event);
        this.dimensions = event.getNewSize();
        this.bb = this.dimensions.makeBoundingBox(this.position);
    }

    // ---- flags ----

    public boolean onGround() {
        return this.onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return this.noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isInvisible() {
        return this.invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isSprinting() {
        return this.sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isShiftKeyDown() {
        return this.shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /**
     * Only the water block at the feet counts; the game measures fluid height over the box, so a
     * waterlogged block counts there but not here.
     */
    public boolean isInWater() {
        return this.level.getBlockState(this.blockPosition()).is(net.minecraft.world.level.block.Blocks.WATER);
    }

    public boolean isInLava() {
        return this.level.getBlockState(this.blockPosition()).is(net.minecraft.world.level.block.Blocks.LAVA);
    }

    public boolean isUnderWater() {
        return this.level.getBlockState(BlockPos.containing(this.getEyePosition())).is(net.minecraft.world.level.block.Blocks.WATER);
    }

    /**
     * Sprinting under water.
     */
    public boolean isSwimming() {
        return this.isSprinting() && this.isUnderWater();
    }

    /**
     * Rain and bubble columns are ignored; both of these answer only isInWater.
     */
    public boolean isInWaterOrRain() {
        return this.isInWater();
    }

    public boolean isInWaterOrBubble() {
        return this.isInWater();
    }

    /**
     * Whether this side moves the entity: the server moves its entities, except players, whose
     * own client moves them.
     */
    public boolean isControlledByLocalInstance() {
        // Here only the side decides: true for every entity on the server, players included, and
        // false on the client.
        return !this.level.isClientSide;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isInvulnerable() {
        return this.invulnerable;
    }

    public boolean isAlliedTo(Entity other) {
        return false;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0F;
    }

    // ---- fire ----

    public int getRemainingFireTicks() {
        return this.remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void igniteForTicks(int ticks) {
        if (this.remainingFireTicks < ticks) {
            this.remainingFireTicks = ticks;
        }
    }

    public void igniteForSeconds(float seconds) {
        this.igniteForTicks(Mth.floor(seconds * 20.0F));
    }

    public void clearFire() {
        this.remainingFireTicks = 0;
    }

    public boolean isOnFire() {
        return this.remainingFireTicks > 0;
    }

    // ---- air ----

    public int getAirSupply() {
        return this.airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    // ---- riding ----

    public boolean isPassenger() {
        return this.vehicle != null;
    }

    @Nullable
    public Entity getVehicle() {
        return this.vehicle;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(this.passengers);
    }

    public boolean isVehicle() {
        return !this.passengers.isEmpty();
    }

    public boolean hasPassenger(Entity entity) {
        return this.passengers.contains(entity);
    }

    public boolean startRiding(Entity vehicle) {
        return this.startRiding(vehicle, false);
    }

    /**
     * The force flag is ignored, and the only refusals are riding oneself or a two-entity loop;
     * the game also asks whether the vehicle accepts the passenger and posts a cancellable mount
     * event.
     */
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle.vehicle == this) {
            return false;
        }
        if (this.isPassenger()) {
            this.stopRiding();
        }
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (this.vehicle != null) {
            this.vehicle.passengers.remove(this);
            this.vehicle = null;
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : this.getPassengers()) {
            passenger.stopRiding();
        }
    }

    public boolean isPassengerOfSameVehicle(Entity other) {
        return this.vehicle != null && this.vehicle == other.vehicle;
    }

    public void positionRider(Entity passenger) {
        // Puts the rider on top of the vehicle's box; the game uses the vehicle's passenger
        // attachment point.
        passenger.setPos(this.getX(), this.getY() + this.getBbHeight(), this.getZ());
    }

    // ---- life ----

    public boolean isAlive() {
        return !this.isRemoved();
    }

    public boolean isRemoved() {
        return this.removalReason != null;
    }

    @Nullable
    public RemovalReason getRemovalReason() {
        return this.removalReason;
    }

    public void remove(RemovalReason reason) {
        if (this.removalReason == null) {
            this.removalReason = reason;
            this.ejectPassengers();
            this.stopRiding();
        }
    }

    public void discard() {
        this.remove(RemovalReason.DISCARDED);
    }

    public void kill() {
        this.remove(RemovalReason.KILLED);
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    /**
     * Drops the stack as an item entity at the entity's feet.
     */
    public ItemEntity spawnAtLocation(ItemStack stack) {
        // Unlike the game, whose one-argument form is the offset form with zero, this adds the
        // item even for an empty stack or on the client, and sets no pickup delay.
        ItemEntity item = new ItemEntity(this.level, this.getX(), this.getY(), this.getZ(), stack);
        this.level.addFreshEntity(item);
        return item;
    }

    /**
     * Only removal counts; the game also honours the invulnerable flag, fire immunity against fire
     * and creative-mode players.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return this.isRemoved();
    }

    public void handleEntityEvent(byte id) {
    }

    // ---- ticking ----

    public void tick() {
        this.baseTick();
    }

    public void baseTick() {
        this.xo = this.xOld = this.getX();
        this.yo = this.yOld = this.getY();
        this.zo = this.zOld = this.getZ();
        this.yRotO = this.yRot;
        this.xRotO = this.xRot;
        // Fire burns here even in water or on fire-immune entities, which the game prevents; a
        // count of 40 hurts at 40 and 20, then reaches 0.
        if (this.remainingFireTicks > 0) {
            if (this.remainingFireTicks % 20 == 0 && !this.level.isClientSide) {
                this.hurt(this.damageSources().onFire(), 1.0F);
            }
            this.remainingFireTicks--;
        }
        if (this.invulnerableTime > 0) {
            this.invulnerableTime--;
        }
        this.tickCount++;
    }

    public void rideTick() {
        this.tick();
        if (this.vehicle != null) {
            this.vehicle.positionRider(this);
        }
    }

    // ---- data ----

    /**
     * NeoForge's persistent data tag, saved with the entity.
     */
    public CompoundTag getPersistentData() {
        if (this.persistentData == null) {
            this.persistentData = new CompoundTag();
        }
        return this.persistentData;
    }

    public SynchedEntityData getEntityData() {
        return this.entityData;
    }

    /**
     * Writes only position, rotation, UUID and the NeoForge tag; the game also saves motion, fall
     * distance, fire, air, on-ground and invulnerable state, among others.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(this.getX()));
        pos.add(DoubleTag.valueOf(this.getY()));
        pos.add(DoubleTag.valueOf(this.getZ()));
        tag.put("Pos", pos);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(this.yRot));
        rotation.add(FloatTag.valueOf(this.xRot));
        tag.put("Rotation", rotation);
        tag.putUUID("UUID", this.uuid);
        if (this.persistentData != null) {
            tag.put("NeoForgeData", this.persistentData.copy());
        }
        this.addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        if (pos.size() == 3) {
            this.moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        }
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        if (rotation.size() == 2) {
            this.setYRot(rotation.getFloat(0));
            this.setXRot(rotation.getFloat(1));
        }
        if (tag.hasUUID("UUID")) {
            this.uuid = tag.getUUID("UUID");
        }
        this.invulnerable = tag.getBoolean("Invulnerable");
        if (tag.contains("NeoForgeData", Tag.TAG_COMPOUND)) {
            this.persistentData = tag.getCompound("NeoForgeData");
        }
        this.readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", this.getClass().getSimpleName(),
                this.getName().getString(), this.id, this.getX(), this.getY(), this.getZ());
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() {
            return this.destroy;
        }

        public boolean shouldSave() {
            return this.save;
        }
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || this.level.isClientSide) {
            return null;
        }
        ItemEntity item = new ItemEntity(this.level, this.getX(), this.getY() + yOffset, this.getZ(), stack);
        item.setDefaultPickUpDelay();
        this.level.addFreshEntity(item);
        return item;
    }
}
