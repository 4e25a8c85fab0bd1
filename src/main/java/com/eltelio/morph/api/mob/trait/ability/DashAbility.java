/*
 * Gives the player a short forward dash that hits each living entity once and can break weak
 * blocks. A key press in onAction takes the flat direction the player is looking, sets the dash
 * state (dashing, ticksRemaining, direction and a fresh hitEntities set), plays a sound and starts
 * the cooldown. While dashing, each server-side tick breaks blocks ahead if enabled, holds the
 * horizontal speed, hits nearby entities and counts down until the dash ends. addHooks must run
 * first, because tick and onAction unbox the config fields it fills in.
 */
package com.eltelio.morph.api.mob.trait.ability;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Binds a short forward dash to the player that hits each entity along the way once
 * and optionally breaks weak blocks ahead.
 */
public class DashAbility extends Ability<DashAbility> {
    /**
     * Horizontal velocity written on every dash tick; with the defaults of 1.6 for 10 ticks, the
     * player is driven at 1.6 blocks per tick for the whole dash.
     */
    public Double speed;
    public Integer durationTicks;
    public Double damage;
    public Double knockback;
    public Double radius;
    public Boolean breakBlocks;
    public Double maxBreakHardness;
    public String soundEventId;

    /**
     * Per-dash runtime state, marked transient; onAction replaces hitEntities for every new dash,
     * so the once-per-target rule lasts for a single dash.
     */
    private transient boolean dashing;
    private transient int ticksRemaining;
    private transient Vec3 direction;
    private transient Set<LivingEntity> hitEntities;

    public DashAbility() {
        this.type = "abilityDash";
    }

    @Override
    public void addHooks() {
        // Defaults fill only null fields, so configured values are kept; this runs before
        // super.addHooks.
        if (this.speed == null) this.speed = 1.6D;
        if (this.durationTicks == null) this.durationTicks = 10;
        if (this.damage == null) this.damage = 6.0D;
        if (this.knockback == null) this.knockback = 0.8D;
        if (this.radius == null) this.radius = 1.2D;
        if (this.breakBlocks == null) this.breakBlocks = true;
        if (this.maxBreakHardness == null) this.maxBreakHardness = 3.0D;
        if (this.cooldown == null) this.cooldown = 60;
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        // Only acts during a dash and only for a ServerPlayer, which is also needed to build the
        // player-attack damage source below.
        if (!this.dashing || !(this.player instanceof ServerPlayer serverPlayer)) return;

        if (this.breakBlocks) breakBlocksAhead();

        // Replaces the horizontal velocity but keeps the current vertical component, so gravity
        // and jumps still act during the dash.
        this.player.setDeltaMovement(this.direction.scale(this.speed).add(0, this.player.getDeltaMovement().y, 0));
        // hurtMarked makes the server send the new velocity to the client, which would otherwise
        // not pick up the server-side change.
        this.player.hurtMarked = true;

        // inflate widens the player's box by radius on every side, so the default of 1.2 reaches
        // 1.2 blocks past each face.
        AABB box = this.player.getBoundingBox().inflate(this.radius);
        List<LivingEntity> targets = this.player.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e != this.player && e.isAlive() && EntitySelector.NO_SPECTATORS.test(e));
        for (LivingEntity target : targets) {
            // Set.add returns false for an entity already hit in this dash, so it is skipped on
            // later ticks.
            if (!this.hitEntities.add(target)) continue;
            target.hurt(this.player.damageSources().playerAttack(serverPlayer), this.damage.floatValue());
            Vec3 push = target.position().subtract(this.player.position());
            // Skips the push when the target sits almost exactly on the player, because a
            // zero-length vector cannot be normalized.
            if (push.lengthSqr() > 0.0001D) {
                push = push.normalize().scale(this.knockback);
                // Adds a fixed 0.2 lift on top of the horizontal push; with the default knockback
                // of 0.8, the push is 0.8 blocks per tick away from the player.
                target.setDeltaMovement(target.getDeltaMovement().add(push.x, 0.2D, push.z));
                target.hurtMarked = true;
            }
        }

        // Counted down after the hits, so a durationTicks of 10 gives ten dash ticks.
        this.ticksRemaining--;
        if (this.ticksRemaining <= 0) {
            this.dashing = false;
        }
    }

    private void breakBlocksAhead() {
        // Samples the block 0.9 blocks ahead of the player's feet, and the loop also checks the
        // block above it, covering foot and head height.
        BlockPos center = BlockPos.containing(this.player.position().add(this.direction.scale(0.9D)));
        for (int dy = 0; dy <= 1; dy++) {
            BlockPos pos = center.above(dy);
            BlockState state = this.player.level().getBlockState(pos);
            float hardness = state.getDestroySpeed(this.player.level(), pos);
            // Negative hardness marks blocks that cannot be broken, so they are skipped; with the
            // default limit of 3.0, blocks up to hardness 3 are destroyed.
            if (!state.isAir() && hardness >= 0.0F && hardness <= this.maxBreakHardness) {
                // Breaks the block with drops and credits the player as the breaker.
                this.player.level().destroyBlock(pos, true, this.player);
            }
        }
    }

    @Override
    public void onAction(boolean isDown) {
        // Ignores key releases, presses made during a dash, and non-server players.
        if (!isDown || this.dashing || !(this.player instanceof ServerPlayer)) return;
        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        Vec3 look = this.player.getLookAngle();
        // Drops the vertical part of the look vector; looking almost straight up or down leaves
        // nearly nothing, so the press is ignored and no cooldown starts.
        Vec3 flat = new Vec3(look.x, 0.0D, look.z);
        if (flat.lengthSqr() < 0.0001D) return;

        this.direction = flat.normalize();
        this.dashing = true;
        this.ticksRemaining = this.durationTicks;
        this.hitEntities = new java.util.HashSet<>();

        SoundEvent sound = this.soundEventId != null
                ? BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(this.soundEventId)).orElse(null)
                : null;
        // An id that is null or not registered falls back to the sweep-attack sound.
        if (sound == null) sound = SoundEvents.PLAYER_ATTACK_SWEEP;
        // A null player argument makes the sound play for everyone nearby, including the dasher.
        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
        this.startCooldown();
    }

    /**
     * Copies the configuration and slot only; the new instance starts with no dash in progress.
     */
    @Override
    public DashAbility copy() {
        DashAbility copy = new DashAbility();
        copy.speed = this.speed;
        copy.durationTicks = this.durationTicks;
        copy.damage = this.damage;
        copy.knockback = this.knockback;
        copy.radius = this.radius;
        copy.breakBlocks = this.breakBlocks;
        copy.maxBreakHardness = this.maxBreakHardness;
        copy.cooldown = this.cooldown;
        copy.soundEventId = this.soundEventId;
        copy.slot = this.slot;
        return copy;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
