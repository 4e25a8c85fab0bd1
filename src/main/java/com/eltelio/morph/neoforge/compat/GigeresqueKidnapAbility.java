package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.ability.GrabCarryAbility;

import mods.cybercat.gigeresque.common.source.GigDamageSources;
import mods.cybercat.gigeresque.common.tags.GigTags;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Grabs a target and carries it. Holding the bind for {@link #holdExecuteTicks}
 * executes the carried victim with Gigeresque's {@code gigeresque:execution}
 * damage source ({@code sendExecution} plays shortly before); letting go
 * earlier throws the victim instead.
 */
public class GigeresqueKidnapAbility extends GrabCarryAbility {
	/** Ticks the bind must be held before the carried victim is executed. */
	public Integer holdExecuteTicks;
	/** Drain the carried victim's air faster while both are underwater. */
	public Boolean drown;
	/** Extra air removed per tick while both are submerged. */
	public Integer drownAirPerTick;

	private transient boolean holding;
	private transient int held;

	public GigeresqueKidnapAbility() {
		this.type = "abilityGigeresqueKidnap";
	}

	@Override
	public void addHooks() {
		if (cooldown == null) cooldown = 400;
		if (range == null) range = 3.5;
		if (maxSize == null) maxSize = 2.2;
		if (executeDamage == null) executeDamage = 1000.0;
		if (executeHeal == null) executeHeal = 50.0;
		if (damageTypeId == null) damageTypeId = GigDamageSources.EXECUTION.location().toString();
		if (throwVelocity == null) throwVelocity = 0.3;
		if (holdExecuteTicks == null) holdExecuteTicks = 40;
		if (drown == null) drown = false;
		if (drownAirPerTick == null) drownAirPerTick = 4;

		// Assigned unconditionally, unlike the defaults above, so config values can never override
		// them.
		this.executeAfterTicks = 0;
		this.releaseOnExecute = true;
		this.holdToUse = true;
		this.holding = false;
		this.held = 0;
		super.addHooks();
	}

	@Override
	public boolean canGrab(LivingEntity target) {
		return super.canGrab(target)
				&& !target.getType().is(GigTags.XENO_EXECUTE_BLACKLIST)
				&& !GigeresqueMorphs.isXeno(target)
				&& !target.getType().is(GigTags.GIG_ALIENS);
	}

	@Override
	public void onAction(boolean isDown) {
		if (!(this.player instanceof ServerPlayer sp)) return;

		if (this.carried == null) {
			if (!isDown) return;
			// A grab is only attempted on key-down while nothing is carried.
			super.onAction(true);
			// The grab animations play only if the grab succeeded.
			if (this.carried != null) {
				GigeresqueMorphs.anim(sp, "sendExecutionGrab", 15);
				GigeresqueMorphs.anim(sp, "sendKidnap", 0);
			}
			return;
		}

		if (isDown) {
			this.holding = true;
			// Pressing again while carrying restarts the hold count from zero.
			this.held = 0;
		} else if (this.holding) {
			if (held < holdExecuteTicks) release(true); //released too early: fling without the kill
			this.holding = false;
		}
	}

	@Override
	public void tick(float strength) {
		// Evaluated before super.tick so the state at entry decides. Limits the drown and hold
		// logic to the server and to once per player tick.
		boolean isFiringTick = this.carried != null && this.player != null && !this.player.level().isClientSide
				&& this.player.tickCount != this.lastTick;
		super.tick(strength);
		if (this.carried == null) {
			// Losing the victim clears the hold so a later grab starts fresh.
			this.holding = false;
			return;
		}
		if (!isFiringTick || !(this.player instanceof ServerPlayer sp)) return;
		//Underwater: drain the carried victim's air faster.
		if (drown && this.player.isUnderWater() && this.carried.isUnderWater()) {
			// Air never drops below -20; e.g. air 2 with 4 per tick gives -2, then -6, and so on
			// until it stops at -20.
			this.carried.setAirSupply(Math.max(-20, this.carried.getAirSupply() - drownAirPerTick));
		}
		if (!this.holding) return;
		held++;
		//Start the execution animation 15 ticks before the kill.
		if (held == Math.max(1, holdExecuteTicks - 15)) {
			GigeresqueMorphs.anim(sp, "sendExecution", 0);
		}
		if (held >= holdExecuteTicks) {
			// Cleared before execute() so the later key-up does not also throw the victim.
			this.holding = false;
			execute();
		}
	}

	@Override
	public void release(boolean thrown) {
		// Captured before super.release so sendUnkidnap is sent only when a victim was actually
		// held.
		boolean wasCarrying = this.carried != null;
		super.release(thrown);
		if (wasCarrying && this.player instanceof ServerPlayer sp) {
			GigeresqueMorphs.anim(sp, "sendUnkidnap", 0);
		}
	}

	@Override
	public GigeresqueKidnapAbility copy() {
		return GigeresqueMorphs.copy(this);
	}
}
