/*
 * Runs a hold-to-use breath attack. A press starts the breath on the server, and each later server
 * tick sprays particles forward and plays an optional sound every soundInterval ticks. Every
 * tickInterval ticks it also hurts, ignites and applies effects to the living entities inside a
 * view cone. The breath ends on release, on the player's death or after maxDuration ticks; stop
 * then starts the cooldown, which gates only the start. breathing, activeTicks and lastTick are
 * shared between onAction, tick and stop. getTargetsInCone selects visible entities within range
 * whose direction from the eye lies within angle degrees of the look.
 */
package com.eltelio.morph.api.mob.trait.ability;

import com.eltelio.morph.api.mob.trait.MorphTraitData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Hold-to-breathe cone attack.
 */
public class ConeBreathAbility extends Ability<ConeBreathAbility> {
    /**
     * addHooks fills in missing defaults: range 8, angle 30, damage 2, no fire, 6 particles, hits
     * every 5 ticks and at most 100 ticks. effects, soundEventId, damageTypeId and the animation
     * names may stay null.
     */
    public Double range;
    /**
     * This is a half-angle in degrees from the look direction, so 30 gives a cone 60 degrees wide.
     */
    public Double angle;
    public Double damage;
    public Integer fireTicks;
    public ArrayList<MorphTraitData.EffectEntry> effects;
    public String particleId;
    public Integer particleCount;
    public String soundEventId;
    public Integer soundInterval;
    public Integer tickInterval;
    /**
     * A value of 0 or less removes the time limit, because the check in tick requires it to be
     * positive.
     */
    public Integer maxDuration;
    public String damageTypeId;
    public String animControllerName;
    public String animName;

    public transient boolean breathing;
    public transient int activeTicks;
    /**
     * This holds the player tick count last processed, so any repeated call within the same player
     * tick does nothing after the first.
     */
    public transient int lastTick = -1;

    public ConeBreathAbility() {
        this.type = "abilityConeBreath";
    }

    @Override
    public void addHooks() {
        if (this.range == null) {
            this.range = 8.0;
        }
        if (this.angle == null) {
            this.angle = 30.0;
        }
        if (this.damage == null) {
            this.damage = 2.0;
        }
        if (this.fireTicks == null) {
            this.fireTicks = 0;
        }
        if (this.particleId == null) {
            this.particleId = "minecraft:flame";
        }
        if (this.particleCount == null) {
            this.particleCount = 6;
        }
        if (this.soundInterval == null) {
            this.soundInterval = 10;
        }
        if (this.tickInterval == null) {
            this.tickInterval = 5;
        }
        if (this.maxDuration == null) {
            this.maxDuration = 100;
        }
        if (this.cooldown == null) {
            this.cooldown = 60;
        }
        // This is forced to true on every addHooks, whatever was configured.
        this.holdToUse = true;
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        // This clears breathing without starting the cooldown, so tick stops working once the
        // hooks are removed mid-breath.
        this.breathing = false;
        super.removeHooks();
    }

