/*
 * Runs a held flame breath as a beam that grows each game tick and burns the nearest entity on it.
 * use() arms the stream and shows it to observers; tick() lengthens the beam, stops it at blocks
 * or fluids, picks one target and hits it at most once per intervalTicks. onRelease() ends the
 * stream on a weak hold, water or maxDuration and starts the cooldown, while removeHooks() only
 * turns the beam off. The firing flag, tick counters and nextHit map carry state between these
 * calls.
 */
package com.eltelio.morph.neoforge.compat;

import com.bda.common.entity.dragon.DragonDamageResistance;
import com.eltelio.morph.api.morph.MorphFakeActions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Deadly Nadder fire: a continuous flame stream along the look direction. */
public class BdaNadderFireAbility extends BridgeAbility<BdaNadderFireAbility> {
	/**
	 * Beam length is min(range, fireTicks * speed): with 35.8 and 4.4 it is 4.4 on the first tick
	 * and reaches the cap on tick 9, since 9 * 4.4 = 39.6.
	 */
	public Double range;             // default 35.8
	public Double speed;             // default 4.4
	public Double damage;            // default 4.0
	public Integer intervalTicks;    // default 10
	public Double igniteSeconds;     // default 5

	/**
	 * fireTicks is incremented before the compare, so with 100 the stream releases itself on the
	 * 101st tick.
	 */
	public Integer maxDuration;      // default 100

	private transient boolean firing;
	private transient int fireTicks;
	private transient int lastTick = -1;
	/**
	 * Maps each target's UUID to the tickCount at which that entity may be hit again; it is
	 * cleared on each use and release.
	 */
	private final transient Map<UUID, Integer> nextHit = new HashMap<>();

	public BdaNadderFireAbility() {
		this.type = "abilityBdaNadderFire";
	}

	@Override
	public void addHooks() {
		if (this.holdToUse == null) this.holdToUse = true;
		if (this.cooldown == null) this.cooldown = 30;
		if (this.range == null) this.range = 35.8;
		if (this.speed == null) this.speed = 4.4;
		if (this.damage == null) this.damage = 4.0;
		if (this.intervalTicks == null) this.intervalTicks = 10;
		if (this.igniteSeconds == null) this.igniteSeconds = 5.0;
		if (this.maxDuration == null) this.maxDuration = 100;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		// Water, bubble columns, lava or a failed canUseRanged check refuse the use before
		// anything is armed.
		if (player.isInWaterOrBubble() || player.isInLava() || !BdaCombat.canUseRanged(livingInstance)) return false;
		this.firing = true;
		this.fireTicks = 0;
		this.nextHit.clear();
		BdaFakeSync.beam(player, true, range, speed);
		BdaFakeSync.dragonAction(player, livingInstance, "FIRE"); // breath VFX visible to observers
		return true;
	}

	@Override
	public void tick(float strength) {
		if (!(this.firing && this.player instanceof ServerPlayer self)) return;
		if (this.player.tickCount == this.lastTick) return; // run at most once per game tick
		this.lastTick = this.player.tickCount;
		if (strength < 1.0F || this.player.isInWaterOrBubble() || ++this.fireTicks > this.maxDuration) {
			onRelease(self);
			return;
		}

		// re-send FIRE periodically to keep the observer-side breath VFX alive
		if (this.fireTicks % 20 == 0) BdaFakeSync.dragonAction(self, livingInstance, "FIRE");

		// periodic flame crackle reads as a live breath for the holder
		if (this.fireTicks % 4 == 1) {
			this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(),
					SoundEvents.FIRE_AMBIENT, SoundSource.PLAYERS, 0.8F, 1.15F);
			this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(),
					SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 0.35F, 1.3F);
		}

		double growing = Math.min(this.range, this.fireTicks * this.speed);
		Vec3 start = this.player.getEyePosition();
		Vec3 end = start.add(this.player.getViewVector(1.0F).scale(growing));
		// Fluid.ANY lets water and lava surfaces stop the beam as well as colliding blocks; on a
		// hit the end moves back to the hit point.
		BlockHitResult block = this.player.level().clip(new ClipContext(
				start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, this.player));
		if (block.getType() != HitResult.Type.MISS) end = block.getLocation();

		LivingEntity victim = null;
		double best = Double.MAX_VALUE;
		// Candidates come from the segment's box widened by 0.3; the loop keeps the one whose
		// 0.18-enlarged hitbox the segment enters nearest the eye, and a box that already holds
		// the eye wins with distance 0.
		for (Entity entity : this.player.level().getEntities(this.player,
				new AABB(start, end).inflate(0.3),
				e -> BdaCombat.canHit(this.player, e))) {
			AABB box = entity.getBoundingBox().inflate(0.18);
			Vec3 hit = box.contains(start) ? start : box.clip(start, end).orElse(null);
			if (hit == null) continue;
			double dist = start.distanceToSqr(hit);
			if (dist < best) {
				best = dist;
				victim = (LivingEntity) entity;
			}
		}
		if (victim == null) return;

		int now = this.player.tickCount;
		Integer due = this.nextHit.get(victim.getUUID());
		// With intervalTicks 10, a hit at tick 200 stores 210, so ticks 201 to 209 skip this
		// target; no farther entity is hit while the nearest one waits.
		if (due != null && now < due) return; // per-target flame tick rhythm
		this.nextHit.put(victim.getUUID(), now + this.intervalTicks);
		victim.hurt(this.player.damageSources().mobAttack(this.player), this.damage.floatValue());
		// set the target on fire for igniteSeconds
		DragonDamageResistance.ignite(victim, this.igniteSeconds.floatValue());
	}

	@Override
	protected void onRelease(ServerPlayer player) {
		if (!this.firing) return;
		this.firing = false;
		this.nextHit.clear();
		BdaFakeSync.beam(player, false, range, speed);
		// After a one-tick timed action, the native nadder action is reset to NONE.
		BdaFakeSync.timed(player, "action", 1, () -> {},
				p -> MorphFakeActions.nativeCall(p, "setNadderAction", "NONE"));
		startCooldown();
	}

	@Override
	public void removeHooks() {
		// Unhooking mid-stream turns the beam off and stops tick() from acting, but starts no
		// cooldown.
		if (this.firing && this.player instanceof ServerPlayer self) {
			this.firing = false;
			BdaFakeSync.beam(self, false, range, speed); // never leave the beam rendered
		}
		super.removeHooks();
	}

	@Override
	public BdaNadderFireAbility copy() {
		// Only configured values are copied; the runtime firing state and nextHit start fresh in
		// the copy.
		BdaNadderFireAbility copy = new BdaNadderFireAbility();
		copyBridgeFieldsTo(copy);
		copy.range = this.range;
		copy.speed = this.speed;
		copy.damage = this.damage;
		copy.intervalTicks = this.intervalTicks;
		copy.igniteSeconds = this.igniteSeconds;
		copy.maxDuration = this.maxDuration;
		return copy;
	}
}
