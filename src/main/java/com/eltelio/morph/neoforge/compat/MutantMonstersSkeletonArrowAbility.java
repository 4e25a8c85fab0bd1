/*
 * Fires volleys of mutant arrows for a morphed player after a delay. use starts the counter,
 * requests the animation and plays the charge sound. If leap is set, it also launches the player
 * backward along the horizontal look. serverTick spawns arrowsPerTick arrows on each tick from
 * fireTick through fireTick + volleyTicks - 1. Each arrow rolls poison, hunger and slowness
 * separately against effectChance, and the run then ends. ticks is shared by use, serverTick and
 * removeHooks, with -1 meaning idle.
 */
package com.eltelio.morph.neoforge.compat;

import fuzs.mutantmonsters.world.entity.projectile.MutantArrow;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;

/**
 * Fires mutant arrows along the look direction, with an optional backward leap. Arrows may carry random poison,
 * hunger or slowness effects. The client plays the configured animation via ANIMATE.
 */
public class MutantMonstersSkeletonArrowAbility extends MutantMonstersAbility<MutantMonstersSkeletonArrowAbility> {

    /**
     * The total arrow count is arrowsPerTick × volleyTicks, which is 1 with the defaults.
     */
    public Integer arrowsPerTick;
    public Integer volleyTicks;
    public Integer fireTick;
    public Double velocity;
    public Double inaccuracy;
    public Double effectChance;
    public Boolean leap;
    public Double leapUp;
    public Double leapBack;
    public String animationField;
    public Integer animationTicks;

    private transient int ticks = -1;

    public MutantMonstersSkeletonArrowAbility() {
        this.type = "abilityMutantMonstersSkeletonArrow";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 40;
        if (this.arrowsPerTick == null) this.arrowsPerTick = 1;
        if (this.volleyTicks == null) this.volleyTicks = 1;
        if (this.fireTick == null) this.fireTick = 6;
        if (this.velocity == null) this.velocity = 2.4;
        if (this.inaccuracy == null) this.inaccuracy = 0.0;
        if (this.effectChance == null) this.effectChance = 0.25;
        if (this.leap == null) this.leap = false;
        if (this.leapUp == null) this.leapUp = 0.7;
        if (this.leapBack == null) this.leapBack = 0.5;
        if (this.animationField == null) this.animationField = "SHOOT_ANIMATION";
        if (this.animationTicks == null) this.animationTicks = 32;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (this.ticks >= 0) return false;
        this.ticks = 0;
        animate(player, this.animationField, this.animationTicks);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CROSSBOW_QUICK_CHARGE_2.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
        if (this.leap) {
            // The negated scale points the push backward: with leapBack 0.5 the horizontal speed
            // is 0.5 opposite the look.
            Vec3 back = horizontalLook(player).scale(-this.leapBack);
            launch(player, new Vec3(back.x, this.leapUp, back.z));
        }
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer player) {
        if (this.ticks < 0) return;
        this.ticks++;
        // Fall distance is reset only while the run lasts, which is 7 ticks with the defaults.
        if (this.leap) player.resetFallDistance();
        // With fireTick 6 and volleyTicks 1, only tick 6 fires; with volleyTicks 3 it would fire
        // on ticks 6, 7 and 8.
        if (this.ticks >= this.fireTick && this.ticks < this.fireTick + this.volleyTicks) {
            // The look is read once per tick, so every arrow in that tick starts in the same
            // direction and only inaccuracy spreads them.
            Vec3 look = player.getLookAngle();
            for (int i = 0; i < this.arrowsPerTick; i++) {
                MutantArrow arrow = new MutantArrow(player.level(), player);
                arrow.shoot(look.x, look.y, look.z, this.velocity.floatValue(), this.inaccuracy.floatValue());
                // The three rolls are independent: at effectChance 0.25 an arrow carries all three
                // effects with probability 1/64 and none of them with about 0.42.
                if (player.getRandom().nextDouble() < this.effectChance) arrow.addEffect(new MobEffectInstance(MobEffects.POISON, 80 + player.getRandom().nextInt(60), 0));
                if (player.getRandom().nextDouble() < this.effectChance) arrow.addEffect(new MobEffectInstance(MobEffects.HUNGER, 120 + player.getRandom().nextInt(60), 1));
                if (player.getRandom().nextDouble() < this.effectChance) arrow.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120 + player.getRandom().nextInt(60), 1));
                player.level().addFreshEntity(arrow);
            }
            // The shoot sound plays once per firing tick, not once per arrow.
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CROSSBOW_SHOOT, SoundSource.PLAYERS, 1.0F, 1.0F / (player.getRandom().nextFloat() * 0.4F + 1.2F) + 0.25F);
        }
        // Ends the run after the last volley tick, so with the defaults ticks returns to -1 on
        // tick 7.
        if (this.ticks >= this.fireTick + this.volleyTicks) this.ticks = -1;
    }

    @Override
    public void removeHooks() {
        this.ticks = -1;
        super.removeHooks();
    }
}
