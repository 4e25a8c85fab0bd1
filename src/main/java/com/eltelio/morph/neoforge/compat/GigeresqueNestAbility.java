package com.eltelio.morph.neoforge.compat;

import mods.cybercat.gigeresque.CommonMod;
import mods.cybercat.gigeresque.common.entity.AlienEntity;
import mods.cybercat.gigeresque.common.status.effect.GigStatusEffects;
import mods.cybercat.gigeresque.common.tags.GigTags;
import mods.cybercat.gigeresque.common.util.GigEntityUtils;
import mods.cybercat.gigeresque.common.util.nest.NestBuildingHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * Builds a resin nest around the player's position in low light. When carrying
 * a kidnapped host inside a nest, places the host in the nest with
 * {@code GigEntityUtils.placeInNest} and applies eggmorphing instead.
 */
public class GigeresqueNestAbility extends GigeresqueAbility<GigeresqueNestAbility> {
	/** Building fails when local light exceeds this. */
	public Integer maxLight;
	/** Box inflation for the "inside a nest" check around the player. */
	public Double nestCheckRadius;

	public GigeresqueNestAbility() {
		this.type = "abilityGigeresqueNest";
	}

	@Override
	public void addHooks() {
		if (cooldown == null) cooldown = 600;
		if (maxLight == null) maxLight = 7;
		if (nestCheckRadius == null) nestCheckRadius = 1.0;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		if (!(this.livingInstance instanceof AlienEntity alien)
				|| !(player.level() instanceof ServerLevel level)) {
			return false;
		}
		// Moves the alien instance to the player's position and rotation so the Gigeresque helpers
		// below act at the player's spot.
		alien.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());

		//Nesting: a kidnapped host while inside a nest.
		GigeresqueKidnapAbility kidnap = GigeresqueMorphs.findTrait(player, GigeresqueKidnapAbility.class);
		// Null when the morph has no kidnap ability or carries nothing.
		LivingEntity carried = kidnap == null ? null : kidnap.carried;
		// Placing a host in a nest takes priority over building resin.
		if (carried != null && inNest(player)) {
			GigEntityUtils.placeInNest(level, alien, carried);
			if (carried.getVehicle() == player) {
				//Still carried after placing: there was no room for the host.
				player.displayClientMessage(
						Component.translatable("morph.trait.abilityGigeresqueNest.noSpace").withStyle(ChatFormatting.RED), true);
				return false;
			}
			// Duration comes from Gigeresque's eggmorph timer config, truncated to int ticks. The
			// player is the effect's source.
			carried.addEffect(new MobEffectInstance(GigStatusEffects.EGGMORPHING,
					(int) CommonMod.config.getEggmorphTickTimer(), 0), player);
			anim(player, "sendLeftClaw", 0);
			return true;
		}

		//Otherwise: build resin, but not in bright light.
		BlockPos at = player.blockPosition();
		// Strictly greater fails: with the default 7, light level 7 builds and 8 is refused.
		if (level.getMaxLocalRawBrightness(at) > maxLight) {
			player.displayClientMessage(
					Component.translatable("morph.trait.abilityGigeresqueNest.tooBright").withStyle(ChatFormatting.RED), true);
			return false;
		}
		// The helper's outcome is not checked, so the ability counts as used even if no block is
		// placed.
		NestBuildingHelper.tryBuildNestAround(level, at, alien);
		anim(player, "sendLeftClaw", 0);
		return true;
	}

	private boolean inNest(ServerPlayer player) {
		// The box grows by nestCheckRadius on every side; the default 1.0 also checks one block
		// around the player.
		return player.level().getBlockStates(player.getBoundingBox().inflate(nestCheckRadius))
				.anyMatch(state -> state.is(GigTags.NEST_BLOCKS));
	}
}
