/*
 * Runs a timed melee combo. use picks one configured attack at random, records a target within
 * reach and sets an animation entity-data value. serverTick then counts ticks, fires the hit at
 * that attack's HIT_TICK and ends it at its DURATION. Grab-and-slam instead grabs at tick 12, pins
 * the target beside the player on each tick, then drops it onto the ground ahead at tick 18 and
 * damages it. attack, ticks, attackTarget and grabbed are the shared state. stop and removeHooks
 * reset them, clear the animation value and give gravity back to a grabbed entity.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphFakeActions;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class CreateCyberneticsSmasherAttackAbility extends CreateCyberneticsAbility<CreateCyberneticsSmasherAttackAbility> {

    private static final String ANIMATION_DATA = "ATTACK_ANIMATION";
    private static final TagKey<EntityType<?>> BOSSES = TagKey.create(Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("c", "bosses"));
    private static final int SMASH = 1;
    private static final int KNOCKBACK = 2;
    private static final int KICK = 3;
    private static final int GRAB_AND_SLAM = 4;
    /**
     * Both tables are indexed by attack id 1 to 4, and slot 0 stands for idle. For example, KICK
     * lasts 38 ticks and hits on tick 10.
     */
    private static final int[] DURATION = new int[]{0, 28, 30, 38, 34};
    private static final int[] HIT_TICK = new int[]{0, 6, 15, 10, 18};
    /**
     * The grab happens at 12 and the slam at HIT_TICK[4] = 18, so ticks 13 to 17 hold the target.
     */
    private static final int GRAB_START_TICK = 12;

    public List<Integer> attacks;
    public Double reach;
    public Double damage;
    public Double slamDamage;
    public Double knockbackStrength;
    public Double kickStrength;
    public Boolean grabPlayers;

    /**
     * 0 means no attack is running; otherwise it is an id from 1 to 4 and indexes DURATION and
     * HIT_TICK.
     */
    private transient int attack = 0;
    private transient int ticks = 0;
    @Nullable
    private transient LivingEntity attackTarget;
    @Nullable
    private transient LivingEntity grabbed;

    public CreateCyberneticsSmasherAttackAbility() {
        this.type = "abilityCyberneticsSmasherAttack";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 40;
        // An empty list is replaced too, because use calls nextInt(size), which throws on 0.
        if (this.attacks == null || this.attacks.isEmpty()) this.attacks = List.of(SMASH, KNOCKBACK, KICK, GRAB_AND_SLAM);
        if (this.reach == null) this.reach = 3.5D;
        if (this.damage == null) this.damage = 12.0D;
        if (this.slamDamage == null) this.slamDamage = 14.0D;
        if (this.knockbackStrength == null) this.knockbackStrength = 1.25D;
        if (this.kickStrength == null) this.kickStrength = 1.75D;
        if (this.grabPlayers == null) this.grabPlayers = Boolean.TRUE;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // Only one attack runs at a time; use is turned down until stop resets attack to 0.
        if (this.attack != 0) return false;
        int picked = this.attacks.get(player.getRandom().nextInt(this.attacks.size()));
        // Clamping keeps out-of-range configured ids inside the tables: 7 becomes 4 and 0 becomes
        // 1.
        this.attack = Mth.clamp(picked, SMASH, GRAB_AND_SLAM);
        this.ticks = 0;
        // The target may be null here; currentTarget looks again when the hit lands.
        this.attackTarget = findTarget(player);
        MorphFakeActions.setEntityData(player, ANIMATION_DATA, this.attack);
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer player) {
        if (this.attack == 0) return;

        if (!player.isAlive()) {
            stop(player);
            return;
        }

        ++this.ticks;
        if (this.attack == GRAB_AND_SLAM) {
            if (this.ticks == GRAB_START_TICK) {
                beginGrab(player);
            } else if (this.ticks > GRAB_START_TICK && this.ticks < HIT_TICK[GRAB_AND_SLAM]) {
                holdGrabbed(player);
            } else if (this.ticks == HIT_TICK[GRAB_AND_SLAM]) {
                slamGrabbed(player);
            }
        } else if (this.ticks == HIT_TICK[this.attack]) {
            performHit(player);
        }

        // For SMASH the hit lands on tick 6 and the attack ends on tick 28.
        if (this.ticks >= DURATION[this.attack]) {
            stop(player);
        }
    }

    @Nullable
    private LivingEntity findTarget(ServerPlayer player) {
        LivingEntity target = getLookTarget(player, this.reach, 0.5D);
        return isValidTarget(player, target) ? target : null;
    }

    private boolean isValidTarget(ServerPlayer player, @Nullable LivingEntity target) {
        // Rejects a null target, the player itself, dead entities, entities in another level and
        // anything in the c:bosses tag.
        if (target == null || target == player || !target.isAlive() || target.level() != player.level() || target.getType().is(BOSSES)) {
            return false;
        }
        if (target instanceof Player other && (other.isSpectator() || !player.canHarmPlayer(other))) {
            return false;
        }
        // Reach grows by half the target's width so wide mobs can be hit at their edge. With reach
        // 3.5 and width 2, the limit is 4.5 blocks between positions, compared squared to avoid a
        // square root.
        double range = this.reach + (target.getBbWidth() * 0.5D);
        return player.distanceToSqr(target) <= range * range;
    }

    @Nullable
    private LivingEntity currentTarget(ServerPlayer player) {
        // The stored target is checked again on each call, since it may have died or left reach
        // during the wind-up; if it fails, a fresh look target is searched.
        if (isValidTarget(player, this.attackTarget)) return this.attackTarget;
        this.attackTarget = findTarget(player);
        return this.attackTarget;
    }

    private void performHit(ServerPlayer player) {
        LivingEntity target = currentTarget(player);
        if (target == null) return;

        target.hurt(player.damageSources().playerAttack(player), this.damage.floatValue());
        if (this.attack == KNOCKBACK || this.attack == KICK) {
            // The x and z offsets run from the target toward the player, which the knockback call
            // uses to push the target away from the player.
            target.knockback(this.attack == KICK ? this.kickStrength : this.knockbackStrength,
                    player.getX() - target.getX(), player.getZ() - target.getZ());
            target.hurtMarked = true;
        }
    }

    private void beginGrab(ServerPlayer player) {
        LivingEntity target = currentTarget(player);
        // When grabPlayers is false a player is skipped and grabbed stays null, so holding and
        // slamming do nothing.
        if (target == null || target instanceof Player && !this.grabPlayers) return;
        this.grabbed = target;
        holdGrabbed(player);
    }

    private Vec3 forward(ServerPlayer player) {
        return horizontalLook(player);
    }

    private void holdGrabbed(ServerPlayer player) {
        if (this.grabbed == null) return;
        if (!this.grabbed.isAlive() || this.grabbed.level() != player.level()) {
            release();
            return;
        }

        Vec3 look = forward(player);
        // side is look turned a quarter turn in the horizontal plane: look (0, 0, 1) gives side
        // (1, 0, 0).
        Vec3 side = new Vec3(look.z, 0.0D, -look.x);
        // Zeroing velocity and turning gravity off on every tick keeps the target hanging 1.15
        // above the player's feet, 0.85 ahead and 1.45 to the side.
        this.grabbed.setDeltaMovement(Vec3.ZERO);
        this.grabbed.resetFallDistance();
        this.grabbed.setNoGravity(true);
        place(this.grabbed,
                player.getX() + look.x * 0.85D + side.x * 1.45D,
                player.getY() + 1.15D,
                player.getZ() + look.z * 0.85D + side.z * 1.45D);
    }

    private void slamGrabbed(ServerPlayer player) {
        LivingEntity target = this.grabbed;
        if (target == null) return;
        if (!target.isAlive()) {
            release();
            return;
        }

        Vec3 look = forward(player);
        double x = player.getX() + look.x * 1.1D;
        double z = player.getZ() + look.z * 1.1D;
        // The ground search starts one block above the player's feet at the slam point and scans
        // down, so a ceiling just over the player's head is not taken for ground.
        BlockPos ground = findGroundBelow(player, BlockPos.containing(x, Mth.floor(player.getY() + 1.0D), z), 12);
        // With no ground within the scan, the target lands at the player's foot height.
        double y = ground != null ? ground.getY() + 1.0D : player.getY();
        place(target, x, y, z);
        target.setNoGravity(false);
        // Gravity is restored and a downward speed of 1.25 is set so the target drops onto the
        // found ground.
        target.setDeltaMovement(0.0D, -1.25D, 0.0D);
        target.resetFallDistance();

        if (ground != null && player.level() instanceof ServerLevel level) {
            BlockState state = level.getBlockState(ground);
            if (!state.isAir()) {
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                        ground.getX() + 0.5D, ground.getY() + 1.05D, ground.getZ() + 0.5D,
                        18, 0.42D, 0.24D, 0.42D, 0.15D);
            }
        }

        // Damage lands only if the target still passes isValidTarget, but release runs either way.
        if (isValidTarget(player, target)) {
            target.hurt(player.damageSources().playerAttack(player), this.slamDamage.floatValue());
        }
        release();
    }

    @Nullable
    private static BlockPos findGroundBelow(ServerPlayer player, BlockPos start, int depth) {
        BlockPos.MutableBlockPos pos = start.mutable();
        for (int i = 0; i <= depth; i++) {
            BlockState state = player.level().getBlockState(pos);
            if (!state.isAir() && !state.getCollisionShape(player.level(), pos).isEmpty()) {
                return pos.immutable();
            }
            pos.move(Direction.DOWN);
        }
        return null;
    }

    private static void place(LivingEntity target, double x, double y, double z) {
        // Server players are teleported through their connection so their client is told the new
        // position; other entities are moved directly and flagged for sync.
        if (target instanceof ServerPlayer serverPlayer) {
            serverPlayer.setDeltaMovement(Vec3.ZERO);
            serverPlayer.hurtMarked = true;
            serverPlayer.connection.teleport(x, y, z, serverPlayer.getYRot(), serverPlayer.getXRot());
        } else {
            target.setPos(x, y, z);
            target.hurtMarked = true;
        }
    }

    /**
     * Calling this with nothing held does nothing, so it can be called from several exit paths.
     */
    private void release() {
        if (this.grabbed != null) {
            this.grabbed.setNoGravity(false);
            this.grabbed.setDeltaMovement(Vec3.ZERO);
            this.grabbed.resetFallDistance();
            this.grabbed = null;
        }
    }

    private void stop(ServerPlayer player) {
        // Releasing first means a held entity never stays weightless after the attack ends.
        release();
        this.attack = 0;
        this.ticks = 0;
        this.attackTarget = null;
        MorphFakeActions.setEntityData(player, ANIMATION_DATA, 0);
    }

    @Override
    public void removeHooks() {
        // Release comes first so a held entity does not stay floating after the ability is
        // removed; the animation reset is sent only if an attack was running.
        release();
        if (this.attack != 0 && this.player instanceof ServerPlayer serverPlayer) {
            MorphFakeActions.setEntityData(serverPlayer, ANIMATION_DATA, 0);
        }
        this.attack = 0;
        this.ticks = 0;
        this.attackTarget = null;
        super.removeHooks();
    }
}
