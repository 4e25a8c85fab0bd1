package com.eltelio.morph.neoforge.compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A jet of water along the view: each living entity it reaches takes damage, is put out and is
 * pushed along the jet.
 */
public class AntarchyToreterrorWaterCannonAbility extends BridgeAbility<AntarchyToreterrorWaterCannonAbility> {
    public Double range;
    public Double radius;
    public Double damage;
    public Double push;

    public AntarchyToreterrorWaterCannonAbility() {
        this.type = "abilityAntarchyToreterrorWaterCannon";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 60;
        if (this.range == null) this.range = 10.0D;
        if (this.radius == null) this.radius = 1.2D;
        if (this.damage == null) this.damage = 6.0D;
        if (this.push == null) this.push = 1.4D;
        if (this.animControllerName == null) this.animControllerName = "main_controller";
        if (this.animName == null) this.animName = "attack";
        super.addHooks();
    }

    /**
     * Returns true even when the jet reaches nothing.
     */
    @Override
    protected boolean use(ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F).normalize();
        AABB area = player.getBoundingBox().expandTowards(look.scale(this.range)).inflate(this.radius);
        for (LivingEntity target : player.level().getEntitiesOfClass(LivingEntity.class, area, entity -> entity != player && entity.isAlive())) {
            // The jet is a cylinder from the eyes: a target's centre must lie within range along it
            // and within radius plus half the target's width of its axis.
            Vec3 toTarget = target.getBoundingBox().getCenter().subtract(eye);
            double along = toTarget.dot(look);
            double reach = this.radius + target.getBbWidth() * 0.5D;
            if (along < 0.0D || along > this.range || toTarget.subtract(look.scale(along)).lengthSqr() > reach * reach) {
                continue;
            }
            target.hurt(player.damageSources().playerAttack(player), this.damage.floatValue());
            target.clearFire();
            target.push(look.x * this.push, 0.2D, look.z * this.push);
            target.hurtMarked = true;
        }
        return true;
    }

    @Override
    public AntarchyToreterrorWaterCannonAbility copy() {
        AntarchyToreterrorWaterCannonAbility ability = new AntarchyToreterrorWaterCannonAbility();
        this.copyBridgeFieldsTo(ability);
        ability.range = this.range;
        ability.radius = this.radius;
        ability.damage = this.damage;
        ability.push = this.push;
        return ability;
    }
}
