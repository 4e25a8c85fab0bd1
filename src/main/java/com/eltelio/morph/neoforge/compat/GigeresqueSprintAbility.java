package com.eltelio.morph.neoforge.compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Sprint burst: grants Speed (and optionally Jump Boost) for a while and
 * starts sprinting.
 */
public class GigeresqueSprintAbility extends GigeresqueAbility<GigeresqueSprintAbility> {
	/** Effect duration in ticks. */
	public Integer durationTicks;
	/** Speed amplifier (1 = Speed II). */
	public Integer amplifier;
	/** Jump Boost amplifier, or -1 for none. */
	public Integer jumpAmplifier;
	/** Animation played on use. */
	public String anim;

	public GigeresqueSprintAbility() {
		this.type = "abilityGigeresqueSprint";
	}

	@Override
	public void addHooks() {
		if (cooldown == null) cooldown = 200;
		if (durationTicks == null) durationTicks = 80;
		// Default 2 is Speed III, since 1 is Speed II.
		if (amplifier == null) amplifier = 2;
		if (jumpAmplifier == null) jumpAmplifier = -1;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		//No particles, but the effect icon is shown.
		player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, durationTicks, amplifier, false, false, true));
		// Any negative value skips Jump Boost; the default -1 does.
		if (jumpAmplifier >= 0) {
			player.addEffect(new MobEffectInstance(MobEffects.JUMP, durationTicks, jumpAmplifier, false, false, true));
		}
		// Sprinting starts along with the effects rather than waiting for player input.
		player.setSprinting(true);
		anim(player, anim, 0);
		return true;
	}
}
