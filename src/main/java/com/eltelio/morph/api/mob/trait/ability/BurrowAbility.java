/*
 * Turns the server-side player into a tunnelling mover. A key press takes the horizontal part of
 * the look direction, hides the player and starts a countdown of durationTicks. Each tick while
 * burrowed breaks weak blocks just ahead, drives the player along that fixed heading and counts
 * down. At zero, emerge ends the state, makes the player visible, strikes nearby entities with
 * damage and outward knockback, plays a sound and starts the cooldown. burrowed, ticksRemaining
 * and direction are the runtime state shared by onAction, tick and emerge, and they are marked
 * transient.
 */
package com.eltelio.morph.api.mob.trait.ability;

import java.util.List;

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
 * A "burrow" move.
 * Press to submerge, move forward a bit, and auto-emerge with an eruption damage effect.
 */
public class BurrowAbility extends Ability<BurrowAbility> {
    /**
     * This is the motion per tick set on the player along the heading; the default is 1.1.
     */
    public Double speed;
    public Integer durationTicks;
    /**
     * Blocks whose destroy speed is above this value stay standing, as do unbreakable blocks that
     * report a negative speed; the default is 3.
     */
    public Double maxBreakHardness;

    public Double emergeRadius;
    public Double emergeDamage;
    public Double emergeKnockback;

    public String enterSoundEventId;
    public String emergeSoundEventId;

    /**
     * burrowed gates tick and blocks a second start, ticksRemaining counts down from
     * durationTicks, and direction is the unit horizontal heading fixed when the burrow starts.
     */
    private transient boolean burrowed;
    private transient int ticksRemaining;
    private transient Vec3 direction;

    public BurrowAbility() {
        this.type = "abilityBurrow";
    }

    @Override
    public void addHooks() {
        if (this.speed == null) {
            this.speed = 1.1;
        }
        if (this.durationTicks == null) {
            this.durationTicks = 40;
        }
        if (this.maxBreakHardness == null) {
            this.maxBreakHardness = 3.0;
        }

        if (this.emergeRadius == null) {
            this.emergeRadius = 3.0;
        }
        if (this.emergeDamage == null) {
            this.emergeDamage = 7.0;
        }
        if (this.emergeKnockback == null) {
            this.emergeKnockback = 0.9;
        }

        if (this.cooldown == null) {
            this.cooldown = 100;
        }

        super.addHooks();
    }

    @Override
    public void tick(float inputStrength) {
        if (!this.burrowed || !(this.player instanceof ServerPlayer)) {
            return;
        }

        // Carve through weak blocks.
        tunnelAhead();

        // Keep them on a flat, forward path.
        this.player.setDeltaMovement(this.direction.scale(this.speed).add(0, -0.05, 0));
        // The motion set above replaces, rather than adds to, input and gravity on every tick (1.1
        // along the heading and -0.05 down by default); the flag makes that replacement take
        // effect for the player.
        this.player.hurtMarked = true;

        // The check follows the decrement, so a durationTicks of 0 or less still runs one full
        // tick of tunnelling before emerging.
        this.ticksRemaining--;
        if (this.ticksRemaining <= 0) {
            emerge();
        }
    }

    private void tunnelAhead() {
        // This samples a point 0.9 blocks ahead of the feet position, then checks the block there
        // plus the ones directly below and above, a three-block column.
        Vec3 ahead = this.player.position().add(this.direction.scale(0.9));
        BlockPos base = BlockPos.containing(ahead);

        for (int dy = -1; dy <= 1; dy++) {
            BlockPos pos = base.above(dy);
            BlockState state = this.player.level().getBlockState(pos);
            float hardness = state.getDestroySpeed(this.player.level(), pos);
            // Air is skipped, a negative hardness marks an unbreakable block, and anything harder
            // than the limit stays; with the default 3.0, stone (1.5) breaks but obsidian (50)
            // does not.
            if (state.isAir() || hardness < 0 || hardness > this.maxBreakHardness) {
                continue;
            }

            // Let Minecraft handle drops/particles.
            this.player.level().destroyBlock(pos, true, this.player);
        }
    }

