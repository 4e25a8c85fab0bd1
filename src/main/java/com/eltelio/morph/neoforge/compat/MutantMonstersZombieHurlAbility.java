/*
 * Runs a two-phase throw as a per-tick state machine. Use picks the looked-at entity within range,
 * flings it up and away, and starts a tick counter. ServerTick then launches the player toward the
 * target at leapTick and deals one hit once close enough. It slams the target down, then counts a
 * short landing window before end resets everything. The fields ticks, hit and finish carry that
 * state between ticks, and the hit and landing flags are pushed to the client through
 * sendThrowState at each stage.
 */
package com.eltelio.morph.neoforge.compat;

import fuzs.mutantmonsters.init.ModSoundEvents;
import fuzs.mutantmonsters.util.EntityUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Mutant Zombie's Hurl: launches the targeted entity into the air, then leaps after it and slams it down, disabling its shield if the hit is blocked. */
public class MutantMonstersZombieHurlAbility extends MutantMonstersAbility<MutantMonstersZombieHurlAbility> {
    
    public Double range;
    public Double extraDamage;
    public Integer shieldDisableTicks;
    public Integer leapTick;
    public Integer maxTicks;

    private transient LivingEntity target;
    /**
     * A value of -1 means no throw is running; otherwise it holds the number of server ticks since
     * use.
     */
    private transient int ticks = -1;
    private transient boolean hit;
    /**
     * Stays at -1 until the player lands after the leap, then counts up; the throw ends once it
     * reaches 10.
     */
    private transient int finish = -1;

