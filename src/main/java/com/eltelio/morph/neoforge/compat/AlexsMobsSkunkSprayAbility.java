/*
 * Blinds the living entity the player looks at within range and gives it Slowness II for duration
 * ticks, then plays the skunk spray sound whether or not anything was hit.
 */
package com.eltelio.morph.neoforge.compat;

import com.github.alexthe666.alexsmobs.misc.AMSoundRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class AlexsMobsSkunkSprayAbility extends BridgeAbility<AlexsMobsSkunkSprayAbility> {
	public Double range;
	public Integer duration;

	public AlexsMobsSkunkSprayAbility() {
		this.type = "abilityAlexsMobsSkunkSpray";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 120;
		if (this.range == null) this.range = 8D;
		if (this.duration == null) this.duration = 160;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		LivingEntity target = this.getLookTarget(player, this.range, 2D);
		// With no target the use still returns true and the sound still plays.
		if (target != null) {
			target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, this.duration, 0));
			// Amplifiers count from zero, so 1 is Slowness II; the default 160 ticks is 8 seconds
			// at 20 ticks per second.
			target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, this.duration, 1));
		}
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(), AMSoundRegistry.SKUNK_SPRAY.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
		return true;
	}

	@Override
	public AlexsMobsSkunkSprayAbility copy() {
		AlexsMobsSkunkSprayAbility copy = new AlexsMobsSkunkSprayAbility();
		this.copyBridgeFieldsTo(copy);
		copy.range = this.range;
		copy.duration = this.duration;
		return copy;
	}
}
