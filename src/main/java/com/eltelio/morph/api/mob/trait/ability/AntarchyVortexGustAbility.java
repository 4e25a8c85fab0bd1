/*
 * Fires a straight gust from the server-side player's eyes along the view direction. It damages
 * and pushes each valid living target inside a capsule of the configured radius around that line.
 * addHooks fills in missing tuning values before the base hooks run, onAction does all the work on
 * a key press, and tick does nothing. The animation and the cooldown start only after at least one
 * target was hit, so a gust that misses costs no cooldown.
 */
package com.eltelio.morph.api.mob.trait.ability;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Knockback line gust.
 */
public class AntarchyVortexGustAbility extends Ability<AntarchyVortexGustAbility> {
    /**
     * These stay null until addHooks fills the defaults, and onAction unboxes them, so they must
     * be set before it runs; copy carries them over as they are.
     */
    public Double range;
    public Double radius;
    public Double damage;
    public Double launchStrength;

    public AntarchyVortexGustAbility() {
        this.type = "abilityAntarchyVortexGust";
    }

    @Override
    public void addHooks() {
        if (this.range == null) this.range = 14.0;
        if (this.radius == null) this.radius = 3.0;
        if (this.damage == null) this.damage = 5.0;
        if (this.launchStrength == null) this.launchStrength = 1.15;
        if (this.cooldown == null) this.cooldown = 70;
        super.addHooks();
    }

    @Override
    public void tick(float inputStrength) {
    }

    @Override
    public void onAction(boolean downAction) {
        if (!downAction || !(this.player instanceof ServerPlayer sp)) {
            return;
        }

        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        Vec3 look = sp.getViewVector(1.0f).normalize();
        Vec3 eye = sp.getEyePosition();

        // This is a broad search box: the player's box stretched range blocks along the look, then
        // grown by radius on every side, so it encloses the whole capsule before the exact test
        // below.
        AABB box = sp.getBoundingBox().expandTowards(look.scale(this.range)).inflate(this.radius);
        List<LivingEntity> targets = sp.level().getEntitiesOfClass(LivingEntity.class, box, e -> AntarchyAbilitySupport.isValidTarget(e, sp));

        boolean hit = false;
        for (LivingEntity target : targets) {
            Vec3 to = target.getBoundingBox().getCenter().subtract(eye);
            // proj is how far along the gust line the target's centre lies; a negative value means
            // behind the eye, and anything past range is out of reach.
            double proj = to.dot(look);
            if (proj < 0 || proj > this.range) {
                continue;
            }

            Vec3 perp = to.subtract(look.scale(proj));
            // The allowed distance from the line grows by half the target's width, so with radius
            // 3 a 0.6-wide target still counts up to 3.3 blocks off the line, compared as squared
            // lengths (10.89).
            double maxR = this.radius + (target.getBbWidth() * 0.5);
            if (perp.lengthSqr() > maxR * maxR) {
                continue;
            }

            // Damage + knockback along the line.
            target.hurt(sp.damageSources().playerAttack(sp), this.damage.floatValue());
            // This adds to the current motion: launchStrength along the look plus 0.35 upward, so
            // with the default 1.15 and a level look the target gains 1.15 forward and 0.35 up.
            target.setDeltaMovement(target.getDeltaMovement().add(look.scale(this.launchStrength).add(0, 0.35, 0)));
            hit = true;
        }

        // Animate only when we actually affect at least one target.
        if (hit) {
            this.triggerAnimation("main_controller", "attack");
            this.startCooldown();
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public AntarchyVortexGustAbility copy() {
        AntarchyVortexGustAbility copy = new AntarchyVortexGustAbility();
        copy.range = this.range;
        copy.radius = this.radius;
        copy.damage = this.damage;
        copy.launchStrength = this.launchStrength;
        copy.cooldown = this.cooldown;
        copy.slot = this.slot;
        return copy;
    }
}
