/*
 * Dive attack for a morph. On a server-side key press outside cooldown, it finds a look target
 * within range, sets the player's velocity toward it, and at once damages and pushes the target.
 * It then plays the attack animation and starts the cooldown. Unset settings get defaults when
 * hooks are added.
 */
package com.eltelio.morph.api.mob.trait.ability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class AntarchyStratosharkDiveAbility extends Ability<AntarchyStratosharkDiveAbility> {
	public Double range;
	public Double damage;
	public Double diveSpeed;

	public AntarchyStratosharkDiveAbility() {
		this.type = "abilityAntarchyStratosharkDive";
	 }

	@Override
	public void addHooks() {
		if (this.range == null) this.range = 20.0D;
		if (this.damage == null) this.damage = 8.0D;
		if (this.diveSpeed == null) this.diveSpeed = 1.25D;
		if (this.cooldown == null) this.cooldown = 60;
		super.addHooks();
	 }

	@Override
	public void tick(float progress) {
	 }

	@Override
	public void onAction(boolean keyDown) {
		if (!keyDown || !(this.player instanceof ServerPlayer serverPlayer)) return;
		if (this.isOnCooldown()) {
			this.sendCooldownMessage();
			return;
		 }
		LivingEntity target = AntarchyAbilitySupport.getLookTarget(serverPlayer, this.range, 1.5D);
		// Without a target nothing happens and no cooldown starts.
		if (target == null) return;
		
		Vec3 direction = target.position().subtract(serverPlayer.position()).normalize();
		// The direction is three-dimensional, so the dive follows the target's height, and the
		// 0.10 downward bias is added after scaling. Example: a target level with the player and
		// due north, with the default diveSpeed of 1.25, gives (0, -0.1, -1.25).
		serverPlayer.setDeltaMovement(direction.scale(this.diveSpeed).add(0.0D, -0.10D, 0.0D));
		serverPlayer.hurtMarked = true;
		serverPlayer.fallDistance = 0.0F;
		target.hurt(serverPlayer.damageSources().playerAttack(serverPlayer), this.damage.floatValue());
		// The target is pushed 0.8 along the same direction, away from the player.
		target.setDeltaMovement(target.getDeltaMovement().add(direction.scale(0.80D)));
		this.triggerAnimation("main_controller", "attack");
		this.startCooldown();
	 }

	@Override
	public AntarchyStratosharkDiveAbility copy() {
		AntarchyStratosharkDiveAbility copy = new AntarchyStratosharkDiveAbility();
		copy.range = this.range;
		copy.damage = this.damage;
		copy.diveSpeed = this.diveSpeed;
		copy.cooldown = this.cooldown;
		copy.slot = this.slot;
		return copy;
	 }

	@Override
	public boolean isActive() {
		return true;
	 }
 }
