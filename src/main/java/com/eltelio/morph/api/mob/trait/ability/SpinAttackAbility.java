/*
 * Runs a timed spin attack as a state machine. A key press on the server enters ENTER, and each
 * later tick counts the phase down and moves on to LOOP, then EXIT, then back to NONE. It damages
 * living entities around the caster only during LOOP, once per hit interval. The cooldown starts
 * when EXIT ends, not on the press, and a new press is ignored while any phase is running.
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

public class SpinAttackAbility extends Ability<SpinAttackAbility> {

    public Integer enterTicks;
    public Integer loopTicks;
    public Integer exitTicks;
    public Integer hitIntervalTicks;
    public Double radius;
    public Double damage;
    public String animControllerName;
    public String enterAnimName;
    public String loopAnimName;
    public String exitAnimName;
    public String soundEventId;

    /**
     * This is run state. The transient modifier keeps it out of Java serialization and out of
     * serializers that honor the modifier, and copy leaves the new instance at NONE.
     */
    private transient Phase phase = Phase.NONE;
    private transient int ticksInPhase;
    private transient int ticksSinceLastHit;

    private enum Phase { NONE, ENTER, LOOP, EXIT }

    public SpinAttackAbility() {
        this.type = "abilitySpinAttack";
    }

    @Override
    public void addHooks() {
        // Defaults are 5 ticks to enter, 30 looping and 10 to exit, a hit every 5 ticks within 2.5
        // blocks for 5 damage, a 60-tick cooldown and the "controller" animation controller.
        if (this.enterTicks == null) {
            this.enterTicks = 5;
        }
        if (this.loopTicks == null) {
            this.loopTicks = 30;
        }
        if (this.exitTicks == null) {
            this.exitTicks = 10;
        }
        if (this.hitIntervalTicks == null) {
            this.hitIntervalTicks = 5;
        }
        if (this.radius == null) {
            this.radius = 2.5D;
        }
        if (this.damage == null) {
            this.damage = 5.0D;
        }
        if (this.cooldown == null) {
            this.cooldown = 60;
        }
        if (this.animControllerName == null) {
            this.animControllerName = "controller";
        }
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        if (this.phase == Phase.NONE || !(this.player instanceof ServerPlayer)) {
            return;
        }

        // The counter drops before the check, so a phase of n ticks ends on its nth tick, and a
        // length of zero or less ends on the first tick.
        this.ticksInPhase--;

        if (this.phase == Phase.LOOP) {
            this.ticksSinceLastHit++;
            // With the defaults the counter reaches 5 on loop ticks 5, 10 and so on up to 30. That
            // gives six hits, the last on the tick the loop ends. An interval of zero or less hits
            // every tick.
            if (this.ticksSinceLastHit >= this.hitIntervalTicks) {
                this.ticksSinceLastHit = 0;
                this.applySpinDamage();
            }
        }

        if (this.ticksInPhase <= 0) {
            this.advancePhase();
        }
    }

    /**
     * Each case sets the next phase's length and starts its animation if one is named. The default
     * branch covers NONE, which tick never passes here.
     */
    private void advancePhase() {
        switch (this.phase) {
            case ENTER -> {
                this.phase = Phase.LOOP;
                this.ticksInPhase = this.loopTicks;
                // The reset makes the first hit land a full interval into the loop.
                this.ticksSinceLastHit = 0;
                if (this.loopAnimName != null) this.triggerAnimation(this.animControllerName, this.loopAnimName);
            }
            case LOOP -> {
                this.phase = Phase.EXIT;
                this.ticksInPhase = this.exitTicks;
                if (this.exitAnimName != null) this.triggerAnimation(this.animControllerName, this.exitAnimName);
            }
            case EXIT -> {
                this.phase = Phase.NONE;
                // With the default timings, the cooldown starts 45 ticks after the press.
                this.startCooldown();
            }
            default -> this.phase = Phase.NONE;
        }
    }

    private void applySpinDamage() {
        // The inflated box is only a coarse query. The distance check below trims its corners to
        // the radius, measured between entity positions.
        AABB box = this.player.getBoundingBox().inflate(this.radius);
        List<LivingEntity> targets = this.player.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e != this.player && e.isAlive() && EntitySelector.NO_SPECTATORS.test(e));
        for (LivingEntity target : targets) {
            if (this.player.distanceTo(target) <= this.radius) {
                // The cast holds because tick only reaches this for a ServerPlayer.
                target.hurt(this.player.damageSources().playerAttack((ServerPlayer) this.player), this.damage.floatValue());
            }
        }
    }

    @Override
    public void onAction(boolean isDown) {
        if (!isDown || this.phase != Phase.NONE || !(this.player instanceof ServerPlayer)) {
            return;
        }

        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        this.phase = Phase.ENTER;
        this.ticksInPhase = this.enterTicks;

        if (this.enterAnimName != null) {
            this.triggerAnimation(this.animControllerName, this.enterAnimName);
        }

        SoundEvent sound = this.soundEventId != null
                ? BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(this.soundEventId)).orElse(null)
                : null;
        if (sound == null) {
            sound = SoundEvents.PLAYER_ATTACK_SWEEP;
        }
        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    @Override
    public SpinAttackAbility copy() {
        SpinAttackAbility copy = new SpinAttackAbility();
        copy.enterTicks = this.enterTicks;
        copy.loopTicks = this.loopTicks;
        copy.exitTicks = this.exitTicks;
        copy.hitIntervalTicks = this.hitIntervalTicks;
        copy.radius = this.radius;
        copy.damage = this.damage;
        copy.cooldown = this.cooldown;
        copy.animControllerName = this.animControllerName;
        copy.enterAnimName = this.enterAnimName;
        copy.loopAnimName = this.loopAnimName;
        copy.exitAnimName = this.exitAnimName;
        copy.soundEventId = this.soundEventId;
        copy.slot = this.slot;
        return copy;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
