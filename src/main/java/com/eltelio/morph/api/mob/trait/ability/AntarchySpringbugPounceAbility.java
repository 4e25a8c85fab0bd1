/*
 * Pounce for a morph. On a server-side key press outside cooldown, it finds a look target within
 * range, launches the player toward it and damages and knocks back the target at once. It then
 * plays the jump animation and starts the cooldown. Unset settings get defaults when hooks are
 * added.
 */
package com.eltelio.morph.api.mob.trait.ability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class AntarchySpringbugPounceAbility extends Ability<AntarchySpringbugPounceAbility> {
	public Double range;
	public Double damage;
	public Double jumpStrength;

	public AntarchySpringbugPounceAbility() {
		this.type = "abilityAntarchySpringbugPounce";
	 }

	@Override
	public void addHooks() {
		if (this.range == null) this.range = 12.0D;
		if (this.damage == null) this.damage = 7.0D;
		if (this.jumpStrength == null) this.jumpStrength = 0.9D;
		if (this.cooldown == null) this.cooldown = 80;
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
		LivingEntity target = AntarchyAbilitySupport.getLookTarget(serverPlayer, this.range, 1.25D);
		// With no target there is no movement, animation or cooldown.
		if (target == null) return;
		
		Vec3 direction = target.position().subtract(serverPlayer.position()).normalize();
		// Replaces the player's velocity, so earlier momentum is lost. Example: a target level
		// with the player and due east, with the default jumpStrength of 0.9, gives (0.8, 0.9, 0).
		serverPlayer.setDeltaMovement(direction.x * 0.8D, this.jumpStrength, direction.z * 0.8D);
		serverPlayer.hurtMarked = true;
		serverPlayer.fallDistance = 0.0F;
		// Damage is dealt at the key press, not on landing, wherever the player ends up.
		target.hurt(serverPlayer.damageSources().playerAttack(serverPlayer), this.damage.floatValue());
		// The target is pushed 0.45 horizontally away from the player and lifted by 0.25.
		Vec3 knockback = direction.scale(0.45D);
		target.setDeltaMovement(target.getDeltaMovement().add(knockback.x, 0.25D, knockback.z));
		this.triggerAnimation("main_controller", "jump");
		this.startCooldown();
	 }

	@Override
	public AntarchySpringbugPounceAbility copy() {
		AntarchySpringbugPounceAbility copy = new AntarchySpringbugPounceAbility();
		copy.range = this.range;
		copy.damage = this.damage;
		copy.jumpStrength = this.jumpStrength;
		copy.cooldown = this.cooldown;
		copy.slot = this.slot;
		return copy;
	 }

	@Override
	public boolean isActive() {
		return true;
	 }
 }
