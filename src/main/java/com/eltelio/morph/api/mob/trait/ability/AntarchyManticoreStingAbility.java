/*
 * Runs a melee sting on key press, on the server only, when off cooldown. It takes the aimed
 * entity within range from AntarchyAbilitySupport, using a 0.9 ray radius. It deals player-attack
 * damage, adds poison only if that damage landed, and shoves the target horizontally with a small
 * lift. It then plays the sting animation and starts the cooldown. Fields are nullable objects so
 * that addHooks can tell unset values apart.
 */
package com.eltelio.morph.api.mob.trait.ability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Stings the living entity the player is looking at, poisoning it on a hit
 * and shoving it back.
 */
public class AntarchyManticoreStingAbility extends Ability<AntarchyManticoreStingAbility> {
    public Double range;
    public Double damage;
    public Double knockback;
    public Integer poisonDurationTicks;

    public AntarchyManticoreStingAbility() {
        this.type = "abilityAntarchyManticoreSting";
    }

    @Override
    public void addHooks() {
        if (this.range == null) {
            this.range = 4.5;
        }
        if (this.damage == null) {
            this.damage = 7.0;
        }
        if (this.knockback == null) {
            this.knockback = 0.65;
        }
        if (this.poisonDurationTicks == null) {
            this.poisonDurationTicks = 100;
        }
        if (this.cooldown == null) {
            this.cooldown = 28;
        }
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
    }

    @Override
    public void onAction(boolean keyDown) {
        // Key releases and non-server players do nothing.
        if (!keyDown || !(this.player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        // With no target, the method returns before startCooldown, so a miss costs no cooldown.
        LivingEntity target = AntarchyAbilitySupport.getLookTarget(serverPlayer, this.range, 0.9);
        if (target == null) {
            return;
        }

        // hurt returning false, as for an invulnerable target, skips the poison but not the
        // knockback below.
        if (target.hurt(serverPlayer.damageSources().playerAttack(serverPlayer), this.damage.floatValue())) {
            target.addEffect(new MobEffectInstance(MobEffects.POISON, this.poisonDurationTicks, 0), serverPlayer);
        }

        // The vertical part of the push is dropped and replaced by a fixed 0.12 lift; a target at
        // the player's exact position gets only the lift, since normalize then yields zero.
        Vec3 push = target.position().subtract(serverPlayer.position()).normalize().scale(this.knockback);
        target.setDeltaMovement(target.getDeltaMovement().add(push.x, 0.12, push.z));
        this.triggerAnimation("controller", "sting");
        this.startCooldown();
    }

    @Override
    public AntarchyManticoreStingAbility copy() {
        AntarchyManticoreStingAbility ability = new AntarchyManticoreStingAbility();
        ability.range = this.range;
        ability.damage = this.damage;
        ability.knockback = this.knockback;
        ability.poisonDurationTicks = this.poisonDurationTicks;
        ability.cooldown = this.cooldown;
        ability.slot = this.slot;
        return ability;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
