/*
 * Plays a roar on a key press: an optional animation and a loud sound at the player, followed by
 * the cooldown. It has no effect on other entities and keeps nothing between presses, so tick does
 * nothing.
 */
package com.eltelio.morph.api.mob.trait.ability;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public class RoarAbility extends Ability<RoarAbility> {

    public String animControllerName;
    public String animName;
    public String soundEventId;

    public RoarAbility() {
        this.type = "abilityRoar";
    }

    @Override
    public void addHooks() {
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

        // The animation controller name defaults to "controller" when none is set.
        if (animName != null) {
            triggerAnimation(animControllerName == null ? "controller" : animControllerName, animName);
        }

        // An unset or unregistered sound id falls back to the ender dragon growl.
        SoundEvent sound = soundEventId != null ?
                BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(soundEventId)).orElse(null)
                : null;
        if (sound == null) {
            sound = SoundEvents.ENDER_DRAGON_GROWL;
        }
        // A volume of 2.0, twice that of the other abilities, widens the distance at which the
        // sound can be heard.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 2.0f, 1.0f);

        // The cooldown starts on every press that passed the cooldown check.
        startCooldown();
    }

    @Override
    public RoarAbility copy() {
        RoarAbility ability = new RoarAbility();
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
