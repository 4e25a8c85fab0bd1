package com.eltelio.morph.neoforge.compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * One spin that hits every living entity around the player and knocks it outward.
 */
public class AntarchyToreterrorSpinAbility extends BridgeAbility<AntarchyToreterrorSpinAbility> {
    public Double radius;
    public Double damage;
    public Double knockback;

    public AntarchyToreterrorSpinAbility() {
        this.type = "abilityAntarchyToreterrorSpin";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 50;
        if (this.radius == null) this.radius = 3.5D;
        if (this.damage == null) this.damage = 7.0D;
        if (this.knockback == null) this.knockback = 1.0D;
        if (this.animControllerName == null) this.animControllerName = "main_controller";
        if (this.animName == null) this.animName = "spin";
        super.addHooks();
    }

    /**
     * Returns true even when the spin hits nothing.
     */
    @Override
    protected boolean use(ServerPlayer player) {
        hitAround(player, this.radius, this.damage, this.knockback);
        return true;
    }

    /**
     * Hurts every living entity within radius of the player (a sphere, trimmed from the box) and
     * pushes it away horizontally with a 0.3 lift. The jump shockwave lands with the same hit.
     */
    static void hitAround(ServerPlayer player, double radius, double damage, double knockback) {
        for (LivingEntity target : player.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius), entity -> entity != player && entity.isAlive())) {
            if (player.distanceTo(target) > radius) {
                continue;
            }
            target.hurt(player.damageSources().playerAttack(player), (float) damage);
            // A target on the player's exact spot has no direction and only gets the lift.
            Vec3 away = target.position().subtract(player.position()).multiply(1.0D, 0.0D, 1.0D).normalize();
            target.push(away.x * knockback, 0.3D, away.z * knockback);
            target.hurtMarked = true;
        }
    }

    @Override
    public AntarchyToreterrorSpinAbility copy() {
        AntarchyToreterrorSpinAbility ability = new AntarchyToreterrorSpinAbility();
        this.copyBridgeFieldsTo(ability);
        ability.radius = this.radius;
        ability.damage = this.damage;
        ability.knockback = this.knockback;
        return ability;
    }
}
