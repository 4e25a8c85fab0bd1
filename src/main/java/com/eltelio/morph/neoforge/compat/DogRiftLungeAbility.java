/*
 * Teleports a devourer morph player either above the entity they are looking at or a fixed
 * distance along their look, then starts a forward dive and damages nearby living entities on
 * arrival. The settings are nullable boxed values, and addHooks fills any unset ones with
 * defaults. use unboxes them, so addHooks must run before use. findSafeSpot pulls the wanted point
 * back toward the origin until the player's box fits there, and use fails without teleporting when
 * no point fits. copy carries the settings together with the shared bridge fields.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphClientEffects;

import it.yuruni.dog.registry.ModDamageTypes;
import it.yuruni.dog.registry.ModSounds;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DogRiftLungeAbility extends DogAbility<DogRiftLungeAbility> {
    public Double distance;
    public Double targetRange;
    public Double aboveTargetHeight;
    public Double diveSpeedMultiplier;
    public Integer diveTicks;
    public Double arrivalDamage;
    public Double arrivalRadius;

    public DogRiftLungeAbility() {
        this.type = "abilityDogRiftLunge";
    }

    /**
     * Defaults apply only to fields still null, so configured values are kept, and they are all
     * filled in before super.addHooks() runs.
     */
    @Override
    public void addHooks() {
        if (this.cooldown == null) {
            this.cooldown = 400;
        }

        if (this.distance == null) {
            this.distance = 32.0;
        }

        if (this.targetRange == null) {
            this.targetRange = 64.0;
        }

        if (this.aboveTargetHeight == null) {
            this.aboveTargetHeight = 10.0;
        }

        if (this.diveSpeedMultiplier == null) {
            this.diveSpeedMultiplier = 2.0;
        }

        if (this.diveTicks == null) {
            this.diveTicks = 16;
        }

        if (this.arrivalDamage == null) {
            this.arrivalDamage = 40.0;
        }

        if (this.arrivalRadius == null) {
            this.arrivalRadius = 7.0;
        }

        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // Returns false, with no teleport or effects, when isDevourer() is false or the player is
        // not in a ServerLevel.
        if (!isDevourer() || !(player.level() instanceof ServerLevel level)) {
            return false;
        }

        // With a target, the destination hovers aboveTargetHeight blocks (default 10) over its
        // feet. Without one, it lies distance blocks (default 32) along the look vector, so
        // looking level along +x from x=0 gives x=32.
        LivingEntity target = getLookTarget(player, this.targetRange, 2.0);
        Vec3 origin = player.position();
        Vec3 destination = target != null
            ? target.position().add(0.0, this.aboveTargetHeight, 0.0)
            : origin.add(player.getLookAngle().scale(this.distance));

        // The point may be moved closer to the origin here. Null means no spot at least 4 blocks
        // out fits, and the use reports failure.
        destination = findSafeSpot(player, level, origin, destination);

        if (destination == null) {
            return false;
        }

        float yaw = player.getYRot();
        float pitch = player.getXRot();

        // When there is a target, yaw and pitch are recomputed from the player's eye at the
        // destination so they arrive facing the target's eyes. A target straight below gives atan2
        // of -90°, negated to pitch 90, looking down. The 1e-6 guard keeps the old rotation when
        // the eye and the target coincide.
        if (target != null) {
            Vec3 eye = destination.add(0.0, player.getEyeHeight(), 0.0);
            Vec3 toTarget = target.getEyePosition().subtract(eye);

            if (toTarget.lengthSqr() > 1.0E-6) {
                yaw = (float) (Mth.atan2(toTarget.z, toTarget.x) * (180.0F / (float) Math.PI)) - 90.0F;
                pitch = (float) -(Mth.atan2(toTarget.y, toTarget.horizontalDistance()) * (180.0F / (float) Math.PI));
            }
        }

        // Departure sound and warp play at the origin before the teleport. The arrival collapse,
        // sound and warp play at the destination afterward, facing along the new rotation. Fall
        // distance is cleared so falling built up before the teleport is not applied on landing.
        level.playSound(null, origin.x, origin.y, origin.z, ModSounds.RIFT_TELEPORT.get(), SoundSource.PLAYERS, 4.0F, 1.0F);
        DogMorphCombat.sendWarp(player, true, origin, heading(player));
        player.teleportTo(level, destination.x, destination.y, destination.z, yaw, pitch);
        player.resetFallDistance();

        MorphClientEffects.sendBodyCollapse(player, destination);
        level.playSound(null, destination.x, destination.y, destination.z, ModSounds.RIFT_BREAK.get(), SoundSource.PLAYERS, 4.0F, 1.0F);
        DogMorphCombat.sendWarp(player, true, destination, Vec3.directionFromRotation(pitch, yaw));

        // Math.max(1, diveTicks) keeps the dive at least one tick long even if it is configured as
        // zero or negative.
        MorphClientEffects.sendWormFlight(player, "boost", this.diveSpeedMultiplier, Math.max(1, this.diveTicks), 6.0);

        // Arrival damage is skipped if either the damage or the radius is zero or negative. The
        // area is the player's box at the destination grown by arrivalRadius on every side. Damage
        // is scaled by the combat multiplier, so 40 with a multiplier of 1.5 deals 60.
        if (this.arrivalDamage > 0.0 && this.arrivalRadius > 0.0) {
            DamageSource source = ModDamageTypes.devour(level, player);
            float damage = (float) (this.arrivalDamage * DogMorphCombat.damageMultiplier(player));
            AABB area = player.getBoundingBox().inflate(this.arrivalRadius);

            for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, area,
                e -> DogMorphCombat.canHit(player, e))) {
                // Knockback applies only when hurt accepts the hit. The vector runs from the
                // victim toward the player, which knockback uses to push the victim away from the
                // player.
                if (victim.hurt(source, damage)) {
                    victim.knockback(1.0, player.getX() - victim.getX(), player.getZ() - victim.getZ());
                }
            }
        }

        return true;
    }

    /**
     * Tests points on the line from origin to wanted, starting at wanted and stepping back 1 block
     * each time until 4 blocks from the origin. The first point that is inside the build height
     * and the world border, and where the player's box shifted there has no collision, is
     * returned. A length of 32 tries d = 32 down to 4, which is 29 points. A length below 4 tries
     * none, and a length below 0.001 returns null before normalizing.
     */
    @Nullable
    private static Vec3 findSafeSpot(ServerPlayer player, ServerLevel level, Vec3 origin, Vec3 wanted) {
        Vec3 delta = wanted.subtract(origin);
        double length = delta.length();

        if (length < 0.001) {
            return null;
        }

        Vec3 step = delta.scale(1.0 / length);
        AABB box = player.getBoundingBox();

        for (double d = length; d >= 4.0; d -= 1.0) {
            Vec3 candidate = origin.add(step.scale(d));

            if (candidate.y < level.getMinBuildHeight()
                || candidate.y + player.getBbHeight() > level.getMaxBuildHeight()
                || !level.getWorldBorder().isWithinBounds(candidate.x, candidate.z)) {
                continue;
            }

            if (level.noCollision(player, box.move(candidate.subtract(origin)))) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Copies the bridge fields and each setting as it stands, nulls included, so defaults are
     * applied again when the copy's hooks are added.
     */
    @Override
    public DogRiftLungeAbility copy() {
        DogRiftLungeAbility ability = new DogRiftLungeAbility();
        copyBridgeFieldsTo(ability);
        ability.distance = this.distance;
        ability.targetRange = this.targetRange;
        ability.aboveTargetHeight = this.aboveTargetHeight;
        ability.diveSpeedMultiplier = this.diveSpeedMultiplier;
        ability.diveTicks = this.diveTicks;
        ability.arrivalDamage = this.arrivalDamage;
        ability.arrivalRadius = this.arrivalRadius;
        return ability;
    }
}
