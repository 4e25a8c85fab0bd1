/*
 * Runs a delayed area scream for a morphed player. use starts the tick counter and the client
 * animation. serverTick counts up until screamTick and then fires once: it may stop rain, sends
 * entity event 0, plays the scream sound and hurts every valid, hittable entity inside a sphere of
 * the configured radius. Players get damage and optional nausea, while Mobs also get slowness and
 * randomly rolled debuffs. The counter value -1 means idle and is shared by use, serverTick and
 * removeHooks.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphFakeActions;

import fuzs.mutantmonsters.init.ModRegistry;
import fuzs.mutantmonsters.init.ModSoundEvents;
import fuzs.mutantmonsters.world.entity.EndersoulFragment;
import fuzs.puzzleslib.api.entity.v1.DamageSourcesHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/**
 * Mutant enderman scream: after a wind-up, hurts entities around the player. Players may get nausea; other mobs get
 * slowness plus random poison, weakness, hunger and nausea. Optionally clears the rain.
 */
public class MutantMonstersEndermanScreamAbility extends MutantMonstersAbility<MutantMonstersEndermanScreamAbility> {

    public Double radius;
    public Double damage;
    public Boolean affectPlayers;
    public Boolean playerNausea;
    public Integer playerNauseaTicks;
    public Boolean clearRain;
    public Integer screamTick;
    public Integer animationTicks;

    /**
     * Runtime state rather than configuration: -1 while idle, otherwise the number of ticks since
     * use.
     */
    private transient int ticks = -1;

    public MutantMonstersEndermanScreamAbility() {
        this.type = "abilityMutantMonstersEndermanScream";
    }

    @Override
    public void addHooks() {
        // Each setting is filled only when left null, so configured values win; with the defaults
        // the scream fires 40 ticks after use while the animation is given 60 ticks.
        if (this.cooldown == null) this.cooldown = 1200;
        if (this.radius == null) this.radius = 20.0;
        if (this.damage == null) this.damage = 4.0;
        if (this.affectPlayers == null) this.affectPlayers = true;
        if (this.playerNausea == null) this.playerNausea = true;
        if (this.playerNauseaTicks == null) this.playerNauseaTicks = 200;
        if (this.clearRain == null) this.clearRain = true;
        if (this.screamTick == null) this.screamTick = 40;
        if (this.animationTicks == null) this.animationTicks = 60;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // Refuses a second use while a scream is pending, so two countdowns cannot overlap.
        if (this.ticks >= 0) return false;
        this.ticks = 0;
        animate(player, "SCREAM_ANIMATION", this.animationTicks);
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer player) {
        if (this.ticks < 0) return;
        this.ticks++;
        // use leaves ticks at 0 and the first tick raises it to 1, so with screamTick 40 the
        // scream fires on the 40th serverTick after use.
        if (this.ticks < this.screamTick) return;
        // The counter is reset before the level check, so a non-server level ends the scream
        // without firing instead of retrying every tick.
        this.ticks = -1;
        if (!(player.level() instanceof ServerLevel level)) return;

        if (this.clearRain) level.getLevelData().setRaining(false);
        MorphFakeActions.entityEvent(player, (byte) 0);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), ModSoundEvents.ENTITY_MUTANT_ENDERMAN_SCREAM_SOUND_EVENT.value(), SoundSource.PLAYERS, 5.0F, 0.7F + player.getRandom().nextFloat() * 0.2F);

        RandomSource random = player.getRandom();
        // The box grows by radius horizontally but only by 12 blocks vertically, so targets more
        // than 12 blocks above or below the player's box are never found; the distance check below
        // trims the box to a sphere.
        for (Entity target : level.getEntities(player, player.getBoundingBox().inflate(this.radius, 12.0D, this.radius), EndersoulFragment.IS_VALID_TARGET)) {
            // Squared distances avoid a square root: with radius 20 a target must be under 400
            // squared blocks away, that is closer than 20 blocks.
            if (player.distanceToSqr(target) >= this.radius * this.radius || !MutantMonstersSupport.canHit(player, target)) continue;
            if (target instanceof Player victim) {
                // With affectPlayers off, players are skipped entirely and take no damage either.
                if (!this.affectPlayers) continue;
                victim.hurt(DamageSourcesHelper.source(level, ModRegistry.PIERCING_MOB_ATTACK_DAMAGE_TYPE, player), this.damage.floatValue());
                if (this.playerNausea) victim.addEffect(new MobEffectInstance(MobEffects.CONFUSION, this.playerNauseaTicks), player);
            } else {
                target.hurt(DamageSourcesHelper.source(level, ModRegistry.PIERCING_MOB_ATTACK_DAMAGE_TYPE, player), this.damage.floatValue());
                // Entities that pass the filter but are not Mobs only take the damage.
                if (target instanceof Mob mob) {
                    // Amplifier 3 gives Slowness IV for 120 ticks.
                    mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 3), player);
                    // Each roll is independent: nextInt(2) != 0 gives poison half the time,
                    // nextInt(4) != 0 gives weakness and nausea three times in four, and
                    // nextInt(3) != 0 gives hunger two times in three.
                    if (random.nextInt(2) != 0) mob.addEffect(new MobEffectInstance(MobEffects.POISON, 120 + random.nextInt(180), random.nextInt(2)), player);
                    if (random.nextInt(4) != 0) mob.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 300 + random.nextInt(300), random.nextInt(2)), player);
                    // Hunger lasts 120 to 179 ticks with amplifier 10 or 11.
                    if (random.nextInt(3) != 0) mob.addEffect(new MobEffectInstance(MobEffects.HUNGER, 120 + random.nextInt(60), 10 + random.nextInt(2)), player);
                    if (random.nextInt(4) != 0) mob.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 120 + random.nextInt(400)), player);
                }
            }
        }
    }

    @Override
    public void removeHooks() {
        // Clears a pending scream so the ability restarts idle the next time its hooks are added.
        this.ticks = -1;
        super.removeHooks();
    }
}
