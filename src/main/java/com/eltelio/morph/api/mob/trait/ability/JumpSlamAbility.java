/*
 * Gives the player a jump attack that launches from the ground and damages entities around the
 * landing spot. onAction, allowed only while on the ground, sets the launch velocity, sets
 * airborne, and plays the jump animation and sound. tick then works in two phases: it first waits
 * for the player to leave the ground, then on the first tick back on the ground it runs
 * performSlam, clears both flags and starts the cooldown. performSlam damages every living entity
 * within slamRadius and pushes it outward, harder the closer it stands.
 */
package com.eltelio.morph.api.mob.trait.ability;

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
 * Launches the player upward and forward on activation, then slams down dealing AOE damage
 * on landing.
 */
public class JumpSlamAbility extends Ability<JumpSlamAbility> {
    /**
     * Upward speed is fixed, whatever the pitch; forward speed is scaled by the look vector's x
     * and z, so looking up gives a shorter jump.
     */
    public Double jumpVelocityUp;
    public Double jumpVelocityForward;
    public Double slamRadius;
    public Double slamDamage;
    public Double slamKnockback;
    public String animControllerName;
    public String jumpAnimName;
    public String landAnimName;
    public String jumpSoundEventId;
    public String landSoundEventId;

    /**
     * airborne is set at launch; hasLeftGround separates the launch tick, when the player is still
     * on the ground, from the real landing.
     */
    private transient boolean airborne;
    private transient boolean hasLeftGround;

    public JumpSlamAbility() {
        this.type = "abilityJumpSlam";
    }

    @Override
    public void addHooks() {
        if (this.jumpVelocityUp == null) this.jumpVelocityUp = 1.15D;
        if (this.jumpVelocityForward == null) this.jumpVelocityForward = 0.6D;
        if (this.slamRadius == null) this.slamRadius = 6.0D;
        if (this.slamDamage == null) this.slamDamage = 8.0D;
        if (this.slamKnockback == null) this.slamKnockback = 1.2D;
        // The cooldown starts at landing, so it counts from the slam, not from the jump.
        if (this.cooldown == null) this.cooldown = 100;
        // Unlike the other fields, the animation controller gets its default here, so
        // triggerAnimation always receives a name.
        if (this.animControllerName == null) this.animControllerName = "controller";
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        // The ServerPlayer check here is what the cast in performSlam depends on.
        if (!this.airborne || !(this.player instanceof ServerPlayer)) return;

        if (!this.hasLeftGround) {
            // Need to detect having left the ground going up, then landing coming down
            if (!this.player.onGround()) this.hasLeftGround = true;
            return;
        }

        // Reached only after the player has been off the ground, so touching down here means the
        // slam lands.
        if (this.player.onGround()) {
            this.performSlam();
            this.airborne = false;
            this.hasLeftGround = false;
            this.startCooldown();
        }
    }

    private void performSlam() {
        // The box is a cube around the player; the distance check below trims it to entities
        // within slamRadius of the player's position.
        AABB box = this.player.getBoundingBox().inflate(this.slamRadius);
        List<LivingEntity> targets = this.player.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e != this.player && e.isAlive() && EntitySelector.NO_SPECTATORS.test(e));
        for (LivingEntity target : targets) {
            double dist = this.player.distanceTo(target);
            if (dist > this.slamRadius) continue;
            // Every target takes the full slamDamage; only the knockback shrinks with distance.
            target.hurt(this.player.damageSources().playerAttack((ServerPlayer) this.player), this.slamDamage.floatValue());

            // knockback away from the impact point, scaled by closeness
            Vec3 knockDir = target.position().subtract(this.player.position()).normalize();
            // Scale falls from 1 at the centre to 0 at the edge: with radius 6 and a target 1.5
            // blocks away, it is 0.75, giving 0.9 horizontal push with the default knockback of
            // 1.2, and 0.3 lift.
            double scale = 1.0D - (dist / this.slamRadius);
            target.setDeltaMovement(target.getDeltaMovement().add(
                    knockDir.x * this.slamKnockback * scale,
                    0.4D * scale,
                    knockDir.z * this.slamKnockback * scale));
            target.hurtMarked = true;
        }

        if (this.landAnimName != null) {
            this.triggerAnimation(this.animControllerName, this.landAnimName);
        }
        SoundEvent sound = this.landSoundEventId != null
                ? BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(this.landSoundEventId)).orElse(null)
                : null;
        // A land sound that is missing or unknown falls back to the generic explosion sound.
        if (sound == null) sound = SoundEvents.GENERIC_EXPLODE.value();
        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    @Override
    public void onAction(boolean isDown) {
        // Only a server-side player standing on the ground and not already in a jump slam can
        // start one.
        if (!isDown || this.airborne || !(this.player instanceof ServerPlayer) || !this.player.onGround()) return;
        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        Vec3 look = this.player.getViewVector(1.0F);
        // Replaces the velocity outright; looking level with the defaults gives 0.6 forward and
        // 1.15 up.
        this.player.setDeltaMovement(look.x * this.jumpVelocityForward, this.jumpVelocityUp, look.z * this.jumpVelocityForward);
        this.player.hurtMarked = true;
        this.airborne = true;
        // Still on the ground at this moment, so tick must first see the player leave the ground
        // before a landing can count.
        this.hasLeftGround = false;

        if (this.jumpAnimName != null) {
            this.triggerAnimation(this.animControllerName, this.jumpAnimName);
        }
        SoundEvent sound = this.jumpSoundEventId != null
                ? BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(this.jumpSoundEventId)).orElse(null)
                : null;
        // The jump sound also falls back to the generic explosion sound.
        if (sound == null) sound = SoundEvents.GENERIC_EXPLODE.value();
        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    @Override
    public JumpSlamAbility copy() {
        JumpSlamAbility copy = new JumpSlamAbility();
        copy.jumpVelocityUp = this.jumpVelocityUp;
        copy.jumpVelocityForward = this.jumpVelocityForward;
        copy.slamRadius = this.slamRadius;
        copy.slamDamage = this.slamDamage;
        copy.slamKnockback = this.slamKnockback;
        copy.cooldown = this.cooldown;
        copy.animControllerName = this.animControllerName;
        copy.jumpAnimName = this.jumpAnimName;
        copy.landAnimName = this.landAnimName;
        copy.jumpSoundEventId = this.jumpSoundEventId;
        copy.landSoundEventId = this.landSoundEventId;
        copy.slot = this.slot;
        return copy;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
