/*
 * Tethers the nearest living entity and reels it toward the player for a set number of ticks.
 * onAction chooses the closest candidate inside a box around the player, stores it as grabTarget
 * with a tick countdown, plays an optional animation and a sound, and starts the cooldown right
 * away. Each tick then pulls the target toward the player's mid-height, blending with its existing
 * motion and clearing its fall distance. The tether is dropped with no damage if the target dies
 * or gets too far away; otherwise the damage lands on the last tick, after which the ability is
 * free again.
 */
package com.eltelio.morph.api.mob.trait.ability;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Tether grab: on press, picks the nearest living target within range and pulls it toward the player for a number of ticks.
 * Damage applies when the pull ends.
 */
public class GrappleAbility extends Ability<GrappleAbility> {
    /**
     * Search reach: the player's box is widened by range on every side, and the tether snaps
     * beyond 1.5 × range.
     */
    public Double range;
    public Double damage;
    public Integer pullDurationTicks;

    public String animControllerName;   // optional, defaults to "controller"
    public String animName;             // animation played when the grapple fires
    public String soundEventId;         // optional ResourceLocation of sound

    /**
     * The entity being pulled, or null when idle; onAction refuses a new grab while it is set.
     */
    private transient LivingEntity grabTarget;
    private transient int grabTicksRemaining;

    public GrappleAbility() {
        this.type = "abilityGrapple";
    }

    @Override
    public void addHooks() {
        if (this.range == null) this.range = 8.0D;
        if (this.damage == null) this.damage = 6.0D;
        if (this.pullDurationTicks == null) this.pullDurationTicks = 15;
        if (this.cooldown == null) this.cooldown = 60;
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        if (this.grabTarget == null) return;
        // With the default range of 8, the tether breaks once the target is more than 12 blocks
        // away, and no damage is dealt.
        if (!this.grabTarget.isAlive() || this.grabTarget.distanceTo(this.player) > this.range * 1.5) {
            this.grabTarget = null;
            return;
        }
        // Aims at the player's mid-height rather than the feet.
        Vec3 pullTo = this.player.position().add(0, this.player.getBbHeight() * 0.5, 0);
        Vec3 offset = pullTo.subtract(this.grabTarget.getBoundingBox().getCenter());
        double dist = offset.length();
        if (dist > 0.0001D) {
            // Pull speed grows with distance and is capped at 1: at 2 blocks it is 0.2 + 0.36 =
            // 0.56, and from about 4.45 blocks onward it is 1.0.
            double strengthPull = Math.min(1.0D, 0.2D + dist * 0.18D);
            Vec3 pull = offset.normalize().scale(strengthPull);
            // Keeps 35% of the target's current velocity, so its own motion is damped rather than
            // erased.
            this.grabTarget.setDeltaMovement(this.grabTarget.getDeltaMovement().scale(0.35D).add(pull));
            this.grabTarget.hurtMarked = true;
            // Resets fall distance on every pulled tick, so being hauled through the air does not
            // build up fall damage.
            this.grabTarget.fallDistance = 0;
        }

        this.grabTicksRemaining--;
        // Damage needs a ServerPlayer for the damage source; either way the tether is released
        // when the countdown ends (15 ticks by default).
        if (this.grabTicksRemaining <= 0) {
            if (this.player instanceof ServerPlayer serverPlayer) {
                this.grabTarget.hurt(this.player.damageSources().playerAttack(serverPlayer), this.damage.floatValue());
            }
            this.grabTarget = null;
        }
    }

    @Override
    public void onAction(boolean isDown) {
        if (!isDown || !(this.player instanceof ServerPlayer)) return;
        // A press while a target is held is ignored silently, without a cooldown message.
        if (this.grabTarget != null) return;
        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        AABB searchBox = this.player.getBoundingBox().inflate(this.range);
        List<LivingEntity> candidates = this.player.level().getEntitiesOfClass(LivingEntity.class, searchBox,
                e -> e != this.player && e.isAlive() && EntitySelector.NO_SPECTATORS.test(e));
        // Picks the candidate with the smallest squared distance to the player; the box search
        // alone does not order candidates.
        LivingEntity target = candidates.stream().min(Comparator.comparingDouble(this.player::distanceToSqr)).orElse(null);
        if (target == null) return;

        this.grabTarget = target;
        this.grabTicksRemaining = this.pullDurationTicks;

        if (this.animName != null) {
            this.triggerAnimation(this.animControllerName == null ? "controller" : this.animControllerName, this.animName);
        }

        SoundEvent sound = this.soundEventId != null
                ? BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(this.soundEventId)).orElse(null)
                : null;
        if (sound == null) sound = SoundEvents.FISHING_BOBBER_RETRIEVE;
        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
        // The cooldown starts when the grapple fires, not when the pull ends, so it runs during
        // the pull.
        this.startCooldown();
    }

    @Override
    public GrappleAbility copy() {
        GrappleAbility copy = new GrappleAbility();
        copy.range = this.range;
        copy.damage = this.damage;
        copy.pullDurationTicks = this.pullDurationTicks;
        copy.cooldown = this.cooldown;
        copy.animControllerName = this.animControllerName;
        copy.animName = this.animName;
        copy.soundEventId = this.soundEventId;
        copy.slot = this.slot;
        return copy;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
