/*
 * Applies one configured status effect to the caster when the ability key is pressed on the
 * server, then plays an optional animation and a sound and starts the cooldown. addHooks fills the
 * numeric defaults before the base class hooks run, and onAction later unboxes those fields
 * without null checks, so it depends on addHooks having run first. Nothing happens over time, so
 * tick is empty.
 */
package com.eltelio.morph.api.mob.trait.ability;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public class SelfBuffAbility extends Ability<SelfBuffAbility> {

    public String effectId;
    public Integer durationTicks;
    public Integer amplifier;
    public String animControllerName;
    public String animName;
    public String soundEventId;

    public SelfBuffAbility() {
        this.type = "abilitySelfBuff";
    }

    @Override
    public void addHooks() {
        // Defaults are 200 ticks of effect, amplifier 0 (the first effect level) and a 200-tick
        // cooldown.
        if (this.durationTicks == null) {
            this.durationTicks = 200;
        }
        if (this.amplifier == null) {
            this.amplifier = 0;
        }
        if (this.cooldown == null) {
            this.cooldown = 200;
        }
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        // nothing continuous
    }

    @Override
    public void onAction(boolean isDown) {
        // A key release, a client-side call or an unset effect id all return early and leave the
        // cooldown untouched.
        if (!isDown || !(this.player instanceof ServerPlayer) || this.effectId == null) {
            return;
        }

        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        MobEffect effect = BuiltInRegistries.MOB_EFFECT.getOptional(ResourceLocation.parse(this.effectId)).orElse(null);
        // An id that names no registered effect returns before the cooldown starts, so a bad
        // config costs the player nothing.
        if (effect == null) {
            return;
        }

        // The trailing flags make the effect non-ambient, with visible particles and an icon.
        this.player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect), this.durationTicks, this.amplifier, false, true, true));

        if (this.animName != null) {
            String controller = this.animControllerName != null ? this.animControllerName : "controller";
            this.triggerAnimation(controller, this.animName);
        }

        SoundEvent sound = this.soundEventId != null
                ? BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(this.soundEventId)).orElse(null)
                : null;
        if (sound == null) {
            sound = SoundEvents.PLAYER_LEVELUP;
        }
        // Passing null as the excluded player sends the sound to every nearby listener, the caster
        // included.
        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);

        this.startCooldown();
    }

    @Override
    public SelfBuffAbility copy() {
        SelfBuffAbility copy = new SelfBuffAbility();
        copy.effectId = this.effectId;
        copy.durationTicks = this.durationTicks;
        copy.amplifier = this.amplifier;
        copy.cooldown = this.cooldown;
        copy.animControllerName = this.animControllerName;
        copy.animName = this.animName;
        copy.soundEventId = this.soundEventId;
        copy.slot = this.slot;
        return copy;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
