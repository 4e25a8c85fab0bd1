/*
 * Lets the player grab the living entity nearest to them and ride along on top of it, damaging it
 * at a fixed interval until it dies, moves too far away, or a time limit runs out. A key press in
 * onAction picks the target, resets the two counters and starts the cooldown. Then, on each call
 * to tick while latchedTarget is set, the player is moved onto the target and the damage is
 * applied. Clearing latchedTarget is the only way a latch ends, and both methods act only for a
 * ServerPlayer.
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

public class LatchAbility extends Ability<LatchAbility> {

    public Double range;
    public Double damagePerTick;
    public Integer damageIntervalTicks;
    public Integer maxDurationTicks;
    public String soundEventId;

    /**
     * State of the current latch, marked transient so serialisers that honour the keyword skip it;
     * copy leaves it out too, so a copy starts unlatched.
     */
    private transient LivingEntity latchedTarget;
    private transient int ticksSinceLastDamage;
    private transient int ticksLatched;

    public LatchAbility() {
        this.type = "abilityLatch";
    }

    @Override
    public void addHooks() {
        // Only null fields get defaults, so configured values are kept; they are filled before
        // super.addHooks so they are already set when the base call runs.
        if (range == null) range = 6.0;
        if (damagePerTick == null) damagePerTick = 2.0;
        if (damageIntervalTicks == null) damageIntervalTicks = 15;
        if (maxDurationTicks == null) maxDurationTicks = 100;
        if (cooldown == null) cooldown = 60;
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        // Nothing happens while unlatched or for a non-server player; the cast to ServerPlayer
        // further down relies on this check.
        if (latchedTarget == null || !(player instanceof ServerPlayer)) {
            return;
        }

        // The release distance is twice the grab range, so with the default range of 6 the latch
        // breaks beyond 12 blocks.
        if (!latchedTarget.isAlive() || player.distanceTo(latchedTarget) > range * 2) {
            latchedTarget = null;
            return;
        }

        // The player is teleported on top of the target's bounding box every tick so they follow
        // it; a teleport is what reaches the player's client.
        player.teleportTo(latchedTarget.getX(), latchedTarget.getY() + latchedTarget.getBbHeight(), latchedTarget.getZ());

        // Both counters rise before the checks, so with the defaults of 15 and 100 the target
        // takes 2.0 damage on ticks 15, 30 and so on up to 90, six hits in all, and is released on
        // tick 100.
        ticksSinceLastDamage++;
        ticksLatched++;

        if (ticksSinceLastDamage >= damageIntervalTicks) {
            ticksSinceLastDamage = 0;
            latchedTarget.hurt(player.damageSources().playerAttack((ServerPlayer) player), damagePerTick.floatValue());
        }

        // Only the reference is cleared here; the counters are reset by the next latch in
        // onAction.
        if (ticksLatched >= maxDurationTicks) {
            latchedTarget = null;
        }
    }

    @Override
    public void onAction(boolean isDown) {
        // A press while latched is ignored, so the key cannot end a latch early.
        if (!isDown || !(player instanceof ServerPlayer) || latchedTarget != null) {
            return;
        }

        if (isOnCooldown()) {
            sendCooldownMessage();
            return;
        }

        // Candidates come from a box grown by range on every side, so an entity near a corner can
        // be farther away than range; the nearest by squared distance wins.
        AABB box = player.getBoundingBox().inflate(range);
        LivingEntity target = player.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e != player && e.isAlive() && EntitySelector.NO_SPECTATORS.test(e)).stream()
                .min(Comparator.comparingDouble(player::distanceToSqr))
                .orElse(null);

        if (target == null) {
            return;
        }

        latchedTarget = target;
        ticksSinceLastDamage = 0;
        ticksLatched = 0;

        // An unset or unregistered sound id falls back to the slime squish.
        SoundEvent sound = soundEventId != null ?
                BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(soundEventId)).orElse(null)
                : null;
        if (sound == null) {
            sound = SoundEvents.SLIME_SQUISH;
        }
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 1.0f, 1.0f);

        // The cooldown starts at the grab, not when the latch ends, and no cooldown starts when
        // nothing was in reach.
        startCooldown();
    }

    @Override
    public LatchAbility copy() {
        LatchAbility ability = new LatchAbility();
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
