package com.eltelio.morph.neoforge.compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * A Gigeresque melee swing: instant reach damage on the looked-at target with
 * knockback, playing {@link #anim}.
 *
 * <p>Sneak tail strike: while crouching, and with {@link #sneakReach} set, the
 * sneak parameters replace the base ones; any unset sneak parameter keeps the
 * base value.
 */
public class GigeresqueStrikeAbility extends GigeresqueAbility<GigeresqueStrikeAbility> {
	/** Fixed damage; when unset the attack attribute is used. */
	public Double damage;
	/**
	 * Applied to either the fixed damage or the attack attribute.
	 */
	public Double damageMultiplier;
	public Double reach;
	public Double knockback;
	public String anim;
	public Integer animLock;
	public String damageTypeId;
	/**
	 * Setting this enables the tail strike; the other sneak fields are ignored while it is null.
	 */
	public Double sneakReach;
	public Double sneakDamageMultiplier;
	public Double sneakKnockback;
	public String sneakAnim;

	public GigeresqueStrikeAbility() {
		this.type = "abilityGigeresqueStrike";
	}

	@Override
	public void addHooks() {
		if (cooldown == null) cooldown = 20;
		if (damageMultiplier == null) damageMultiplier = 1.0;
		if (reach == null) reach = 3.0;
		if (knockback == null) knockback = 0.4;
		if (anim == null) anim = GigeresqueMorphs.SELECT;
		if (animLock == null) animLock = 0;
		if (damageTypeId == null) damageTypeId = "gigeresque:xeno";
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer sp) {
		//Tail strike while crouched and sneakReach is set; an unset sneak
		//parameter keeps the base one.
		boolean tail = sp.isShiftKeyDown() && sneakReach != null;
		// Tail mode requires sneakReach, so this never unboxes a null.
		double useReach = tail ? sneakReach : reach;
		double useMult = tail && sneakDamageMultiplier != null ? sneakDamageMultiplier : damageMultiplier;
		double useKnock = tail && sneakKnockback != null ? sneakKnockback : knockback;
		String useAnim = tail && sneakAnim != null ? sneakAnim : anim;
		sp.swing(InteractionHand.MAIN_HAND, true);

		// animLock applies to both the base and sneak animations.
		anim(sp, useAnim, animLock);

		LivingEntity target = getLookTarget(sp, useReach, 0.5);
		if (target == null) return true; //the swing still plays

		// Example: damage unset, attack 6, multiplier 1.5 gives 9.
		float dmg = (float) ((this.damage != null ? this.damage : attackDamage(sp)) * useMult);
		// Knockback applies only if the hurt call landed and useKnock is positive.
		if (target.hurt(damageSource(sp, this.damageTypeId), dmg) && useKnock > 0) {
			// Horizontal only; the lift is 0.1 x knockback, e.g. 0.04 with the default 0.4.
			Vec3 away = target.position().subtract(sp.position()).multiply(1, 0, 1);
			// A target standing straight above or below has no horizontal direction and gets no
			// push.
			if (away.lengthSqr() > 1.0e-6) {
				away = away.normalize();
				target.push(away.x * useKnock, 0.1 * useKnock, away.z * useKnock);
				target.hurtMarked = true;
			}
		}
		return true;
	}
}
