/*
 * Grants a timed rage. use applies Strength and Speed for durationTicks and sets the charger
 * aggressive state through the fake sync. tick counts ticksLeft down once per game tick and sends
 * the end state when it reaches zero. A rage cannot restart while ticksLeft is above zero.
 */
package com.eltelio.morph.neoforge.compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.wanmine.wab.init.world.WabSounds;

public class WanAncientBeastsRageAbility extends BridgeAbility<WanAncientBeastsRageAbility> {
    /** Rage (aggressive) duration in ticks. */
    public Integer durationTicks;
    /** Strength/speed amplifiers while raging; a negative value applies no effect. */
    public Integer strengthAmplifier;
    /**
     * Amplifiers count from zero, so the defaults of 1 for strength and 0 for speed give Strength
     * II and Speed I.
     */
    public Integer speedAmplifier;

    /**
     * Rage ticks remaining; 0 means not raging.
     */
    private transient int ticksLeft;
    /**
     * player.tickCount of the last counted tick, so repeated tick calls in one game tick count
     * only once.
     */
    private transient int lastTick = -1;

    public WanAncientBeastsRageAbility() {
        this.type = "abilityWanAncientBeastsRage";
    }

    @Override
    public void addHooks() {
        // Defaults to a 1200-tick cooldown and a 600-tick rage.
        if (this.cooldown == null) {
            this.cooldown = 1200;
        }
        if (this.durationTicks == null) {
            this.durationTicks = 600;
        }
        if (this.strengthAmplifier == null) {
            this.strengthAmplifier = 1;
        }
        if (this.speedAmplifier == null) {
            this.speedAmplifier = 0;
        }
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        super.removeHooks();
        // Ending the ability mid-rage sends state 0 so the aggressive state is cleared, and
        // ticksLeft is reset so a later use can start.
        if (this.ticksLeft > 0 && this.player instanceof ServerPlayer serverPlayer) {
            WanAncientBeastsFakeSync.send(serverPlayer, "charger_aggressive", 0);
        }
        this.ticksLeft = 0;
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // Refuses while already raging.
        if (this.ticksLeft > 0) {
            return false;
        }

        this.ticksLeft = this.durationTicks;
        if (this.strengthAmplifier >= 0) {
            // Effects last exactly durationTicks, matching the countdown, and are not ambient.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, this.durationTicks, this.strengthAmplifier, false, true));
        }
        if (this.speedAmplifier >= 0) {
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, this.durationTicks, this.speedAmplifier, false, true));
        }
        WanAncientBeastsFakeSync.send(player, "charger_aggressive", 1);
        if (this.soundEventId == null) {
            WanAncientBeastsCombat.playSound(player, WabSounds.CHARGER_ATTACK.get(), 2.0F, 0.7F);
        }
        return true;
    }

    @Override
    public void tick(float strength) {
        if (this.ticksLeft <= 0 || !(this.player instanceof ServerPlayer serverPlayer) || this.player.tickCount == this.lastTick) {
            return;
        }
        this.lastTick = this.player.tickCount;
        // With 600 ticks, state 2 is sent at 500, 400, 300, 200 and 100 ticks left, then 0 when
        // the count reaches zero.
        this.ticksLeft--;
        if (this.ticksLeft <= 0) {
            WanAncientBeastsFakeSync.send(serverPlayer, "charger_aggressive", 0);
        } else if (this.ticksLeft % 100 == 0) {
            // Resend the aggressive state every 100 ticks while raging.
            WanAncientBeastsFakeSync.send(serverPlayer, "charger_aggressive", 2);
        }
    }

    @Override
    public WanAncientBeastsRageAbility copy() {
        // Copies configuration only, so the copy starts with no rage running.
        WanAncientBeastsRageAbility ability = new WanAncientBeastsRageAbility();
        copyBridgeFieldsTo(ability);
        ability.durationTicks = this.durationTicks;
        ability.strengthAmplifier = this.strengthAmplifier;
        ability.speedAmplifier = this.speedAmplifier;
        return ability;
    }
}
