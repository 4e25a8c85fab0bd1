package com.eltelio.morph.neoforge.compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Lunge at where you look: launch the xenomorph toward the aimed target (or
 * along the look direction) and bite the first entity touched during the
 * contact window. Keeps {@link #anim} alive for {@link #animLock} ticks.
 */
public class GigeresqueLungeAbility extends GigeresqueAbility<GigeresqueLungeAbility> {
	/** Launch speed (blocks/tick). */
	public Double speed;
	/** Minimum upward vy on launch so the leap reads as a leap. */
	public Double upward;
	/** Aim range for picking a lock-on target. */
	public Double aimRange;
	/** Ticks after launch during which through-contact bites. */
	public Integer contactTicks;
	/** Contact hit = attack attribute x this. */
	public Double damageMultiplier;
	/** Contact damage source id. */
	public String damageTypeId;
	/** Animation played on launch. */
	public String anim;
	/** Ticks the launch animation is locked. */
	public Integer animLock;

	private transient int ticksLeft;
	private transient boolean hit;

	public GigeresqueLungeAbility() {
		this.type = "abilityGigeresqueLunge";
	}

	@Override
	public void addHooks() {
		if (cooldown == null) cooldown = 80;
		if (speed == null) speed = 1.4;
		if (upward == null) upward = 0.35;
		if (aimRange == null) aimRange = 16.0;
		if (contactTicks == null) contactTicks = 15;
		if (damageMultiplier == null) damageMultiplier = 1.0;
		if (damageTypeId == null) damageTypeId = "gigeresque:xeno";
		if (anim == null) anim = "sendLunge";
		if (animLock == null) animLock = 12;

		this.ticksLeft = 0;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer sp) {
		LivingEntity target = getLookTarget(sp, aimRange, 1.0);
		Vec3 dir = target != null
				? target.position().subtract(sp.position())
				//No target: lunge where you're looking, flattened to the ground plane on land.
				: sp.getViewVector(1.0f);
		//Water swims full 3D; land keeps the flat ballistic lunge.
		dir = new Vec3(dir.x, sp.isInWater() ? dir.y : 0.0, dir.z);
		// A near-zero vector cannot be normalized. On land this happens when the target is
		// straight above or below, or when looking straight up or down.
		if (dir.lengthSqr() < 1.0e-6) {
			dir = sp.getViewVector(1.0f); //target under feet: fall back to the view direction
		}
		// The result always has length speed, e.g. 1.4 blocks/tick with the default.
		dir = dir.normalize().scale(speed);
		// On land the vertical speed is at least upward (0.35), but a higher existing upward speed
		// is kept.
		sp.setDeltaMovement(dir.x, sp.isInWater() ? dir.y : Math.max(upward, sp.getDeltaMovement().y), dir.z);
		sp.hurtMarked = true; //push to client next motion packet
		sp.fallDistance = 0;

		anim(sp, anim, animLock);
		// Starts the contact window, which also suppresses fall damage while it lasts.
		this.ticksLeft = contactTicks;
		this.hit = false;
		return true;
	}

	@Override
	public void tick(float strength) {
		if (this.ticksLeft <= 0 || !(this.player instanceof ServerPlayer sp)) return;
		if (!firstTickThisTick()) return;
		this.ticksLeft--;
		sp.fallDistance = 0; //never crash-damage a mid-air lunge

		//Contact biting window.
		if (this.hit) return;
		// Skips self, allies and anything riding the player, so a carried entity is never bitten.
		for (LivingEntity victim : sp.level().getEntitiesOfClass(LivingEntity.class,
				sp.getBoundingBox().inflate(0.4),
				e -> e != sp && e.isAlive() && !isAlly(e) && e.getVehicle() != sp)) {
			victim.hurt(damageSource(sp, damageTypeId), (float) (attackDamage(sp) * damageMultiplier));
			this.hit = true;
			// At most one bite per lunge. Zeroing ticksLeft also ends the fall-distance reset.
			this.ticksLeft = 0;
			break;
		}
	}
}
