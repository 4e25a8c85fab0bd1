/*
 * Turns one configured action id into a royal attack, performed on the server when the ability key
 * is pressed. onAction checks the cooldown and dispatches through performAction to a helper that
 * damages, moves or spawns entities. It plays an animation and starts the cooldown only if that
 * helper reports success. Three cycle counters rotate through fixed action lists and step back
 * when an action fails, and resolvedActionId carries the action actually used to the animation
 * choice. Field actions only record a centre and a tick count, and tick then slows targets there
 * until the count runs out.
 */
package com.eltelio.morph.api.mob.trait.ability;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AntarchyRoyalActionAbility extends Ability<AntarchyRoyalActionAbility> {
	public String actionId;
	public String animControllerName;
	public String animName;
	public Double range;
	public Double radius;
	public Double damage;
	public Double force;
	public Integer durationTicks;

	/**
	 * Remaining ticks and centre of the slowing field, set by startField and used up by tick. Both
	 * are transient and are not carried over by copy, so each instance starts with no field.
	 */
	private transient int activeFieldTicks;
	private transient Vec3 activeFieldCenter;

	/**
	 * Rotation positions for the three cycle actions. Each is read modulo its list length and
	 * decremented again when the chosen action fails, so a miss retries the same entry.
	 */
	private transient int beamCycle;
	private transient int kingActionCycle;
	private transient int queenActionCycle;
	/**
	 * Action id used for the native animation. It is reset to actionId on each press, then
	 * overwritten by a cycle method with the entry that method picked.
	 */
	private transient String resolvedActionId;

	public AntarchyRoyalActionAbility() {
		this.type = "abilityAntarchyRoyalAction";
	 }

	@Override
	public void addHooks() {
		// Defaults are filled in only for unset values, and before the base hooks are added, so
		// later code can unbox range, radius, damage, force and durationTicks without null checks.
		if (this.range == null) this.range = 28.0D;
		if (this.radius == null) this.radius = 5.0D;
		if (this.damage == null) this.damage = 10.0D;
		if (this.force == null) this.force = 1.0D;
		if (this.durationTicks == null) this.durationTicks = 80;
		if (this.cooldown == null) this.cooldown = 100;
		super.addHooks();
	 }

	@Override
	public void tick(float progress) {
		// Runs only while a field is active and only on a server. The count is decremented before
		// slowing, so a durationTicks of 80 slows targets on 80 calls, and the centre is cleared
		// on the call that reaches zero.
		if (this.activeFieldTicks <= 0 || this.activeFieldCenter == null || !(this.player instanceof ServerPlayer serverPlayer) || !(serverPlayer.level() instanceof ServerLevel serverLevel)) return;
		this.activeFieldTicks--;
		// Slow horizontal movement of valid targets inside the active field
		AABB box = new AABB(this.activeFieldCenter, this.activeFieldCenter).inflate(this.radius);
		for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, box, entity -> AntarchyAbilitySupport.isValidTarget(entity, serverPlayer))) {
			Vec3 velocity = target.getDeltaMovement();
			// Horizontal speed is cut to 30% on every tick, so a target keeps slowing while it
			// stays inside. Vertical speed is left as it is.
			target.setDeltaMovement(velocity.x * 0.3D, velocity.y, velocity.z * 0.3D);
		 }
		if (this.activeFieldTicks == 0) this.activeFieldCenter = null;
	 }

	@Override
	public void onAction(boolean keyDown) {
		// Key release and client-side calls are ignored. A press during cooldown only sends the
		// message.
		if (!keyDown || !(this.player instanceof ServerPlayer serverPlayer) || !(this.player.level() instanceof ServerLevel serverLevel)) return;
		if (this.isOnCooldown()) {
			this.sendCooldownMessage();
			return;
		 }

		// A null actionId does nothing and starts no cooldown. Animation and cooldown follow only
		// a successful action, so a press with no valid target can be repeated at once. A
		// configured animName overrides the native animation, and its controller defaults to main.
		this.resolvedActionId = this.actionId;
		if (this.actionId != null && this.performAction(serverPlayer, serverLevel)) {
			if (this.animName != null) this.triggerAnimation(this.animControllerName == null ? "main" : this.animControllerName, this.animName);
			else this.triggerNativeActionAnimation(this.resolvedActionId);
			this.startCooldown();
		 }
	 }

	private boolean performAction(ServerPlayer player, ServerLevel level) {
		// Maps each action id to its helper, and unknown ids return false. Several ids share one
		// helper and differ only in the actionId passed on or in the launch flag.
		return switch (this.actionId) {
			case "prince_beam", "princess_beam", "king_fire_beam", "king_lightning_beam", "king_ice_beam", "queen_beam" -> this.beam(player, level, this.actionId);
			case "king_fireball", "king_iceball" -> this.elementalProjectile(player, level, this.actionId);
			case "king_beam_cycle" -> this.cycleKingBeam(player, level);
			case "king_special_cycle" -> this.cycleKingAction(player, level);
			case "queen_special_cycle" -> this.cycleQueenAction(player, level);
			case "prince_bite", "princess_bite" -> this.closeStrike(player, level);
			case "king_decree" -> this.command(player, level);
			case "king_ice_spikes" -> this.iceSpikes(player, level);
			case "princess_time_field", "queen_momentum_lock", "queen_chronosphere" -> this.startField(player);
			case "king_charge", "queen_ground_charge" -> this.charge(player, level);
			case "king_stomp", "queen_gravity_stomp" -> this.radialAttack(player, level, false);
			case "king_wing_gust", "queen_debris_cyclone" -> this.radialAttack(player, level, true);
			case "queen_black_hole" -> this.blackHole(player, level);
			case "queen_gravitic_upheaval" -> this.pull(player, level);
			case "queen_crushing_gravity" -> this.crush(player, level);
			case "queen_acceleration" -> this.accelerate(player);
			default -> false;
		};
	}

	private boolean iceSpikes(ServerPlayer player, ServerLevel level) {
		// Needs a look target. The direction to it is flattened to the horizontal plane, so a
		// target straight above or below the player gives no direction and the action fails.
		LivingEntity target = AntarchyAbilitySupport.getLookTarget(player, this.range, 3.0D);
		if (target == null) return false;

		try {
			// The spike class and its static create method are looked up by name at call time. If
			// either is missing, the ReflectiveOperationException makes the action fail without a
			// cooldown.
			Class<?> spikeClass = Class.forName("com.eltelio.antarchy.content.entity.royal.RoyalIceSpikeEntity");
			Method create = spikeClass.getMethod("create", ServerLevel.class, Vec3.class, LivingEntity.class);
			Vec3 start = player.position();
			Vec3 direction = target.position().subtract(start).multiply(1.0D, 0.0D, 1.0D);
			if (direction.lengthSqr() < 0.0001D) return false;

			direction = direction.normalize();
			// Horizontal unit vector at right angles to the direction, used to offset the side
			// lanes.
			Vec3 side = new Vec3(-direction.z, 0.0D, direction.x);
			// Rows of spikes toward the target; even rows spread to the side lanes
			for (int row = 1; row <= 5; row++) {
				double distance = row * 4.0D;
				for (int lane = -1; lane <= 1; lane++) {
					// Odd rows hold the centre spike only.
					if (lane != 0 && row % 2 != 0) continue;
					// Example: row 2 is 8 blocks ahead, with spikes at lanes -1, 0 and 1 set 2
					// blocks apart sideways; row 3 is 12 blocks ahead with the centre spike only.
					// Five rows give 3 + 6 = 9 spikes, the last one 20 blocks ahead.
					Vec3 point = start.add(direction.scale(distance)).add(side.scale(lane * (row % 2 == 0 ? 2.0D : 0.0D)));
					// Each spike sits 0.1 above the top motion-blocking, non-leaf block of its
					// column, so the rows follow the terrain rather than the player's height.
					int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.containing(point.x, point.y, point.z).getX(), BlockPos.containing(point.x, point.y, point.z).getZ());
					Object spike = create.invoke(null, level, new Vec3(point.x, y + 0.1D, point.z), player);
					if (spike instanceof Entity entity) level.addFreshEntity(entity);
				 }
			 }
			return true;
		} catch (ReflectiveOperationException exception) {
			return false;
		 }
	 }

	private boolean blackHole(ServerPlayer player, ServerLevel level) {
		LivingEntity target = AntarchyAbilitySupport.getLookTarget(player, this.range, 2.0D);
		if (target == null) return false;
		try {
			Class<?> holeClass = Class.forName("com.eltelio.antarchy.content.entity.royal.RoyalBlackHoleEntity");
			Method create = holeClass.getMethod("createProjectile", ServerLevel.class, Vec3.class, Vec3.class, UUID.class);
			// The projectile flies from the player's eyes toward the target's position. Success
			// requires the created object to be an Entity that the level accepts.
			Object hole = create.invoke(null, level, player.getEyePosition(), target.position(), player.getUUID());
			return hole instanceof Entity entity && level.addFreshEntity(entity);
		} catch (ReflectiveOperationException exception) {
			return false;
		 }
	 }

	private boolean elementalProjectile(ServerPlayer player, ServerLevel level, String actionId) {
		LivingEntity target = AntarchyAbilitySupport.getLookTarget(player, this.range, 2.0D);
		if (target == null) return false;
		try {
			Class<?> elementClass = Class.forName("com.eltelio.antarchy.content.entity.royal.beam.RoyalBeamElement");
			// The element enum constant is chosen by name: ICE for king_iceball, and FIRE for any
			// other id that reaches this method.
			Object element = Enum.valueOf((Class<? extends Enum>) elementClass, actionId.equals("king_iceball") ? "ICE" : "FIRE");
			Class<?> projectileClass = Class.forName("com.eltelio.antarchy.content.entity.royal.RoyalElementalProjectileEntity");
			Method create = projectileClass.getMethod("create", Level.class, LivingEntity.class, elementClass, Vec3.class, Vec3.class);
			Vec3 spawn = player.getEyePosition();
			// Aimed from the player's eyes at the target's eyes, so the direction can point up or
			// down.
			Vec3 direction = target.getEyePosition().subtract(spawn).normalize();
			Object projectile = create.invoke(null, level, player, element, spawn, direction);
			return projectile instanceof Entity entity && level.addFreshEntity(entity);
		} catch (ReflectiveOperationException exception) {
			return false;
		 }
	 }

	private boolean beam(ServerPlayer player, ServerLevel level, String actionId) {
		Vec3 eye = player.getEyePosition();
		Vec3 direction = player.getViewVector(1.0F).normalize();
		// Candidates come from the player's box swept range blocks along the view and widened by
		// 1.5. The tests below narrow this to a tube around the view line.
		AABB box = player.getBoundingBox().expandTowards(direction.scale(this.range)).inflate(1.5D);
		boolean hit = false;
		for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, box, entity -> AntarchyAbilitySupport.isValidTarget(entity, player))) {
			Vec3 toTarget = target.getBoundingBox().getCenter().subtract(eye);
			// Projection of the target's centre onto the beam. Targets behind the eye or past
			// range are skipped.
			double alongBeam = toTarget.dot(direction);
			if (alongBeam < 0.0D || alongBeam > this.range) continue;
			Vec3 offset = toTarget.subtract(direction.scale(alongBeam));
			// The allowed miss distance grows with target width. Example: a width of 0.6 gives 1.5
			// + 0.3 = 1.8, so a centre up to 1.8 blocks off the beam line is hit.
			double allowedDistance = 1.5D + target.getBbWidth() * 0.5D;
			if (offset.lengthSqr() > allowedDistance * allowedDistance) continue;
			// Line of sight is checked last, after the cheaper geometric tests.
			if (!player.hasLineOfSight(target)) continue;
			target.hurt(player.damageSources().playerAttack(player), this.damage.floatValue());
			// Element side effects: fire keeps at least 60 ticks of burning without shortening a
			// longer burn, ice cuts horizontal speed to 20%, and lightning adds 0.4 upward speed.
			// Other beam ids only deal damage.
			if (actionId.equals("king_fire_beam")) target.setRemainingFireTicks(Math.max(target.getRemainingFireTicks(), 60));
			else if (actionId.equals("king_ice_beam")) {
				Vec3 velocity = target.getDeltaMovement();
				target.setDeltaMovement(velocity.x * 0.2D, velocity.y, velocity.z * 0.2D);
			 } else if (actionId.equals("king_lightning_beam")) {
				target.setDeltaMovement(target.getDeltaMovement().add(0.0D, 0.4D, 0.0D));
			 }
			hit = true;
		 }
		// True if any target was hit. On a miss, onAction skips the animation and the cooldown.
		return hit;
	 }

	private boolean cycleKingBeam(ServerPlayer player, ServerLevel level) {
		String[] beams = {"king_fire_beam", "king_lightning_beam", "king_ice_beam"};
		// Example: a beamCycle of 0 picks the fire beam and becomes 1. If that beam hits nothing,
		// it is set back to 0, so the next press tries fire again.
		String selectedBeam = beams[this.beamCycle++ % beams.length];
		// Stored so the native animation uses the head that matches the chosen beam.
		this.resolvedActionId = selectedBeam;
		boolean hit = this.beam(player, level, selectedBeam);
		if (!hit) this.beamCycle--;
		return hit;
	 }

	private boolean cycleKingAction(ServerPlayer player, ServerLevel level) {
		String[] actions = {"king_charge", "king_stomp", "king_wing_gust", "king_decree"};
		String selectedAction = actions[this.kingActionCycle++ % actions.length];
		this.resolvedActionId = selectedAction;
		boolean success = switch (selectedAction) {
			case "king_charge" -> this.charge(player, level);
			case "king_stomp" -> this.radialAttack(player, level, false);
			case "king_wing_gust" -> this.radialAttack(player, level, true);
			default -> this.command(player, level);
		};
		if (!success) this.kingActionCycle--;
		return success;
	 }

	private boolean cycleQueenAction(ServerPlayer player, ServerLevel level) {
		// Order of the rotation. In this cycle queen_black_hole uses pull instead of the
		// reflective blackHole projectile.
		String[] actions = {"queen_ground_charge", "queen_gravity_stomp", "queen_black_hole", "queen_momentum_lock", "queen_crushing_gravity", "queen_acceleration", "queen_chronosphere", "queen_debris_cyclone", "queen_gravitic_upheaval"};
		String selectedAction = actions[this.queenActionCycle++ % actions.length];
		this.resolvedActionId = selectedAction;
		boolean success = switch (selectedAction) {
			case "queen_ground_charge" -> this.charge(player, level);
			case "queen_gravity_stomp" -> this.radialAttack(player, level, false);
			case "queen_black_hole", "queen_gravitic_upheaval" -> this.pull(player, level);
			case "queen_momentum_lock", "queen_chronosphere" -> this.startField(player);
			case "queen_crushing_gravity" -> this.crush(player, level);
			case "queen_acceleration" -> this.accelerate(player);
			case "queen_debris_cyclone" -> this.radialAttack(player, level, true);
			default -> false;
		};
		// Entries whose helper always returns true, such as the charge, field and acceleration
		// actions, always advance the cycle.
		if (!success) this.queenActionCycle--;
		return success;
	 }

	private boolean command(ServerPlayer player, ServerLevel level) {
		LivingEntity target = AntarchyAbilitySupport.getLookTarget(player, this.range, 1.5D);
		if (target == null) return false;
		int affected = 0;
		// Retargets living mobs near the look target that are not already on it and that can
		// attack it, stopping after 5. Succeeds only if at least one mob changed target.
		for (Mob mob : level.getEntitiesOfClass(Mob.class, target.getBoundingBox().inflate(this.radius), candidate -> candidate.isAlive() && candidate.getTarget() != target && candidate.canAttack(target))) {
			mob.setTarget(target);
			affected++;
			if (affected >= 5) break;
		 }
		return affected > 0;
	 }

	private boolean closeStrike(ServerPlayer player, ServerLevel level) {
		// The search width is radius but never below 0.9, so a small radius setting still finds
		// targets.
		LivingEntity target = AntarchyAbilitySupport.getLookTarget(player, this.range, Math.max(0.9D, this.radius));
		if (target == null) return false;
		target.hurt(player.damageSources().playerAttack(player), this.damage.floatValue());
		// Knockback is horizontal, scaled by force, plus a fixed 0.12 lift. The vertical part of
		// the normalized vector is dropped.
		Vec3 knockback = target.position().subtract(player.position()).normalize().scale(this.force);
		target.setDeltaMovement(target.getDeltaMovement().add(knockback.x, 0.12D, knockback.z));
		return true;
	 }

	private void triggerNativeActionAnimation(String actionId) {
		if (actionId == null) return;
		// Picks a controller for each royal head or body part from the resolved id. Ids without an
		// entry play no animation.
		switch (actionId) {
			case "prince_beam", "princess_beam" -> this.triggerAnimation("main", "shoot");
			case "prince_bite", "princess_bite" -> this.triggerAnimation("main", "bite");
			case "king_fire_beam" -> this.triggerAnimation("head_left", "shoot");
			case "king_fireball" -> this.triggerAnimation("head_left", "shoot");
			case "king_lightning_beam", "king_ice_beam", "king_iceball", "king_ice_spikes" -> this.triggerAnimation("head_right", "shoot");
			case "queen_beam", "queen_black_hole" -> this.triggerAnimation("head_center", "shoot");
			case "king_stomp", "queen_gravity_stomp" -> this.triggerAnimation("body_action", "stomp");
			case "king_wing_gust" -> this.triggerAnimation("wing_action", "wing_gust");
			default -> {
			 }
		}
	 }

	private boolean startField(ServerPlayer player) {
		// Always succeeds, because with no look target the field is centred on the player. A new
		// field replaces any running one and restarts its timer.
		LivingEntity target = AntarchyAbilitySupport.getLookTarget(player, this.range, 1.5D);
		this.activeFieldCenter = target == null ? player.position() : target.position();
		this.activeFieldTicks = this.durationTicks;
		return true;
	 }

	private boolean charge(ServerPlayer player, ServerLevel level) {
		Vec3 direction = player.getViewVector(1.0F).normalize();
		// Adds speed of force along the view plus a 0.12 lift. hurtMarked makes the server send
		// the new velocity to the client, and resetting the fall distance keeps the dash from
		// adding to fall damage.
		player.setDeltaMovement(player.getDeltaMovement().add(direction.scale(this.force).add(0.0D, 0.12D, 0.0D)));
		player.hurtMarked = true;
		player.fallDistance = 0.0F;
		// Damages anything in a box reaching 4 blocks ahead. Returns true even when nothing is
		// hit, so the cooldown always starts.
		AABB box = player.getBoundingBox().expandTowards(direction.scale(4.0D)).inflate(1.5D);
		this.damageTargets(player, level, box, this.damage, this.force, false);
		return true;
	 }

	private boolean radialAttack(ServerPlayer player, ServerLevel level, boolean launch) {
		// The box is the player's box grown by radius on every side. launch only changes the
		// upward push.
		AABB box = player.getBoundingBox().inflate(this.radius);
		return this.damageTargets(player, level, box, this.damage, this.force, launch);
	 }

	private boolean pull(ServerPlayer player, ServerLevel level) {
		AABB box = player.getBoundingBox().inflate(this.radius);
		boolean affected = false;
		for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, box, entity -> AntarchyAbilitySupport.isValidTarget(entity, player))) {
			// Pulls toward the player with strength force in all three axes, plus a 0.15 lift.
			Vec3 toPlayer = player.position().subtract(target.position()).normalize().scale(this.force);
			target.setDeltaMovement(target.getDeltaMovement().add(toPlayer.x, toPlayer.y + 0.15D, toPlayer.z));
			affected = true;
		 }
		return affected;
	 }

	private boolean crush(ServerPlayer player, ServerLevel level) {
		boolean damaged = this.radialAttack(player, level, false);
		this.startField(player);
		// startField sets activeFieldTicks to durationTicks, so this is true whenever
		// durationTicks is positive, even if nothing was damaged.
		return damaged || this.activeFieldTicks > 0;
	 }

	private boolean accelerate(ServerPlayer player) {
		Vec3 direction = player.getViewVector(1.0F).normalize();
		// Same movement as charge but with a 0.2 lift and no damage, and it always succeeds.
		player.setDeltaMovement(player.getDeltaMovement().add(direction.scale(this.force).add(0.0D, 0.2D, 0.0D)));
		player.hurtMarked = true;
		player.fallDistance = 0.0F;
		return true;
	 }

	private boolean damageTargets(ServerPlayer player, ServerLevel level, AABB box, Double damage, Double force, boolean launch) {
		boolean affected = false;
		for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, box, entity -> AntarchyAbilitySupport.isValidTarget(entity, player))) {
			target.hurt(player.damageSources().playerAttack(player), damage.floatValue());
			Vec3 outward = target.position().subtract(player.position()).normalize();
			// Example: with force 1.0 and launch set, a target due east of the player gets +1.0 x
			// and +0.8 y. Without launch the lift is 0.25.
			double verticalForce = launch ? 0.8D : 0.25D;
			target.setDeltaMovement(target.getDeltaMovement().add(outward.x * force, verticalForce, outward.z * force));
			affected = true;
		 }
		return affected;
	 }

	@Override
	public AntarchyRoyalActionAbility copy() {
		// Copies only the settings, cooldown and slot, so the copy starts with no field and with
		// fresh cycle counters.
		AntarchyRoyalActionAbility copy = new AntarchyRoyalActionAbility();
		copy.actionId = this.actionId;
		copy.animControllerName = this.animControllerName;
		copy.animName = this.animName;
		copy.range = this.range;
		copy.radius = this.radius;
		copy.damage = this.damage;
		copy.force = this.force;
		copy.durationTicks = this.durationTicks;
		copy.cooldown = this.cooldown;
		copy.slot = this.slot;
		return copy;
	 }

	@Override
	public boolean isActive() {
		return true;
	 }
 }
