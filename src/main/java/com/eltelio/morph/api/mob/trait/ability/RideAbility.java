/*
 * Mounts the player on the nearest living entity and damages that mount at a fixed interval until
 * it dies, the player leaves it, or a time limit runs out. A press in onAction either dismounts an
 * active ride or searches for a mount. Only a successful startRiding stores the target, resets the
 * counters, plays the sound and starts the cooldown. tick then applies the damage and the time
 * limit while rideTarget is set, and only for a ServerPlayer.
 */
package com.eltelio.morph.api.mob.trait.ability;

import java.util.Comparator;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class RideAbility extends Ability<RideAbility> {

    public Double range;
    public Double damagePerTick;
    public Integer damageIntervalTicks;
    public Integer maxDurationTicks;
    public String soundEventId;

    /**
     * State of the current ride, transient and left out of copy, so a copy starts unmounted.
     */
    private transient LivingEntity rideTarget;
    private transient int ticksSinceLastDamage;
    private transient int ticksRidden;

    public RideAbility() {
        this.type = "abilityRide";
    }

    @Override
    public void addHooks() {
        // Only null fields get defaults; they are set before super.addHooks runs.
        if (range == null) range = 6.0;
        if (damagePerTick == null) damagePerTick = 2.0;
        if (damageIntervalTicks == null) damageIntervalTicks = 15;
        if (maxDurationTicks == null) maxDurationTicks = 100;
        if (cooldown == null) cooldown = 60;
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        if (rideTarget == null || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Leaving the mount by any other route ends the ride on the next tick, before the damage
        // and time checks run.
        if (!rideTarget.isAlive() || player.getVehicle() != rideTarget) {
            rideTarget = null;
            return;
        }

        // With the defaults of 15 and 100, the mount takes 2.0 damage on ticks 15, 30 and so on up
        // to 90, six hits in all, and the player is dismounted on tick 100.
        ticksSinceLastDamage++;
        ticksRidden++;

        if (ticksSinceLastDamage >= damageIntervalTicks) {
            ticksSinceLastDamage = 0;
            rideTarget.hurt(player.damageSources().playerAttack(serverPlayer), damagePerTick.floatValue());
        }

        if (ticksRidden >= maxDurationTicks) {
            player.stopRiding();
            rideTarget = null;
        }
    }

    @Override
    public void onAction(boolean isDown) {
        if (!isDown || !(player instanceof ServerPlayer)) {
            return;
        }

        // A second press dismounts at once and neither checks nor starts the cooldown.
        if (rideTarget != null) {
            player.stopRiding();
            rideTarget = null;
            return;
        }

        if (isOnCooldown()) {
            sendCooldownMessage();
            return;
        }

        // The search box grows by range on each side, so an entity near a corner can be farther
        // away than range; the nearest by squared distance is chosen.
        AABB box = player.getBoundingBox().inflate(range);
        LivingEntity target = player.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e != player && e.isAlive() && EntitySelector.NO_SPECTATORS.test(e)).stream()
                .min(Comparator.comparingDouble(player::distanceToSqr))
                .orElse(null);

        if (target == null) {
            return;
        }

        // The true argument forces the mount; if it still fails, nothing is stored, no sound plays
        // and no cooldown starts.
        if (player.startRiding(target, true)) {
            rideTarget = target;
            ticksSinceLastDamage = 0;
            ticksRidden = 0;

            SoundEvent sound = soundEventId != null ?
                    BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(soundEventId)).orElse(null)
                    : null;
            // An unset or unregistered sound id falls back to the slime squish.
            if (sound == null) {
                sound = SoundEvents.SLIME_SQUISH;
            }
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 1.0f, 1.0f);

            startCooldown();
        }
    }

    @Override
    public RideAbility copy() {
        RideAbility ability = new RideAbility();
        ability.range = this.range;
        ability.damagePerTick = this.damagePerTick;
        ability.damageIntervalTicks = this.damageIntervalTicks;
        ability.maxDurationTicks = this.maxDurationTicks;
        ability.soundEventId = this.soundEventId;
        ability.cooldown = this.cooldown;
        ability.slot = this.slot;
        return ability;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
