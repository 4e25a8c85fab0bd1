/*
 * Grants damage resistance to every player in a box around the caster, the caster included, when
 * the ability key is pressed on the server. It then plays a sound and starts the cooldown. Radius,
 * duration, amplifier and cooldown get defaults in addHooks, which onAction relies on.
 */
package com.eltelio.morph.api.mob.trait.ability;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class WardAbility extends Ability<WardAbility> {

    public Double radius;
    public Integer durationTicks;
    public Integer amplifier;
    public String soundEventId;

    public WardAbility() {
        this.type = "abilityWard";
    }

    @Override
    public void addHooks() {
        // Defaults are a 6-block reach, 200 ticks of resistance at amplifier 0 (the first level)
        // and a 300-tick cooldown.
        if (this.radius == null) {
            this.radius = 6.0D;
        }
        if (this.durationTicks == null) {
            this.durationTicks = 200;
        }
        if (this.amplifier == null) {
            this.amplifier = 0;
        }
        if (this.cooldown == null) {
            this.cooldown = 300;
        }
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        // instantaneous
    }

    @Override
    public void onAction(boolean isDown) {
        if (!isDown || !(this.player instanceof ServerPlayer)) {
            return;
        }

        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        // The box grows the caster's bounding box by the radius on every side, with no distance
        // check. A player near a corner can therefore be reached from further away than the radius
        // in a straight line.
        AABB box = this.player.getBoundingBox().inflate(this.radius);
        List<Player> targets = this.player.level().getEntitiesOfClass(Player.class, box, p -> true);
        for (Player target : targets) {
            // The flags make the effect non-ambient, with visible particles and an icon.
            target.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, this.durationTicks, this.amplifier, false, true, true));
        }

        SoundEvent sound = this.soundEventId != null
                ? BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(this.soundEventId)).orElse(null)
                : null;
        if (sound == null) {
            sound = SoundEvents.BEACON_ACTIVATE;
        }
        // Passing null as the excluded player sends the sound to everyone nearby.
        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);

        this.startCooldown();
    }

    @Override
    public WardAbility copy() {
        WardAbility copy = new WardAbility();
        copy.radius = this.radius;
        copy.durationTicks = this.durationTicks;
        copy.amplifier = this.amplifier;
        copy.cooldown = this.cooldown;
        copy.soundEventId = this.soundEventId;
        copy.slot = this.slot;
        return copy;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
