/*
 * Runs the Eater roar as a timed sequence on the server. use starts an elapsed counter and puts
 * the client fake into the ROAR state. tick advances the counter once per player tick, plays the
 * sound and applies fear on the roarTick step, and returns the fake to IDLE at duration. An
 * elapsed value of -1 marks the ability idle, and use is rejected until the sequence finishes.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.Morph;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.wanmine.wab.entity.Eater;
import net.wanmine.wab.init.world.WabEffects;
import net.wanmine.wab.init.world.WabSounds;

/**
 * Plays the Eater roar animation and, after a short delay, the roar sound,
 * applying fear to nearby living entities.
 */
public class WanAncientBeastsEaterRoarAbility extends BridgeAbility<WanAncientBeastsEaterRoarAbility> {
    public Integer roarTick;
    public Integer duration;
    public Integer fearTicks;
    public Double rangeX;
    public Double rangeY;
    public Double rangeZ;
    public Double volume;

    /**
     * -1 means idle; 0 or more counts ticks since use.
     */
    private transient int elapsed = -1;
    private transient int lastTick = -1;

    public WanAncientBeastsEaterRoarAbility() {
        this.type = "abilityWanAncientBeastsEaterRoar";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) {
            this.cooldown = 400;
        }
        if (this.roarTick == null) {
            this.roarTick = 9;
        }
        if (this.duration == null) {
            this.duration = 42;
        }
        if (this.fearTicks == null) {
            this.fearTicks = 140;
        }
        if (this.rangeX == null) {
            this.rangeX = 16.0D;
        }
        if (this.rangeY == null) {
            this.rangeY = 24.0D;
        }
        if (this.rangeZ == null) {
            this.rangeZ = 16.0D;
        }
        if (this.volume == null) {
            this.volume = 3.0D;
        }
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        super.removeHooks();
        // The fake is reset to IDLE only if a roar was in progress.
        if (this.elapsed >= 0 && this.player instanceof ServerPlayer sp) {
            WanAncientBeastsFakeSync.send(sp, WanAncientBeastsFakeSync.EATER_STATE, Eater.State.IDLE.ordinal());
        }
        this.elapsed = -1;
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (this.elapsed >= 0) {
            return false;
        }
        this.elapsed = 0;
        WanAncientBeastsFakeSync.send(player, WanAncientBeastsFakeSync.EATER_STATE, Eater.State.ROAR.ordinal());
        return true;
    }

    @Override
    public void tick(float strength) {
        // Nothing happens while idle, for non-server players, or on a repeated call within the
        // same player tick.
        if (this.elapsed < 0 || !(this.player instanceof ServerPlayer player) || player.tickCount == this.lastTick) {
            return;
        }
        this.lastTick = player.tickCount;
        // The counter is incremented before the checks, so with defaults the roar fires on the 9th
        // tick after use and the state resets on the 42nd.
        this.elapsed++;

        // Exact equality means the roar fires at most once per sequence.
        if (this.elapsed == this.roarTick) {
            roar(player);
        }
        if (this.elapsed >= this.duration) {
            this.elapsed = -1;
            WanAncientBeastsFakeSync.send(player, WanAncientBeastsFakeSync.EATER_STATE, Eater.State.IDLE.ordinal());
        }
    }

    private void roar(ServerPlayer player) {
        // A null player argument makes playSeededSound send the sound to every nearby player, the
        // roaring one included.
        player.level().playSeededSound(null, player.getX(), player.getY(), player.getZ(),
                WabSounds.EATER_ROAR.get(), SoundSource.PLAYERS, this.volume.floatValue(), 1.0F, 0);

        // When no server config is loaded, players are affected by default.
        boolean playersFeel = Morph.configServer == null || Morph.configServer.eaterRoarAffectsPlayers;
        // The box grows by the ranges on each side, so with defaults it spans about 32 by 48 by 32
        // blocks plus the player's own size.
        AABB box = player.getBoundingBox().inflate(this.rangeX, this.rangeY, this.rangeZ);
        for (LivingEntity entity : player.level().getEntitiesOfClass(LivingEntity.class, box)) {
            // The roarer itself, every Eater and dead entities are skipped.
            if (entity == player || entity instanceof Eater || !entity.isAlive()) {
                continue;
            }
            // Creative and spectator players are always skipped; other players are skipped when
            // the config turns the effect off for players.
            if (entity instanceof Player other && (!playersFeel || other.isCreative() || other.isSpectator())) {
                continue;
            }
            // Passing the player as source credits the fear effect to it.
            entity.addEffect(new MobEffectInstance(WabEffects.FEAR, this.fearTicks), player);
        }
    }

    @Override
    public WanAncientBeastsEaterRoarAbility copy() {
        WanAncientBeastsEaterRoarAbility copy = new WanAncientBeastsEaterRoarAbility();
        copyBridgeFieldsTo(copy);
        copy.roarTick = this.roarTick;
        copy.duration = this.duration;
        copy.fearTicks = this.fearTicks;
        copy.rangeX = this.rangeX;
        copy.rangeY = this.rangeY;
        copy.rangeZ = this.rangeZ;
        copy.volume = this.volume;
        return copy;
    }
}
