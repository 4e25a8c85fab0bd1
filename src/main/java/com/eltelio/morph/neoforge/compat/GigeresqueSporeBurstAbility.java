package com.eltelio.morph.neoforge.compat;

import mods.cybercat.gigeresque.common.entity.helper.GigCommonMethods;

import net.minecraft.server.level.ServerPlayer;

/**
 * AOE defence: a spore cloud around the xenomorph via
 * {@code GigCommonMethods.generateSporeCloud}.
 */
public class GigeresqueSporeBurstAbility extends GigeresqueAbility<GigeresqueSporeBurstAbility> {
	/** Cloud radius in blocks. */
	public Double radius;
	/** Animation played on use. */
	public String anim;

	public GigeresqueSporeBurstAbility() {
		this.type = "abilityGigeresqueSporeBurst";
	}

	@Override
	public void addHooks() {
		if (cooldown == null) cooldown = 400;
		if (radius == null) radius = 3.0;
		if (anim == null) anim = "sendHiss";
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		// Centered on the player's block position. The radius is narrowed to float.
		GigCommonMethods.generateSporeCloud(player, player.blockPosition(), 0, 0, radius.floatValue());
		// Always reports success, so every use counts even if the cloud touches nothing.
		anim(player, anim, 0);
		return true;
	}
}
