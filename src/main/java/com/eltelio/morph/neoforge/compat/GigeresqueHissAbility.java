/*
 * Makes nearby mobs flee from the player. use plays the hiss, gathers living non-allied
 * pathfinding mobs within radius, clears their target if it is this player and starts a flee
 * timer. tick counts the timer down and resends flee paths every 20 ticks. The fleeing list is
 * shared between the two and replaced by each new hiss. It is emptied when the timer runs out.
 */
package com.eltelio.morph.neoforge.compat;

import java.util.ArrayList;
import java.util.List;

import mods.cybercat.gigeresque.common.sound.GigSounds;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Hiss ability: every living, non-allied mob within {@code radius} stops
 * targeting the player and flees for a while.
 */
public class GigeresqueHissAbility extends GigeresqueAbility<GigeresqueHissAbility> {

	public Double radius;
	public Integer fleeTicks;
	public Double fleeSpeed;

	/**
	 * Mobs from the latest hiss; flee drops dead entries before each pass.
	 */
	private final transient List<PathfinderMob> fleeing = new ArrayList<>();
	private transient int fleeLeft;

	public GigeresqueHissAbility() {
		this.type = "abilityGigeresqueHiss";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 240;
		if (this.radius == null) this.radius = 10.0D;
		if (this.fleeTicks == null) this.fleeTicks = 100;
		if (this.fleeSpeed == null) this.fleeSpeed = 1.5D;
		this.fleeing.clear();
		this.fleeLeft = 0;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer serverPlayer) {
		anim(serverPlayer, "sendHiss", 0);
		serverPlayer.level().playSound(null, serverPlayer.blockPosition(), GigSounds.ALIEN_HISS.get(), SoundSource.PLAYERS, 1.0F, 1.0F);

		this.fleeing.clear();
		// The box inflated by radius is square, so the distance check trims its corners to a true
		// radius.
		this.fleeing.addAll(serverPlayer.level().getEntitiesOfClass(PathfinderMob.class, serverPlayer.getBoundingBox().inflate(this.radius),
				e -> e.isAlive() && !isAlly(e) && e.distanceTo(serverPlayer) <= this.radius));
		for (PathfinderMob mob : this.fleeing) {
			// Only mobs currently targeting this player lose their target; other targets are left
			// alone.
			if (mob.getTarget() == serverPlayer) mob.setTarget(null);
		}

		this.fleeLeft = this.fleeTicks;
		// Fleeing starts on the use tick instead of waiting for the first 20-tick refresh.
		flee(serverPlayer);
		return true;
	}

	@Override
	public void tick(float strength) {
		if (this.fleeLeft <= 0 || !(this.player instanceof ServerPlayer serverPlayer) || !firstTickThisTick()) return;
		this.fleeLeft--;
		// With fleeTicks 100, paths are resent at 80, 60, 40, 20 and 0 ticks left, so mobs keep
		// running as old paths finish.
		if (this.fleeLeft % 20 == 0) flee(serverPlayer);
		if (this.fleeLeft <= 0) this.fleeing.clear();
	}

	private void flee(ServerPlayer player) {
		this.fleeing.removeIf(e -> !e.isAlive());
		for (PathfinderMob mob : this.fleeing) {
			// Looks for a spot up to 16 blocks horizontally and 7 vertically away from the player;
			// a mob with no spot found is skipped this round.
			Vec3 away = DefaultRandomPos.getPosAway(mob, 16, 7, player.position());
			if (away != null) mob.getNavigation().moveTo(away.x, away.y, away.z, this.fleeSpeed);
		}
	}
}
