/*
 * Fires a burst of projectile entities from the player's eyes, aimed at a looked-at target or at a
 * point straight ahead. addHooks fills in any unset tuning values, then use works out one aim
 * direction and calls spawnBolt once per shot, adding random jitter to each. spawnBolt gets each
 * bolt from createBolt, which builds it by reflection and returns null when that fails, then
 * positions, launches, orients and adds it to the world. The attack sound plays once per burst,
 * after the loop.
 */
package com.eltelio.morph.neoforge.compat;

import java.lang.reflect.Constructor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AntarchyLucidBoltBurstAbility extends BridgeAbility<AntarchyLucidBoltBurstAbility> {
    private static final String LUCID_BOLT_ID = "antarchy:lucid_bolt";
    private static final String LUCID_BOLT_CLASS = "com.eltelio.antarchy.content.entity.lucid.LucidBoltEntity";
    private static final String LUCID_ATTACK_SOUND_ID = "antarchy:lucid_attack";

    /**
     * These tuning fields stay null until set from outside or filled by addHooks, and copy carries
     * them over to each new instance.
     */
    public Double range;
    public Double velocity;
    public Integer shots;
    public Double spread;

    public AntarchyLucidBoltBurstAbility() {
        this.type = "abilityAntarchyLucidBoltBurst";
    }

    @Override
    public void addHooks() {
        // Each default applies only while its field is still null, so values set beforehand are
        // kept; all of them are filled before super.addHooks() runs.
        if (this.cooldown == null) this.cooldown = 52;
        if (this.range == null) this.range = 40.0D;
        if (this.velocity == null) this.velocity = 0.71D;
        if (this.shots == null) this.shots = 3;
        if (this.spread == null) this.spread = 0.12D;
        if (this.animControllerName == null) this.animControllerName = "main_controller";
        if (this.animName == null) this.animName = "attack";
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return false;
        }

        LivingEntity target = this.getLookTarget(player, this.range, 1.0D);
        Vec3 origin = player.getEyePosition();
        // A found target is led by 0.35 of its current motion: a target moving 0.4 blocks per tick
        // along x is aimed 0.14 blocks further along x. Without a target, the aim point is range
        // blocks (40 by default) along the view.
        Vec3 aimPoint = target != null
                ? target.getEyePosition().add(target.getDeltaMovement().scale(0.35D))
                : origin.add(player.getViewVector(1.0F).scale(this.range));
        Vec3 baseDirection = aimPoint.subtract(origin);
        // A zero-length direction has no heading, so the ability fails and returns false instead
        // of firing.
        if (baseDirection.lengthSqr() < 0.000001D) {
            return false;
        }

        baseDirection = baseDirection.normalize();
        // At least one bolt is fired even when shots is zero or negative.
        int count = Math.max(1, this.shots);
        for (int i = 0; i < count; i++) {
            // Each axis is shifted by a uniform value in [-spread/2, spread/2) before
            // renormalizing; with the default 0.12 that is at most ±0.06 on a unit vector, a few
            // degrees of scatter.
            Vec3 direction = baseDirection.add(
                    (player.getRandom().nextDouble() - 0.5D) * this.spread,
                    (player.getRandom().nextDouble() - 0.5D) * this.spread,
                    (player.getRandom().nextDouble() - 0.5D) * this.spread
            ).normalize();
            // Each bolt starts 0.75 blocks out from the eyes along its own jittered direction, not
            // along the shared aim.
            this.spawnBolt(serverLevel, player, origin.add(direction.scale(0.75D)), direction);
        }

        // The sound is skipped when the id does not resolve; a null player argument makes it
        // audible to all nearby clients, the caster included.
        SoundEvent sound = this.resolveSound(LUCID_ATTACK_SOUND_ID);
        if (sound != null) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 0.9F, 1.15F);
        }
        return true;
    }

    private void spawnBolt(ServerLevel serverLevel, ServerPlayer player, Vec3 position, Vec3 direction) {
        Object bolt = this.createBolt(serverLevel, player);
        if (bolt == null) {
            return;
        }

        this.positionEntity(bolt, position.x, position.y, position.z);
        this.shootEntity(bolt, direction, this.velocity.floatValue(), 0.0F);
        // Yaw is atan2(z, x) in degrees minus 90, so direction (0,0,1) gives 90 - 90 = 0 and
        // (1,0,0) gives -90; pitch is the negated elevation angle, so straight up gives -90.
        this.orientEntity(
                bolt,
                (float) (Mth.atan2(direction.z, direction.x) * (180.0D / Math.PI)) - 90.0F,
                (float) (-(Mth.atan2(direction.y, Math.sqrt(direction.x * direction.x + direction.z * direction.z)) * (180.0D / Math.PI)))
        );
        this.addFreshEntity(serverLevel, bolt);
    }

    /**
     * Returns null when the class cannot be loaded, the entity type does not resolve, the
     * (EntityType, LivingEntity, Level) constructor is missing, or construction throws; spawnBolt
     * then skips that shot while use still returns true.
     */
    private Object createBolt(ServerLevel level, ServerPlayer player) {
        try {
            Class<?> boltClass = Class.forName(LUCID_BOLT_CLASS);
            Object entityType = this.resolveEntityType(LUCID_BOLT_ID).orElse(null);
            if (entityType == null) {
                return null;
            }
            Constructor<?> constructor = boltClass.getConstructor(EntityType.class, LivingEntity.class, Level.class);
            return constructor.newInstance(entityType, player, level);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            return null;
        }
    }

    @Override
    public AntarchyLucidBoltBurstAbility copy() {
        AntarchyLucidBoltBurstAbility ability = new AntarchyLucidBoltBurstAbility();
        this.copyBridgeFieldsTo(ability);
        ability.range = this.range;
        ability.velocity = this.velocity;
        ability.shots = this.shots;
        ability.spread = this.spread;
        return ability;
    }
}
