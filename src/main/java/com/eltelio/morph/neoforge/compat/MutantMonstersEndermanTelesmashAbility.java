/*
 * Teleports a targeted entity upward after a delay and then damages it. use picks the looked-at
 * living entity within range, slows and confuses it, stores it and starts the counter. serverTick
 * advances the counter and abandons the attempt if the target dies, leaves the player's level or
 * strays too far. It dismounts the target one tick before smashTick, and on smashTick teleports
 * and hurts it. target and ticks are shared by the three methods and cleared together.
 */
package com.eltelio.morph.neoforge.compat;

import fuzs.mutantmonsters.init.ModRegistry;
import fuzs.mutantmonsters.util.EntityUtil;
import fuzs.puzzleslib.api.entity.v1.DamageSourcesHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Mutant enderman telesmash: after a delay, teleports the looked-at target to a random spot above it and hurts it.
 */
public class MutantMonstersEndermanTelesmashAbility extends MutantMonstersAbility<MutantMonstersEndermanTelesmashAbility> {

    public Double range;
    public Double damage;
    public Double spread;
    public Double mobHeight;
    public Double playerHeight;
    public Integer smashTick;

    /**
     * Held only between a successful use and the smash, and cleared whenever ticks returns to -1.
     */
    private transient LivingEntity target;
    private transient int ticks = -1;

    public MutantMonstersEndermanTelesmashAbility() {
        this.type = "abilityMutantMonstersEndermanTelesmash";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 160;
        if (this.range == null) this.range = 24.0;
        if (this.damage == null) this.damage = 6.0;
        if (this.spread == null) this.spread = 14.0;
        if (this.mobHeight == null) this.mobHeight = 7.0;
        if (this.playerHeight == null) this.playerHeight = 13.0;
        if (this.smashTick == null) this.smashTick = 18;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (this.ticks >= 0) return false;
        LivingEntity found = getLookTarget(player, this.range, 1.0);
        // A refused target leaves ticks at -1, so nothing is scheduled.
        if (!MutantMonstersSupport.canHit(player, found)) return false;
        this.target = found;
        // Slowness VI for 20 ticks covers the default 18-tick wind-up; nausea lasts 160 to 319
        // ticks.
        this.target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 5), player);
        this.target.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 160 + this.target.getRandom().nextInt(160)), player);
        this.ticks = 0;
        animate(player, "TELESMASH_ANIMATION", 30);
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer player) {
        if (this.ticks < 0) return;
        this.ticks++;
        // The leash is twice the range because the squared limit is range² × 4: with range 24 the
        // target is dropped beyond 48 blocks, a squared distance of 2304.
        if (this.target == null || !this.target.isAlive() || this.target.level() != player.level() || this.target.distanceToSqr(player) > this.range * this.range * 4.0D) {
            this.ticks = -1;
            this.target = null;
            return;
        }
        // Dismounting one tick early means the target no longer rides anything when teleportTo
        // runs.
        if (this.ticks == this.smashTick - 1) this.target.stopRiding();
        if (this.ticks < this.smashTick) return;

        // x and z shift by up to half of spread in each direction, ±7 with spread 14; y adds 0 to
        // 1 plus 13 for players or 7 for other entities.
        double x = this.target.getX() + (this.target.getRandom().nextDouble() - 0.5D) * this.spread;
        double y = this.target.getY() + this.target.getRandom().nextDouble()
                + (this.target instanceof Player ? this.playerHeight : this.mobHeight);
        double z = this.target.getZ() + (this.target.getRandom().nextDouble() - 0.5D) * this.spread;
        EntityUtil.stunRavager(this.target);
        EntityUtil.sendParticlePacket(this.target, ModRegistry.ENDERSOUL_PARTICLE_TYPE.value(), 256);
        this.target.teleportTo(x, y, z);
        player.level().playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.2F, 0.9F + this.target.getRandom().nextFloat() * 0.2F);
        this.target.hurt(DamageSourcesHelper.source(player.level(), ModRegistry.PIERCING_MOB_ATTACK_DAMAGE_TYPE, player), this.damage.floatValue());
        // Cleared after the hit so the next use can start a new smash.
        this.ticks = -1;
        this.target = null;
    }

    @Override
    public void removeHooks() {
        // Cancels a pending smash and drops the target reference.
        this.ticks = -1;
        this.target = null;
        super.removeHooks();
    }
}
