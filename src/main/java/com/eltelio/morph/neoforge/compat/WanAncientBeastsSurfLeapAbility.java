package com.eltelio.morph.neoforge.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.phys.Vec3;
import net.wanmine.wab.init.world.WabSounds;

/**
 * Surfer leap: from water near the surface, launches the player forward and
 * up, drives the model's jumping animation through a faked sync value until the
 * player lands or the air time runs out, and plays the jump sounds.
 */
public class WanAncientBeastsSurfLeapAbility extends BridgeAbility<WanAncientBeastsSurfLeapAbility> {

	/**
	 * Jump power. The upward velocity is (power/200) + 0.2. Default 100.
	 */
	public Double power;
	/**
	 * Multiplier on the forward jump speed. Default 1.6.
	 */
	public Double forwardScale;
	/**
	 * Maximum height (blocks) of the water column above the player's feet for a leap to be
	 * allowed. Default 5.
	 */
	public Integer maxDepth;
	/**
	 * Maximum leap duration in ticks; the leap ends early on landing. Default 40.
	 */
	public Integer maxAirTicks;

	/**
	 * -1 means not leaping; otherwise it holds the ticks since launch.
	 */
	private transient int leapTicks = -1;
	private transient int lastTick = -1;

	public WanAncientBeastsSurfLeapAbility() {
		this.type = "abilityWanAncientBeastsSurfLeap";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 30;
		if (this.power == null) this.power = 100.0;
		if (this.forwardScale == null) this.forwardScale = 1.6;
		if (this.maxDepth == null) this.maxDepth = 5;
		if (this.maxAirTicks == null) this.maxAirTicks = 40;
		super.addHooks();
	}

	@Override
	public void removeHooks() {
		super.removeHooks();
		if (leapTicks >= 0 && (player instanceof ServerPlayer sp))
			WanAncientBeastsFakeSync.send(sp, "surfer_jumping", 0);
		leapTicks = -1;
	}

	private boolean nearSurface(ServerPlayer player) {
		BlockPos feet = player.blockPosition();
		// The player must be in water or standing on a water block.
		if (!player.isInWater() && !player.level().getFluidState(feet.below()).is(FluidTags.WATER))
			return false;
		int depth = 0;
		// Counts water blocks upward from the feet, stopping once the count passes maxDepth. With
		// maxDepth 5, a column of 6 or more water blocks gives 6 and is refused.
		while (depth <= maxDepth && player.level().getFluidState(feet.above(depth)).is(FluidTags.WATER))
			depth++;
		return depth <= maxDepth;
	}

	@Override
	protected boolean use(ServerPlayer player) {
		if (leapTicks >= 0) return false;
		if (!nearSurface(player)) {
			player.displayClientMessage(Component.translatable("morph.trait.abilityWanAncientBeastsSurfLeap.water"), true);
			return false;
		}
		// With the defaults (power 100, forwardScale 1.6), forward = (0.15 + 0.5) * 1.6 = 1.04 and
		// up = 0.7.
		double forward = (0.15 + power / 200.0) * forwardScale;
		double up = 0.2 + power / 200.0;
		Vec3 dir = WanAncientBeastsCombat.horizontalLook(player);
		player.setDeltaMovement(dir.x * forward, up, dir.z * forward);
		// Makes the server push the new velocity to the client; without it the launch would not
		// show on the player's side.
		player.hurtMarked = true;
		leapTicks = 0;
		WanAncientBeastsFakeSync.send(player, "surfer_jumping", 1);
		if (this.soundEventId == null) WanAncientBeastsCombat.playSound(player, WabSounds.SURFER_JUMP_START.get(false), 0.8f, 1.0f);
		return true;
	}

	@Override
	public void tick(float strength) {
		if (leapTicks < 0 || !(player instanceof ServerPlayer sp) || player.tickCount == lastTick) return;
		lastTick = player.tickCount;
		leapTicks++;
		// Fall distance is cleared on every leap tick so that landing deals no fall damage.
		sp.fallDistance = 0;
		// The first 5 ticks ignore water and ground, because the player starts in water and would
		// otherwise count as landed at once.
		boolean landed = leapTicks > 5 && (sp.isInWater() || sp.onGround());
		if (landed || leapTicks >= maxAirTicks) {
			leapTicks = -1;
			WanAncientBeastsFakeSync.send(sp, "surfer_jumping", 0);
			// The landing sound plays only on a real landing, not when the air time runs out.
			if (landed) WanAncientBeastsCombat.playSound(sp, WabSounds.SURFER_JUMP_LANDING.get(false), 0.7f, 1.0f);
		}
	}

	@Override
	public WanAncientBeastsSurfLeapAbility copy() {
		WanAncientBeastsSurfLeapAbility ability = new WanAncientBeastsSurfLeapAbility();
		copyBridgeFieldsTo(ability);
		ability.power = power;
		ability.forwardScale = forwardScale;
		ability.maxDepth = maxDepth;
		ability.maxAirTicks = maxAirTicks;
		return ability;
	}
}
