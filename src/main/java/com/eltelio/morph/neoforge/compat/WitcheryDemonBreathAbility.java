package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.ability.ConeBreathAbility;
import com.eltelio.morph.api.morph.MorphFakeActions;

import net.minecraft.server.level.ServerPlayer;

/**
 * Witchery demon fire breath: a {@link ConeBreathAbility} whose damage switches
 * to {@link #enragedDamage} while the player is enraged. The breathing state is
 * mirrored onto the player's fake entities through the {@code "BREATHING_FIRE"}
 * entity data flag.
 */
public class WitcheryDemonBreathAbility extends ConeBreathAbility {

    /** Cone damage while enraged (defaults to the normal damage). */
    public Double enragedDamage;

    /**
     * The normal damage, saved so the enraged value can be swapped back out. It stays -1 until
     * addHooks runs.
     */
    private transient double baseDamage = -1;

    public WitcheryDemonBreathAbility() { this.type = "abilityWitcheryHellfireBreath"; }

    @Override
    public void addHooks() {
        super.addHooks();
        // With no enraged value configured, enraged breath does the normal damage.
        if (this.enragedDamage == null) this.enragedDamage = this.damage;
        // Saved here because tick overwrites this.damage on every breathing tick. Without this
        // copy, the normal damage would be lost after the first enraged tick.
        this.baseDamage = this.damage;
    }

    @Override
    public void removeHooks() {
        // Clear the flag on the fakes if the ability is dropped mid-breath.
        if (this.breathing && this.player instanceof ServerPlayer sp) {
            MorphFakeActions.setEntityDataAll(sp, "BREATHING_FIRE", false);
        }
        super.removeHooks();
    }

    @Override
    public void tick(float strength) {
        // Pick the damage for this tick from the current enrage state.
        if (this.breathing && this.player != null) {
            // The damage is only chosen while breathing. Outside a breath, this.damage keeps
            // whichever value was set last.
            this.damage = WitcheryCompat.isDemonEnraged(this.player) ? this.enragedDamage : this.baseDamage;
        }
        super.tick(strength);
    }

    @Override
    public void onAction(boolean isDown) {
        // Read before the super call, because super.onAction can flip breathing.
        boolean was = this.breathing;
        super.onAction(isDown);
        // Sync the flag only when the breathing state actually changed.
        if (this.player instanceof ServerPlayer sp && was != this.breathing) {
            MorphFakeActions.setEntityDataAll(sp, "BREATHING_FIRE", this.breathing);
        }
    }

    @Override
    public void stop() {
        boolean was = this.breathing;
        super.stop();
        if (was && this.player instanceof ServerPlayer sp) {
            MorphFakeActions.setEntityDataAll(sp, "BREATHING_FIRE", false);
        }
    }

    @Override
    public WitcheryDemonBreathAbility copy() {
        WitcheryDemonBreathAbility copy = new WitcheryDemonBreathAbility();
        // super.copy() returns a plain ConeBreathAbility, so its fields are moved onto the
        // subclass instance one by one. A field added to the base class must be added here too.
        ConeBreathAbility base = super.copy();
        copy.type = this.type;
        copy.range = base.range;
        copy.angle = base.angle;
        copy.damage = base.damage;
        copy.fireTicks = base.fireTicks;
        copy.effects = base.effects;
        copy.particleId = base.particleId;
        copy.particleCount = base.particleCount;
        copy.soundEventId = base.soundEventId;
        copy.soundInterval = base.soundInterval;
        copy.tickInterval = base.tickInterval;
        copy.maxDuration = base.maxDuration;
        copy.damageTypeId = base.damageTypeId;
        copy.animControllerName = base.animControllerName;
        copy.animName = base.animName;
        copy.cooldown = base.cooldown;
        copy.slot = base.slot;
        copy.useCost = base.useCost;
        copy.hidden = base.hidden;
        copy.enragedDamage = this.enragedDamage;
        return copy;
    }
}
