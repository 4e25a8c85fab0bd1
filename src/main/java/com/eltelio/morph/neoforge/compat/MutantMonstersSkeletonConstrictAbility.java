/*
 * Grabs and flings the living entity the player is looking at. use picks a target within range,
 * stores it and starts the counter with the constrict animation. serverTick drops the attempt if
 * the target dies or moves more than range + 2 away, and dismounts it one tick before hitTick. On
 * hitTick it deals attack damage plus bonusDamage as a player attack and disables the target's
 * shield if the hit is refused. Either way the target is flung, and then the counter and target
 * are cleared.
 */
package com.eltelio.morph.neoforge.compat;

import fuzs.mutantmonsters.util.EntityUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Constricts the looked-at target: the client plays the animation via ANIMATE; the server deals attack damage plus a
 * bonus, disables the shield if the hit is blocked, and flings the target.
 */
public class MutantMonstersSkeletonConstrictAbility extends MutantMonstersAbility<MutantMonstersSkeletonConstrictAbility> {

    public Double range;
    public Double bonusDamage;
    public Integer shieldDisableTicks;
    public Integer hitTick;

    /**
     * Set only by a successful use and cleared together with ticks.
     */
    private transient LivingEntity target;
    private transient int ticks = -1;

    public MutantMonstersSkeletonConstrictAbility() {
        this.type = "abilityMutantMonstersSkeletonConstrict";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 100;
        if (this.range == null) this.range = 5.0;
        if (this.bonusDamage == null) this.bonusDamage = 6.0;
        if (this.shieldDisableTicks == null) this.shieldDisableTicks = 100;
        if (this.hitTick == null) this.hitTick = 6;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (this.ticks >= 0) return false;
        LivingEntity found = getLookTarget(player, this.range, 0.5);
        if (!MutantMonstersSupport.canHit(player, found)) return false;
        this.target = found;
        this.ticks = 0;
        animate(player, "CONSTRICT_RIBS_ANIMATION", 20);
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer player) {
        if (this.ticks < 0) return;
        this.ticks++;
        // With range 5 the target is dropped beyond 7 blocks, a squared distance above 49.
        if (this.target == null || !this.target.isAlive() || this.target.distanceToSqr(player) > (this.range + 2.0) * (this.range + 2.0)) {
            this.ticks = -1;
            this.target = null;
            return;
        }
        if (this.ticks == this.hitTick - 1) this.target.stopRiding();
        if (this.ticks < this.hitTick) return;

        // A player with attack damage 1 deals 7 with the default bonus of 6.
        float damage = (float) (player.getAttributeValue(Attributes.ATTACK_DAMAGE) + this.bonusDamage);
        // hurt returns false when the hit does not land; only then is disableShield run for
        // shieldDisableTicks.
        if (!this.target.hurt(player.damageSources().playerAttack(player), damage)) EntityUtil.disableShield(this.target, this.shieldDisableTicks);
        // Each horizontal axis gets a speed of 1.0 to 1.4 with a random sign, and the upward speed
        // is 0.4 to 1.2.
        double motionX = (1.0D + player.getRandom().nextFloat() * 0.4D) * (player.getRandom().nextBoolean() ? 1 : -1);
        double motionY = 0.4D + player.getRandom().nextFloat() * 0.8D;
        double motionZ = (1.0D + player.getRandom().nextFloat() * 0.4D) * (player.getRandom().nextBoolean() ? 1 : -1);
        this.target.setDeltaMovement(motionX, motionY, motionZ);
        // hurtMarked and the velocity packet make the new motion reach clients, not only the
        // server.
        this.target.hurtMarked = true;
        EntityUtil.sendPlayerVelocityPacket(this.target);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.5F, 0.8F + player.getRandom().nextFloat() * 0.4F);
        this.ticks = -1;
        this.target = null;
    }

    @Override
    public void removeHooks() {
        // Cancels a pending constrict and drops the target reference.
        this.ticks = -1;
        this.target = null;
        super.removeHooks();
    }
}
