/*
 * Listens for damage from the morphed player and turns a direct melee hit into a sweep. A hit
 * counts when its type is PLAYER_ATTACK and its direct entity is the player. The primary target is
 * knocked back, and every other hittable living entity within range and inside the head-angle arc
 * takes a share of the dealt damage and is knocked back too. A static sweeping flag stops the
 * secondary hurt calls from re-entering the handler, and lastSweepTick limits each instance to one
 * sweep per player tick. Afterwards it optionally starts a native animation and plays a knockback
 * sound.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.IEventBusRequired;

import fuzs.mutantmonsters.util.EntityUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Turns the player's melee hits into a sweep: other targets within range and the head-angle arc
 * take a share of the damage, and every target hit is knocked back.
 */
public class MutantMonstersSweepTrait extends MutantMonstersTrait<MutantMonstersSweepTrait> implements IEventBusRequired {
    public Double range;
    public Double arcDegrees;
    public Double damageFraction;
    public Double minKnockback;
    public Double maxKnockback;
    public String animationField;
    public Integer animationTicks;

    /**
     * Static, so it is shared by every instance; while it is set, damage events raised by the hurt
     * calls inside the sweep are ignored for all players.
     */
    private static boolean sweeping;
    /**
     * Holds the attacker's tickCount of the last sweep; -1 lets the first hit always sweep.
     */
    private transient int lastSweepTick = -1;

    public MutantMonstersSweepTrait() {
        this.type = "traitMutantMonstersSweep";
    }

    @Override
    public void addHooks() {
        if (this.range == null) this.range = 3.0D;
        if (this.arcDegrees == null) this.arcDegrees = 60.0D;
        if (this.damageFraction == null) {
            this.damageFraction = 1.0D;
        }
        if (this.minKnockback == null) this.minKnockback = 1.8D;
        if (this.maxKnockback == null) this.maxKnockback = 2.4D;
        if (this.animationTicks == null) this.animationTicks = 14;
        super.addHooks();
    }

    @SubscribeEvent
    public void onDamaged(LivingDamageEvent.Post event) {
        if (sweeping || !isActiveFor(event.getSource().getEntity())) return;
        if (event.getSource().getDirectEntity() != this.player
                || !event.getSource().is(DamageTypes.PLAYER_ATTACK)
                || event.getEntity() == this.player) {
            return;
        }

        ServerPlayer attacker = (ServerPlayer) this.player;
        if (attacker.tickCount == this.lastSweepTick) return; // at most one sweep per tick
        this.lastSweepTick = attacker.tickCount;

        LivingEntity primary = event.getEntity();
        // getNewDamage is the amount actually dealt to the primary target. For example, 6 dealt
        // with a fraction of 0.5 gives each other target 3, and the default of 1.0 gives them the
        // full 6.
        float damage = (float) (event.getNewDamage() * this.damageFraction);
        sweeping = true;
        try {
            knockback(attacker, primary);
            for (LivingEntity other : attacker.level().getEntitiesOfClass(
                    LivingEntity.class, attacker.getBoundingBox().inflate(this.range + 1.0D))) {
                if (other == primary || !MutantMonstersSupport.canHit(attacker, other)) continue;
                double dist = attacker.distanceTo(other);
                double x = attacker.getX() - other.getX();
                double z = attacker.getZ() - other.getZ();
                // distanceTo is the full 3D distance, while the arc test uses the horizontal
                // offset from target to attacker; targets at or beyond arcDegrees are skipped.
                if (dist > this.range || EntityUtil.getHeadAngle(attacker, x, z) >= this.arcDegrees) continue;
                // A damage of zero or less skips the hurt call but still applies knockback.
                if (damage > 0.0F) {
                    other.hurt(attacker.damageSources().playerAttack(attacker), damage);
                }
                knockback(attacker, other);
            }
        } finally {
            // Reset in finally so an exception during the sweep cannot leave the flag set and
            // disable every later sweep.
            sweeping = false;
        }

        if (this.animationField != null) MutantMonstersSupport.animate(attacker, this.animationField, this.animationTicks);
        // The pitch is 1 divided by a value from 1.2 to 1.6, so it ranges from 0.625 up to about
        // 0.83.
        attacker.level().playSound(null, attacker.getX(), attacker.getY(), attacker.getZ(),
                SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.PLAYERS, 1.0F,
                1.0F / (attacker.getRandom().nextFloat() * 0.4F + 1.2F));
    }

    private void knockback(ServerPlayer attacker, LivingEntity target) {
        double x = attacker.getX() - target.getX();
        double z = attacker.getZ() - target.getZ();
        // The horizontal distance is floored at 0.1 so that a target standing on the attacker's
        // position does not cause a divide by zero.
        double dist = Math.max(0.1D, Math.sqrt(x * x + z * z));
        // Power is uniform between min and max, 1.8 to 2.4 by default; if max is below min, the
        // spread clamps to 0 and power is exactly min.
        double power = this.minKnockback + attacker.getRandom().nextDouble()
                * Math.max(0.0D, this.maxKnockback - this.minKnockback);
        // Scaled by 1 minus knockback resistance and floored at 0, so a resistance of 0.5 halves
        // the push and 1 or more cancels it.
        power *= Math.max(0.0D, 1.0D - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        // Velocity is replaced rather than added and points away from the attacker; the vertical
        // part keeps the target's current upward speed when that is above 0.28.
        target.setDeltaMovement(-x / dist * power, Math.max(0.28D, target.getDeltaMovement().y), -z / dist * power);
        // hurtMarked makes the server send the changed velocity to clients.
        target.hurtMarked = true;
        EntityUtil.sendPlayerVelocityPacket(target);
    }
}
