/*
 * Performs one melee sweep per key press and hits every living entity inside a cone in front of
 * the player's eyes. onAction gathers candidates from a box around the player and keeps those
 * close enough to the eyes and within the angle of the look direction. It damages each one, then
 * plays the animation and the sound and starts the cooldown. Nothing is kept between presses, so
 * tick does nothing.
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

public class MeleeSweepAbility extends Ability<MeleeSweepAbility> {

    public Double range;
    public Double damage;
    /**
     * Full width of the cone in degrees, centred on the look direction.
     */
    public Double arcDegrees;
    public String animControllerName;
    public String animName;
    public String soundEventId;

    public MeleeSweepAbility() {
        this.type = "abilityMeleeSweep";
    }

    @Override
    public void addHooks() {
        if (range == null) {
            range = 3.5;
        }
        if (damage == null) {
            damage = 8.0;
        }
        if (arcDegrees == null) {
            arcDegrees = 140.0;
        }
        if (cooldown == null) {
            cooldown = 30;
        }
        super.addHooks();
    }

    @Override
    public void tick(float strength) {}

    @Override
    public void onAction(boolean isDown) {
        if (!isDown || !(player instanceof ServerPlayer)) {
            return;
        }

        if (isOnCooldown()) {
            sendCooldownMessage();
            return;
        }

        Vec3 look = player.getViewVector(1.0f).normalize();
        AABB searchBox = player.getBoundingBox().inflate(range);
        List<LivingEntity> candidates = player.level().getEntitiesOfClass(LivingEntity.class, searchBox,
                e -> e != player && e.isAlive() && EntitySelector.NO_SPECTATORS.test(e));

        // Cosine of half the arc: the default 140 gives cos 70°, about 0.342, and 360 gives -1, so
        // every direction passes.
        double halfArcCos = Math.cos(Math.toRadians(arcDegrees / 2.0));
        boolean hitAnything = false;

        for (LivingEntity target : candidates) {
            // Distance is measured from the eyes to the centre of the target's box, so some
            // entities the search box found are still skipped.
            Vec3 toTarget = target.getBoundingBox().getCenter().subtract(player.getEyePosition());
            if (toTarget.length() > range) {
                continue;
            }
            // A centre within 0.01 of the eyes has no usable direction, so that target skips the
            // angle test and is always hit.
            if (toTarget.lengthSqr() > 0.0001) {
                // Both vectors have unit length, so the dot product is the cosine of the angle
                // between them; a value below halfArcCos means the target is outside the cone.
                double facing = look.dot(toTarget.normalize());
                if (facing < halfArcCos) {
                    continue;
                }
            }
            target.hurt(player.damageSources().playerAttack((ServerPlayer) player), damage.floatValue());
            hitAnything = true;
        }

        // The animation plays on every press that gets past the cooldown check, whether or not
        // anything was hit.
        if (animName != null) {
            triggerAnimation(animControllerName == null ? "controller" : animControllerName, animName);
        }

        // The sound plays only after at least one hit, and the vanilla sweep sound is used when
        // the id is unset or unregistered.
        if (hitAnything) {
            SoundEvent sound = soundEventId != null ?
                    BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(soundEventId)).orElse(null)
                    : null;
            if (sound == null) {
                sound = SoundEvents.PLAYER_ATTACK_SWEEP;
            }
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 1.0f, 1.0f);
        }

        // The cooldown starts even when nothing was hit.
        startCooldown();
    }

    @Override
    public MeleeSweepAbility copy() {
        MeleeSweepAbility ability = new MeleeSweepAbility();
        ability.range = this.range;
        ability.damage = this.damage;
        ability.arcDegrees = this.arcDegrees;
        ability.cooldown = this.cooldown;
        ability.animControllerName = this.animControllerName;
        ability.animName = this.animName;
        ability.soundEventId = this.soundEventId;
        ability.slot = this.slot;
        return ability;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
