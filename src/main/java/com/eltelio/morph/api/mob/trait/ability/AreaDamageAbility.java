/*
 * Deals a radial burst around the server-side player on a key press. Each living, non-spectator
 * entity other than the player within radius takes a player attack, and when knockback is positive
 * it is also pushed away from the player. An optional animation and a sound follow; the sound
 * falls back to the strong attack sound when the id is null or unregistered. addHooks fills in the
 * defaults, and the cooldown starts after every use, even one that hits nothing.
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

public class AreaDamageAbility extends Ability<AreaDamageAbility> {
    public Double radius;
    public Double damage;
    public Double knockback;

    // Cosmetics (optional)
    public String animControllerName;
    public String animName;
    public String soundEventId;

    public AreaDamageAbility() {
        this.type = "abilityAreaDamage";
    }

    @Override
    public void addHooks() {
        if (this.radius == null) {
            this.radius = 3.0;
        }
        if (this.damage == null) {
            this.damage = 6.0;
        }
        if (this.knockback == null) {
            this.knockback = 1.0;
        }
        if (this.cooldown == null) {
            this.cooldown = 40;
        }
        super.addHooks();
    }

    @Override
    public void tick(float inputStrength) {
    }

    @Override
    public void onAction(boolean downAction) {
        if (!downAction || !(this.player instanceof ServerPlayer)) {
            return;
        }
        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        // The inflated box is only a coarse filter, because its corners lie farther away than
        // radius; the distanceTo check below trims the targets to a true distance from the player.
        AABB box = this.player.getBoundingBox().inflate(this.radius);
        List<LivingEntity> targets = this.player.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e != this.player && e.isAlive() && EntitySelector.NO_SPECTATORS.test(e));

        for (LivingEntity target : targets) {
            double dist = this.player.distanceTo(target);
            if (dist > this.radius) {
                continue;
            }

            target.hurt(this.player.damageSources().playerAttack((ServerPlayer) this.player), this.damage.floatValue());
            if (this.knockback > 0) {
                // Only the horizontal parts of the normalised offset are scaled, so a target two
                // blocks east gets +knockback on x and a fixed 0.35 lift whatever the knockback
                // value.
                Vec3 dir = target.position().subtract(this.player.position()).normalize();
                target.setDeltaMovement(target.getDeltaMovement().add(dir.x * this.knockback, 0.35, dir.z * this.knockback));
                // This marks the target so that its changed motion is sent out, not just held on
                // the server.
                target.hurtMarked = true;
            }
        }

        if (this.animName != null) {
            this.triggerAnimation(this.animControllerName == null ? "controller" : this.animControllerName, this.animName);
        }

        SoundEvent sound = null;
        if (this.soundEventId != null) {
            // parse throws on a malformed id, while a well-formed but unknown id yields null and
            // falls through to the default sound.
            sound = BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(this.soundEventId)).orElse(null);
        }
        if (sound == null) {
            sound = SoundEvents.PLAYER_ATTACK_STRONG;
        }
        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, 1.0f, 1.0f);

        this.startCooldown();
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public AreaDamageAbility copy() {
        AreaDamageAbility copy = new AreaDamageAbility();
        copy.radius = this.radius;
        copy.damage = this.damage;
        copy.knockback = this.knockback;
        copy.cooldown = this.cooldown;
        copy.animControllerName = this.animControllerName;
        copy.animName = this.animName;
        copy.soundEventId = this.soundEventId;
        copy.slot = this.slot;
        return copy;
    }
}
