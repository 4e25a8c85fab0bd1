/*
 * Starts a timed lava-breath volley. use() sets phase 5 for the windup, schedules phase 6 to cover
 * the volley, and schedules one launch() per shot. All the shots share a single Breath object
 * created for this use. Each launch re-reads the look direction, so the player can sweep the
 * breath across targets.
 */
package com.eltelio.morph.neoforge.compat;

import com.bda.common.entity.projectile.RedDeathLavaProjectile;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/** Red Death lava breath: a timed volley of lava projectiles with the matching combat phases. */
public class BdaRedDeathFlameWallAbility extends BridgeAbility<BdaRedDeathFlameWallAbility> {
	public Integer windupTicks;      // default 15 (roar -> breath phase)
	public Integer shots;            // default 12
	public Integer intervalTicks;    // default 4
	public Double muzzleDistance;    // default 5

	public BdaRedDeathFlameWallAbility() {
		this.type = "abilityBdaRedDeathFlameWall";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 200;
		if (this.windupTicks == null) this.windupTicks = 15;
		if (this.shots == null) this.shots = 12;
		if (this.intervalTicks == null) this.intervalTicks = 4;
		if (this.muzzleDistance == null) this.muzzleDistance = 5.0;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		// Only water or bubble columns refuse the use; lava does not.
		if (player.isInWaterOrBubble()) return false;
		// Phase 6 covers every shot plus 6 ticks: 12 shots * 4 + 6 gives 54 ticks, starting at
		// tick 15 and ending at tick 69.
		int phaseTicks = this.shots * this.intervalTicks + 6;
		BdaFakeSync.redDeathPhase(player, (byte) 5, this.windupTicks);
		BdaFakeSync.schedule(player, this.windupTicks,
				p -> BdaFakeSync.redDeathPhase(p, (byte) 6, phaseTicks));
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.BLAZE_AMBIENT, SoundSource.PLAYERS, 4.0F, 0.45F);
		var breath = new RedDeathLavaProjectile.Breath();
		for (int i = 0; i < this.shots; i++) {
			// With the defaults, shots fire at ticks 17, 21 and so on up to 61, all inside the
			// phase 6 window.
			BdaFakeSync.schedule(player,
					this.windupTicks + 2 + i * this.intervalTicks, // roar lead-in then rhythmic shots
					p -> launch(p, breath));
		}
		return true;
	}

	private void launch(ServerPlayer player, RedDeathLavaProjectile.Breath breath) {
		// Each scheduled shot checks this on its own, so a player who dies mid-volley fires
		// nothing more.
		if (player.isRemoved() || !player.isAlive()) return;
		Vec3 look = player.getViewVector(1.0F);
		player.level().addFreshEntity(new RedDeathLavaProjectile(
				player.level(), player, BdaCombat.muzzle(player, this.muzzleDistance), look, breath));
		// loud, slightly varied breath sound per shot
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 5.0F, 0.55F + player.getRandom().nextFloat() * 0.08F);
	}

	@Override
	public BdaRedDeathFlameWallAbility copy() {
		BdaRedDeathFlameWallAbility copy = new BdaRedDeathFlameWallAbility();
		copyBridgeFieldsTo(copy);
		copy.windupTicks = this.windupTicks;
		copy.shots = this.shots;
		copy.intervalTicks = this.intervalTicks;
		copy.muzzleDistance = this.muzzleDistance;
		return copy;
	}
}
