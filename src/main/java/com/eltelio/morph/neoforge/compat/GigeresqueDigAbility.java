/*
 * Breaks a tunnel slice ahead of the player, three blocks wide, height blocks tall and depth
 * blocks deep. Only blocks carrying the weak-blocks tag that the player may interact with are
 * broken, and each success is counted. The swing and the reset animation play on every use,
 * whether or not any block broke.
 */
package com.eltelio.morph.neoforge.compat;

import mods.cybercat.gigeresque.common.tags.GigTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Dig ability: smash a short tunnel of weak blocks ahead of the player; the
 * use only counts if something broke.
 */
public class GigeresqueDigAbility extends GigeresqueAbility<GigeresqueDigAbility> {

	public Integer depth;
	public Integer height;
	public Boolean dropBlocks;

	public GigeresqueDigAbility() {
		this.type = "abilityGigeresqueDig";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 40;
		if (this.depth == null) this.depth = 2;
		if (this.height == null) this.height = 3;
		if (this.dropBlocks == null) this.dropBlocks = true;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer serverPlayer) {
		Level level = serverPlayer.level();
		Direction facing = serverPlayer.getDirection();
		Direction side = facing.getClockWise();
		BlockPos origin = serverPlayer.blockPosition();
		int broken = 0;

		// With defaults depth 2 and height 3 this checks 2 × 3 × 3 = 18 positions, starting one
		// block ahead of the player at foot level.
		for (int d = 1; d <= this.depth; d++) {
			for (int y = 0; y < this.height; y++) {
				// side is clockwise of facing, so s from -1 to 1 spans the player's column and one
				// block to each side.
				for (int s = -1; s <= 1; s++) {
					BlockPos pos = origin.relative(facing, d).relative(side, s).above(y);
					BlockState state = level.getBlockState(pos);
					if (state.isAir()) continue;
					if (!state.is(GigTags.WEAK_BLOCKS)) continue;
					// A block counts only if destroyBlock reports success; dropBlocks decides
					// whether it leaves drops.
					if (serverPlayer.mayInteract(level, pos) && level.destroyBlock(pos, this.dropBlocks, serverPlayer)) broken++;
				}
			}
		}

		serverPlayer.swing(InteractionHand.MAIN_HAND, true);
		anim(serverPlayer, "select", 0);
		return broken > 0;
	}
}