    @Override
    public void tick(float inputStrength) {
        // Only do authoritative gameplay work on the server.
        if (!this.breathing || !(this.player instanceof ServerPlayer sp)) {
            return;
        }

        if (this.player.tickCount == this.lastTick) {
            return;
        }
        this.lastTick = this.player.tickCount;

        // activeTicks counts the processed ticks since the start; with maxDuration 100, the ticks
        // run at activeTicks 0 through 99, and the 101st processed tick stops the breath.
        if (!this.player.isAlive() || (this.maxDuration > 0 && this.activeTicks >= this.maxDuration)) {
            stop();
            return;
        }

        spawnParticles(sp);

        // Math.max(1, ...) keeps a zero or negative interval from causing a modulo by zero; with
        // the default 10, the sound plays at activeTicks 0, 10, 20 and so on.
        if (this.soundEventId != null && (this.activeTicks % Math.max(1, this.soundInterval) == 0)) {
            SoundEvent sound = BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(this.soundEventId)).orElse(null);
            if (sound != null) {
                this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, 1.0f, 1.0f);
            }
        }

        // With the default interval of 5, hits land at activeTicks 0, 5, 10 and so on, so the
        // first hit comes on the first processed tick.
        if (this.activeTicks % Math.max(1, this.tickInterval) == 0) {
            List<LivingEntity> targets = getTargetsInCone();
            for (LivingEntity target : targets) {
                // The source is built for each target from damageTypeId, with the player attack
                // passed as the alternative.
                DamageSource source = MorphTraitData.damageSource(this.player, this.damageTypeId,
                        this.player.damageSources().playerAttack(sp));
                if (this.damage > 0) {
                    // Make continuous breath feel responsive (avoid default 10-tick invulnerability).
                    target.invulnerableTime = 0;
                    target.hurt(source, this.damage.floatValue());
                }
                if (this.fireTicks > 0) {
                    target.igniteForTicks(this.fireTicks);
                }
                MorphTraitData.applyEffects(target, this.effects);
            }
        }

        this.activeTicks++;
    }

    public List<LivingEntity> getTargetsInCone() {
        Vec3 eye = this.player.getEyePosition();
        Vec3 look = this.player.getViewVector(1.0f).normalize();
        // A target counts when the cosine between the look and its direction is at least
        // cos(angle); at 30 degrees that is about 0.866, so a target 45 degrees off (0.707) is
        // left out.
        double cosThreshold = Math.cos(Math.toRadians(this.angle));

        List<LivingEntity> targets = new ArrayList<>();
        // Riders of the same vehicle as the player are excluded here, besides the player itself,
        // the dead and spectators.
        List<LivingEntity> entities = this.player.level().getEntitiesOfClass(
                LivingEntity.class,
                this.player.getBoundingBox().inflate(this.range),
                entity -> entity != this.player && entity.isAlive() && EntitySelector.NO_SPECTATORS.test(entity) && !this.player.isPassengerOfSameVehicle(entity)
        );

        for (LivingEntity target : entities) {
            Vec3 to = target.getBoundingBox().getCenter().subtract(eye);
            double dist = to.length();
            // Distance runs from the eye to the target's box centre, which is tighter than the
            // query box; a centre within 1e-4 of the eye is skipped because it has no direction to
            // normalise.
            if (dist > this.range || dist < 1.0E-4) {
                continue;
            }
            Vec3 dir = to.normalize();
            // The angle test runs before the line-of-sight check, which skips the more costly
            // check for entities outside the cone.
            if (dir.dot(look) >= cosThreshold && this.player.hasLineOfSight(target)) {
                targets.add(target);
            }
        }

        return targets;
    }

    private void spawnParticles(ServerPlayer sp) {
        // Default fallback.
        ParticleOptions options = ParticleTypes.FLAME;
        // A malformed id makes parse throw, and any looked-up type that is not itself a
        // ParticleOptions fails the instanceof; in both cases FLAME is kept.
        try {
            var type = BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse(this.particleId));
            if (type instanceof ParticleOptions particle) {
                options = particle;
            }
        } catch (RuntimeException ignored) {
            // Fallback to flame.
        }
        ServerLevel level = sp.serverLevel();

        Vec3 origin = this.player.getEyePosition();
        Vec3 look = this.player.getViewVector(1.0f).normalize();
        // Each axis offset is uniform in plus or minus spread/2, so at 30 degrees (tan about
        // 0.577) the look gains up to about ±0.29 per axis before it is normalised again.
        double spread = Math.tan(Math.toRadians(this.angle));

        for (int i = 0; i < this.particleCount; i++) {
            Vec3 jitter = look.add(
                    (this.player.getRandom().nextDouble() - 0.5) * spread,
                    (this.player.getRandom().nextDouble() - 0.5) * spread,
                    (this.player.getRandom().nextDouble() - 0.5) * spread
            ).normalize();

            // Particles start 0.6 blocks ahead of the eye; with a count of 0, the offsets act as a
            // motion direction scaled by range/10, which is 0.8 for range 8.
            Vec3 pstart = origin.add(look.scale(0.6));
            // Speed is the last param of sendParticles. This is a cheap "spray forward" effect.
            level.sendParticles(options, pstart.x, pstart.y, pstart.z, 0, jitter.x, jitter.y, jitter.z, this.range / 10.0);
        }
    }

    @Override
    public void onAction(boolean downAction) {
        if (!(this.player instanceof ServerPlayer)) {
            return;
        }

        // Release stops an active breath.
        if (!downAction) {
            // A release while not breathing is ignored, so it never starts a cooldown.
            if (this.breathing) {
                stop();
            }
            return;
        }

        // A second press during a breath neither restarts it nor resets activeTicks.
        if (this.breathing) {
            return;
        }

        // Only start-up is gated by the cooldown.
        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        this.breathing = true;
        this.activeTicks = 0;

        if (this.animName != null) {
            this.triggerAnimation(this.animControllerName == null ? "controller" : this.animControllerName, this.animName);
        }
    }

    /**
     * Release, death and timeout all end here, and every call starts the cooldown.
     */
    public void stop() {
        this.breathing = false;
        this.activeTicks = 0;
        this.startCooldown();
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public ConeBreathAbility copy() {
        ConeBreathAbility copy = new ConeBreathAbility();
        copy.range = this.range;
        copy.angle = this.angle;
        copy.damage = this.damage;
        copy.fireTicks = this.fireTicks;
        copy.effects = this.effects;
        copy.particleId = this.particleId;
        copy.particleCount = this.particleCount;
        copy.soundEventId = this.soundEventId;
        copy.soundInterval = this.soundInterval;
        copy.tickInterval = this.tickInterval;
        copy.maxDuration = this.maxDuration;
        copy.damageTypeId = this.damageTypeId;
        copy.animControllerName = this.animControllerName;
        copy.animName = this.animName;
        copy.cooldown = this.cooldown;
        copy.slot = this.slot;
        // Besides the tuning fields, useCost and hidden from the base class are carried over,
        // while the runtime state stays at its defaults, with lastTick at -1.
        copy.useCost = this.useCost;
        copy.hidden = this.hidden;
        return copy;
    }
}
