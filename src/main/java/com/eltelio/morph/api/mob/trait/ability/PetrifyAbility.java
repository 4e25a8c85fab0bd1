/*
 * Applies a disabling status effect to the single living entity closest to the player when the
 * ability key is pressed. onAction finds the target in a box around the player and applies either
 * the configured effect or a default pair of slowness and weakness for durationTicks. It then
 * plays a sound and starts the cooldown. Nothing is kept between presses, so tick does nothing.
 */
package com.eltelio.morph.api.mob.trait.ability;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class PetrifyAbility extends Ability<PetrifyAbility> {

    /**
     * Registry id of a custom effect; when it is unset or not registered, the default pair is
     * applied instead.
     */
    public String effectId;
    public Double range;
    public Integer durationTicks;
    public String soundEventId;

    public PetrifyAbility() {
        this.type = "abilityPetrify";
    }

    @Override
    public void addHooks() {
        if (range == null) range = 8.0;
        if (durationTicks == null) durationTicks = 100;
        if (cooldown == null) cooldown = 200;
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

        AABB box = player.getBoundingBox().inflate(range);
        List<LivingEntity> candidates = player.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e != player && e.isAlive() && EntitySelector.NO_SPECTATORS.test(e));

        // Nearest candidate by squared distance; if none is found, the press ends with no sound
        // and no cooldown.
        LivingEntity target = candidates.stream()
                .min(Comparator.comparingDouble(player::distanceToSqr))
                .orElse(null);
        if (target == null) {
            return;
        }

        MobEffect effect = effectId != null ?
                BuiltInRegistries.MOB_EFFECT.getOptional(ResourceLocation.parse(effectId)).orElse(null)
                : null;

        if (effect != null) {
            // A custom effect is applied at amplifier 0, its first level; the three flags mark it
            // as not ambient and show both its particles and its icon.
            target.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect), durationTicks, 0, false, true, true));
        } else {
            // Amplifiers count from 0, so these are slowness V and weakness III; each lasts the
            // default 100 ticks, five seconds at 20 ticks per second, unless configured otherwise.
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, durationTicks, 4, false, true, true));
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, durationTicks, 2, false, true, true));
        }

        // An unset or unregistered sound id falls back to the warden roar.
        SoundEvent sound = soundEventId != null ?
                BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(soundEventId)).orElse(null)
                : null;
        if (sound == null) {
            sound = SoundEvents.WARDEN_ROAR;
        }
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 1.0f, 1.0f);

        startCooldown();
    }

    @Override
    public PetrifyAbility copy() {
        PetrifyAbility ability = new PetrifyAbility();
        ability.effectId = this.effectId;
        ability.range = this.range;
        ability.durationTicks = this.durationTicks;
        ability.cooldown = this.cooldown;
        ability.soundEventId = this.soundEventId;
        ability.slot = this.slot;
        return ability;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