    public MutantMonstersZombieHurlAbility() {
        this.type = "abilityMutantMonstersZombieHurl";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) {
            this.cooldown = 140;
        }
        if (this.range == null) {
            this.range = 10.0D;
        }
        if (this.extraDamage == null) {
            this.extraDamage = 0.0D;
        }
        if (this.shieldDisableTicks == null) {
            this.shieldDisableTicks = 150;
        }
        if (this.leapTick == null) {
            this.leapTick = 15;
        }
        if (this.maxTicks == null) {
            this.maxTicks = 60;
        }
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer serverPlayer) {
        // A throw already in progress makes a new use fail with false.
        if (this.ticks >= 0) {
            return false;
        }
        LivingEntity found = this.getLookTarget(serverPlayer, this.range, 1.0D);
        if (!MutantMonstersSupport.canHit(serverPlayer, found)) {
            return false;
        }
        this.target = found;
        this.target.stopRiding();
        double dx = this.target.getX() - serverPlayer.getX();
        double dz = this.target.getZ() - serverPlayer.getZ();
        // Horizontal distance is clamped to a tiny minimum so a target directly above or below
        // does not divide by zero. The push is then speed 0.8 horizontally away from the player
        // plus 1.6 upward.
        double dist = Math.max(0.0001D, Math.sqrt(dx * dx + dz * dz));
        this.target.setDeltaMovement(dx / dist * 0.8D, 1.6D, dz / dist * 0.8D);
        this.target.hurtMarked = true;
        EntityUtil.sendPlayerVelocityPacket(this.target);
        this.ticks = 0;
        this.hit = false;
        this.finish = -1;
        this.animate(serverPlayer, "THROW_ANIMATION", this.maxTicks);
        sendThrowState(serverPlayer, false, false);
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer serverPlayer) {
        if (this.ticks < 0) {
            return;
        }
        this.ticks++;
        // Fall distance is cleared on every tick of the throw, so the leap and the landing do not
        // build up fall damage.
        serverPlayer.resetFallDistance();
        // The throw ends if the target is gone, dead or in another level, after maxTicks (60 by
        // default), or ten ticks after landing.
        if (this.target == null || !this.target.isAlive() || this.target.level() != serverPlayer.level() || this.ticks > this.maxTicks || this.finish >= 10) {
            this.end(serverPlayer);
            return;
        }
        // At leapTick (15 by default), the player is launched along the 3D direction to the
        // target, with horizontal parts scaled by 3.4 and vertical by 1.4. For a target level with
        // the player and straight ahead, that gives a vector of 3.4 forward and 0 up.
        if (this.ticks == this.leapTick) {
            double dx = this.target.getX() - serverPlayer.getX();
            double dy = this.target.getY() - serverPlayer.getY();
            double dz = this.target.getZ() - serverPlayer.getZ();
            double dist = Math.max(0.0001D, Math.sqrt(dx * dx + dy * dy + dz * dz));
            launch(serverPlayer, new Vec3((dx / dist) * 3.4D, (dy / dist) * 1.4D, (dz / dist) * 3.4D));
        } else if (this.ticks > this.leapTick) {
            // Reach grows with the player's width: a 0.6-wide player gets 2.2 blocks, compared as
            // a squared distance of 4.84 to the target's feet.
            double reach = serverPlayer.getBbWidth() * 2.0D + 1.0D;
            if (!this.hit && serverPlayer.distanceToSqr(this.target.getX(), this.target.getBoundingBox().minY, this.target.getZ()) < reach * reach) {
                this.hit = true;
                // Damage is the attack damage attribute plus extraDamage, and the hit flag limits
                // it to once per throw.
                float damage = (float) (serverPlayer.getAttributeValue(Attributes.ATTACK_DAMAGE) + this.extraDamage);
                boolean damaged = this.target.hurt(serverPlayer.damageSources().playerAttack(serverPlayer), damage);
                // When hurt reports no damage, such as on a blocked hit, the target's shield is
                // disabled for shieldDisableTicks instead.
                if (!damaged) {
                    EntityUtil.disableShield(this.target, this.shieldDisableTicks);
                }
                // Slam the target back down.
                double dx = this.target.getX() - serverPlayer.getX();
                double dz = this.target.getZ() - serverPlayer.getZ();
                double dist = Math.max(0.0001D, Math.sqrt(dx * dx + dz * dz));
                this.target.setDeltaMovement(dx / dist * 0.6D, -1.2D, dz / dist * 0.6D);
                this.target.hurtMarked = true;
                this.target.invulnerableTime = 10;
                EntityUtil.sendPlayerVelocityPacket(this.target);
                EntityUtil.stunRavager(this.target);
                serverPlayer.level().playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), ModSoundEvents.ENTITY_MUTANT_ZOMBIE_GRUNT_SOUND_EVENT.value(), SoundSource.PLAYERS, 0.5F, 0.8F + serverPlayer.getRandom().nextFloat() * 0.4F);
                sendThrowState(serverPlayer, true, false);
            }
            // Landing is only checked from two ticks after the leap, so the ground the player
            // jumped from is not taken as a landing.
            if (this.finish < 0 && this.ticks > this.leapTick + 2 && (serverPlayer.onGround() || serverPlayer.isInWater())) {
                this.finish = 0;
                sendThrowState(serverPlayer, this.hit, true);
            }
            // On the landing tick the counter goes from 0 to 1, so the check at the top of
            // serverTick ends the throw ten ticks later.
            if (this.finish >= 0) {
                this.finish++;
            }
        }
    }

    /**
     * Every end condition in serverTick comes here to return to idle, clear the client's throw
     * flags and stop the animation.
     */
    private void end(ServerPlayer serverPlayer) {
        this.ticks = -1;
        this.target = null;
        this.finish = -1;
        this.hit = false;
        sendThrowState(serverPlayer, false, false);
        MutantMonstersSupport.stopAnimation(serverPlayer);
    }

    private static void sendThrowState(ServerPlayer serverPlayer, boolean hit, boolean finish) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("throwHit", hit);
        tag.putBoolean("throwFinished", finish);
        MutantMonstersSupport.sendState(serverPlayer, tag);
    }

    /**
     * Removing the hooks mid-throw abandons it by marking it idle and forgetting the target,
     * without sending state.
     */
    @Override
    public void removeHooks() {
        this.ticks = -1;
        this.target = null;
        super.removeHooks();
    }
}
