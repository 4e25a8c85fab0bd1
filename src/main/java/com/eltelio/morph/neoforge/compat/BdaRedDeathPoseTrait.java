package com.eltelio.morph.neoforge.compat;

import com.bda.common.entity.boss.RedDeathEntity;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.morph.MorphFakeActions;

/**
 * Base Red Death's client-side pose drivers: the combat phase (0 land / 3 fly, or an
 * active ability's phase override) plus in-air climb detection.
 */
public class BdaRedDeathPoseTrait extends Trait<BdaRedDeathPoseTrait> {
	public Double climbVelocity; // default 0.2

	public BdaRedDeathPoseTrait() {
		this.type = "traitBdaRedDeathPose";
	}

	@Override
	public void addHooks() {
		if (this.climbVelocity == null) this.climbVelocity = 0.2;
		super.addHooks();
	}

	@Override
	public void tick(float strength) {
		// This runs only on the client, and only when the shell is a RedDeathEntity.
		if (!(this.player != null && this.player.level().isClientSide
				&& this.livingInstance instanceof RedDeathEntity redDeath)) {
			return;
		}
		BdaFakeSync.PhaseOverride override = BdaFakeSync.activeRedDeathPhase(this.player);
		boolean airborne = !this.player.onGround() && !this.player.isInWater() && !this.player.isPassenger();
		// An active ability's phase wins. Otherwise the phase is 3 when airborne and 0 when
		// grounded, swimming or riding.
		byte phase = override != null ? override.phase() : airborne ? (byte) 3 : (byte) 0;
		// Climbing is judged from the shell's vertical speed and is suppressed while an ability
		// overrides the phase.
		boolean climbing = airborne && override == null
				&& redDeath.getDeltaMovement().y > this.climbVelocity.doubleValue();

		// keep the shell engaged so the combat phase is shown
		if (!redDeath.isEngaged()) {
			MorphFakeActions.setEntityDataOn(redDeath, "ENGAGED", true);
		}
		// These are written every tick so the pose follows changes in state without delay.
		MorphFakeActions.setEntityDataOn(redDeath, "COMBAT_PHASE", phase);
		MorphFakeActions.setEntityDataOn(redDeath, "CLIMBING_POSE", climbing);
	}

	@Override
	public BdaRedDeathPoseTrait copy() {
		BdaRedDeathPoseTrait copy = new BdaRedDeathPoseTrait();
		copy.climbVelocity = this.climbVelocity;
		copy.hidden = this.hidden;
		return copy;
	}
}
