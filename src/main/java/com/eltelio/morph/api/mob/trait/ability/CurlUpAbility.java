/*
 * Toggles a protective shell on each server-side key press. While curled, every tick reapplies a
 * 30-tick Resistance effect at the configured amplifier, with the ambient flag, particles and icon
 * all off. The protection therefore lasts while the toggle is on and for up to 30 ticks after it
 * is switched off. Each press plays a sound, pitched higher when uncurling.
 */
package com.eltelio.morph.api.mob.trait.ability;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Toggle a short-duration shell.
 * Uses vanilla Resistance under the hood.
 */
public class CurlUpAbility extends Ability<CurlUpAbility> {
    public Integer amplifier;
    public String soundEventId;

    /**
     * This toggle has no timeout or cooldown here, so it stays on until the next press.
     */
    private transient boolean curled;

    public CurlUpAbility() {
        this.type = "abilityCurlUp";
    }

    @Override
    public void addHooks() {
        // Amplifiers count from zero, so the default of 1 gives Resistance level II.
        if (this.amplifier == null) {
            this.amplifier = 1;
        }
        super.addHooks();
    }

    @Override
    public void tick(float inputStrength) {
        if (!this.curled || !(this.player instanceof ServerPlayer)) {
            return;
        }

        // Short duration, hidden particles.
        this.player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 30, this.amplifier, false, false, false));
    }

    @Override
    public void onAction(boolean downAction) {
        if (!downAction || !(this.player instanceof ServerPlayer)) {
            return;
        }

        this.curled = !this.curled;

        SoundEvent sound = null;
        if (this.soundEventId != null) {
            sound = BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(this.soundEventId)).orElse(null);
        }
        if (sound == null) {
            sound = SoundEvents.ARMOR_EQUIP_GENERIC.value();
        }
        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, 1.0f, this.curled ? 1.0f : 1.3f);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public CurlUpAbility copy() {
        CurlUpAbility copy = new CurlUpAbility();
        copy.amplifier = this.amplifier;
        copy.soundEventId = this.soundEventId;
        copy.slot = this.slot;
        return copy;
    }
}
