/*
 * Puts a Devourer morph into an awakened phase for a set time. use writes an end game time and a
 * damage multiplier into the shared DogMorphCombat state, sets the morph's phase-two flag, sends
 * state, warp and flight effects to clients, and adds resistance and regeneration. tick ends the
 * phase once strength falls below 1 or the shared state no longer reports awakened. removeHooks
 * clears the combat state if the phase is still running. copy carries the configured fields but
 * not the active flag.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.neoforge.compat.dog.DogHeadMorphAccess;

import it.yuruni.dog.registry.ModSounds;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class DogAwakenAbility extends DogAbility<DogAwakenAbility> {

    public Integer durationTicks;
    public Double damageMultiplier;
    public Double speedMultiplier;
    public Integer resistanceAmplifier;
    public Integer regenerationAmplifier;

    /**
     * True from a successful use until tick or removeHooks ends the phase, and it blocks reuse in
     * between.
     */
    private transient boolean active;

    public DogAwakenAbility() {
        this.type = "abilityDogAwaken";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 3600;
        if (this.durationTicks == null) this.durationTicks = 400;
        if (this.damageMultiplier == null) this.damageMultiplier = 1.5D;
        if (this.speedMultiplier == null) this.speedMultiplier = 1.3D;
        if (this.resistanceAmplifier == null) this.resistanceAmplifier = 1;
        if (this.regenerationAmplifier == null) this.regenerationAmplifier = 1;
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        super.removeHooks();
        // The per-player combat state is cleared only when the phase is still active and the
        // holder is a server player.
        if (this.active && this.player instanceof ServerPlayer serverPlayer) {
            DogMorphCombat.clear(serverPlayer);
        }
        this.active = false;
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // Works only on a Devourer head morph, and not while already awakened.
        if (!isDevourer() || this.active) return false;
        // A zero or negative configured duration still gives a one-tick phase: -5 becomes 1.
        int duration = Math.max(1, this.durationTicks);

        DogMorphCombat.State state = DogMorphCombat.get(player);
        // The end is stored as an absolute game time: at time 1000 with 400 ticks, the phase runs
        // until 1400.
        state.awakenUntil = player.level().getGameTime() + duration;
        state.awakenDamageMultiplier = this.damageMultiplier.floatValue();
        this.active = true;
        setPhaseTwo(true);

        DogMorphCombat.sendState(player, null, true);
        DogMorphCombat.sendWarp(player, true, player.position(), heading(player));
        MorphClientEffects.sendWormFlight(player, "buff", this.speedMultiplier, duration, -1.0D);

        // A negative amplifier turns that effect off.
        if (this.resistanceAmplifier >= 0) {
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, duration, this.resistanceAmplifier, false, false, true));
        }
        if (this.regenerationAmplifier >= 0) {
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, duration, this.regenerationAmplifier, false, false, true));
        }

        player.level().playSound(null, player.blockPosition(), ModSounds.RIFT_OPEN.get(),
                SoundSource.PLAYERS, 6.0F, 0.8F);
        player.level().playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL,
                SoundSource.PLAYERS, 4.0F, 0.6F);
        return true;
    }

    @Override
    public void tick(float strength) {
        if (!this.active || !(this.player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // The phase holds only while strength is full and the combat state still reports awakened;
        // any drop in strength ends it early.
        if (strength >= 1.0F && DogMorphCombat.isAwakened(serverPlayer)) {
            return;
        }

        // Ending resets the flag and the visual phase but not the potion effects, which run out on
        // their own timers.
        this.active = false;
        setPhaseTwo(false);
        DogMorphCombat.sendState(serverPlayer, null, false);
        serverPlayer.level().playSound(null, serverPlayer.blockPosition(), ModSounds.RIFT_CRACK.get(),
                SoundSource.PLAYERS, 3.0F, 1.2F);
    }

    private void setPhaseTwo(boolean phaseTwo) {
        if (this.livingInstance instanceof DogHeadMorphAccess access) {
            access.morph$setPhaseTwoState(phaseTwo);
        }
    }

    @Override
    public DogAwakenAbility copy() {
        // active is not copied, so a copy always starts out of the awakened phase.
        DogAwakenAbility ability = new DogAwakenAbility();
        copyBridgeFieldsTo(ability);
        ability.durationTicks = this.durationTicks;
        ability.damageMultiplier = this.damageMultiplier;
        ability.speedMultiplier = this.speedMultiplier;
        ability.resistanceAmplifier = this.resistanceAmplifier;
        ability.regenerationAmplifier = this.regenerationAmplifier;
        return ability;
    }
}