    private void emerge() {
        // Clearing burrowed first stops tick from driving the player any further; visibility is
        // restored before the eruption hits.
        this.burrowed = false;
        this.player.setInvisible(false);

        // Eruption hit.
        if (this.player instanceof ServerPlayer sp) {
            AABB box = this.player.getBoundingBox().inflate(this.emergeRadius);
            List<LivingEntity> targets = this.player.level().getEntitiesOfClass(LivingEntity.class, box,
                    e -> e != this.player && e.isAlive() && EntitySelector.NO_SPECTATORS.test(e));

            for (LivingEntity target : targets) {
                // The box is a coarse filter, and distanceTo trims the targets to emergeRadius
                // around the player.
                if (this.player.distanceTo(target) > this.emergeRadius) {
                    continue;
                }

                target.hurt(this.player.damageSources().playerAttack(sp), this.emergeDamage.floatValue());

                Vec3 push = target.position().subtract(this.player.position());
                // A target almost exactly at the player's position (squared offset under 1e-4) is
                // damaged but not pushed, because its offset has no usable direction.
                if (push.lengthSqr() > 1.0E-4) {
                    push = push.normalize().scale(this.emergeKnockback);
                    // The push uses only x and z of the scaled offset plus a fixed 0.4 lift, so a
                    // target two blocks north gets 0.9 northward with the default knockback.
                    target.setDeltaMovement(target.getDeltaMovement().add(push.x, 0.4, push.z));
                    target.hurtMarked = true;
                }
            }
        }

        SoundEvent emerge = null;
        if (this.emergeSoundEventId != null) {
            emerge = BuiltInRegistries.SOUND_EVENT
                    .getOptional(ResourceLocation.parse(this.emergeSoundEventId))
                    .orElse(null);
        }
        if (emerge == null) {
            emerge = SoundEvents.GENERIC_EXPLODE.value();
        }

        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), emerge, SoundSource.PLAYERS, 1.0f, 1.0f);

        // The cooldown starts only on emerging, not when the burrow begins.
        this.startCooldown();
    }

    @Override
    public void onAction(boolean downAction) {
        if (!downAction || this.burrowed || !(this.player instanceof ServerPlayer)) {
            return;
        }
        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        Vec3 look = this.player.getLookAngle();
        Vec3 horizontal = new Vec3(look.x, 0, look.z);
        // A look straight up or down has almost no horizontal part, so the press is ignored
        // without starting a burrow or a cooldown.
        if (horizontal.lengthSqr() < 1.0E-4) {
            return;
        }

        this.direction = horizontal.normalize();
        this.burrowed = true;
        this.ticksRemaining = this.durationTicks;
        this.player.setInvisible(true);

        SoundEvent enter = null;
        if (this.enterSoundEventId != null) {
            enter = BuiltInRegistries.SOUND_EVENT
                    .getOptional(ResourceLocation.parse(this.enterSoundEventId))
                    .orElse(null);
        }
        if (enter == null) {
            enter = SoundEvents.PLAYER_ATTACK_SWEEP;
        }
        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), enter, SoundSource.PLAYERS, 1.0f, 0.6f);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public BurrowAbility copy() {
        BurrowAbility copy = new BurrowAbility();
        copy.speed = this.speed;
        copy.durationTicks = this.durationTicks;
        copy.maxBreakHardness = this.maxBreakHardness;
        copy.emergeRadius = this.emergeRadius;
        copy.emergeDamage = this.emergeDamage;
        copy.emergeKnockback = this.emergeKnockback;
        copy.cooldown = this.cooldown;
        copy.enterSoundEventId = this.enterSoundEventId;
        copy.emergeSoundEventId = this.emergeSoundEventId;
        copy.slot = this.slot;
        return copy;
    }
}
