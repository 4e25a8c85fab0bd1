/*
 * Runs a two-stage charge for a devourer morph: use starts a slowed lock stage, and tick advances
 * it into a fast surge stage and then back to idle. stage (0 idle, 1 lock, 2 surge) and ticksLeft
 * are transient state shared by use, tick, endSurge and removeHooks. use refuses while a charge is
 * running. On entering the surge it writes surgeUntil and surgeContactMultiplier into the player's
 * DogMorphCombat state, and both endSurge and removeHooks during a charge set surgeUntil back to
 * Long.MIN_VALUE.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphClientEffects;

import it.yuruni.dog.entity.boss.DevourerHeadEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public class DogSurgeAbility extends DogAbility<DogSurgeAbility> {
    public Integer lockTicks;
    public Integer surgeTicks;
    public Double lockSpeedMultiplier;
    public Double surgeSpeedMultiplier;
    public Double surgeTurnRate;
    public Double awakenedSurgeTurnRate;
    public Double contactMultiplier;

    private transient int stage;
    private transient int ticksLeft;

    public DogSurgeAbility() {
        this.type = "abilityDogSurge";
    }

    /**
     * Unset settings get defaults: 8 lock ticks, then 20 surge ticks, with a 120-tick cooldown.
     */
    @Override
    public void addHooks() {
        if (this.cooldown == null) {
            this.cooldown = 120;
        }

        if (this.lockTicks == null) {
            this.lockTicks = 8;
        }

        if (this.surgeTicks == null) {
            this.surgeTicks = 20;
        }

        if (this.lockSpeedMultiplier == null) {
            this.lockSpeedMultiplier = 0.5;
        }

        if (this.surgeSpeedMultiplier == null) {
            this.surgeSpeedMultiplier = 2.25;
        }

        if (this.surgeTurnRate == null) {
            this.surgeTurnRate = 3.0;
        }

        if (this.awakenedSurgeTurnRate == null) {
            this.awakenedSurgeTurnRate = 7.0;
        }

        if (this.contactMultiplier == null) {
            this.contactMultiplier = 1.5;
        }

        super.addHooks();
    }

    /**
     * surgeUntil is cleared only if a charge was active. stage is reset either way so a later use
     * can start.
     */
    @Override
    public void removeHooks() {
        super.removeHooks();

        if (this.stage != 0 && this.player instanceof ServerPlayer serverPlayer) {
            DogMorphCombat.get(serverPlayer).surgeUntil = Long.MIN_VALUE;
        }

        this.stage = 0;
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!isDevourer() || this.stage != 0) {
            return false;
        }

        this.stage = 1;
        // Math.max(1, ...) guarantees at least one lock tick even if lockTicks is zero or
        // negative.
        this.ticksLeft = Math.max(1, this.lockTicks);

        if (this.livingInstance instanceof DevourerHeadEntity head) {
            head.setChargeTell(DevourerHeadEntity.ChargeTell.LOCK);
        }

        DogMorphCombat.sendState(player, DevourerHeadEntity.ChargeTell.LOCK, null);
        MorphClientEffects.sendWormFlight(player, "boost", this.lockSpeedMultiplier, this.ticksLeft, 30.0);
        return true;
    }

    @Override
    public void tick(float strength) {
        // Ticks do nothing while idle or without a server player. A strength below 1.0 cancels the
        // charge at once.
        if (this.stage == 0 || !(this.player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        if (strength < 1.0F) {
            endSurge(serverPlayer);
            return;
        }

        // ticksLeft is decremented before the stage checks, so an 8-tick lock switches to the
        // surge on the 8th tick after use.
        this.ticksLeft--;

        if (this.stage == 1) {
            if (this.ticksLeft <= 0) {
                this.stage = 2;
                this.ticksLeft = Math.max(1, this.surgeTicks);

                if (this.livingInstance instanceof DevourerHeadEntity head) {
                    head.setChargeTell(DevourerHeadEntity.ChargeTell.SURGE);
                }

                // surgeUntil is an absolute game time, so at game time 1000 with 20 surge ticks it
                // becomes 1020.
                DogMorphCombat.State state = DogMorphCombat.get(serverPlayer);
                state.surgeUntil = serverPlayer.level().getGameTime() + this.ticksLeft;
                state.surgeContactMultiplier = this.contactMultiplier.floatValue();

                DogMorphCombat.sendState(serverPlayer, DevourerHeadEntity.ChargeTell.SURGE, null);
                DogMorphCombat.sendWarp(serverPlayer, true, serverPlayer.position(), heading(serverPlayer));
                serverPlayer.level().playSound(null, serverPlayer.blockPosition(),
                    SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 3.5F, 1.45F);

                // Awakened players steer faster during the surge, 7 versus 3 by default.
                double turn = DogMorphCombat.isAwakened(serverPlayer)
                    ? this.awakenedSurgeTurnRate
                    : this.surgeTurnRate;

                MorphClientEffects.sendWormFlight(serverPlayer, "boost", this.surgeSpeedMultiplier, this.ticksLeft, turn);
            }
        } else {
            // A trailing warp goes out when ticksLeft is a multiple of 3, so a 20-tick surge emits
            // one at 18, 15, 12, 9, 6, 3 and 0. The check comes before the end test, so the last
            // tick still emits one.
            if (this.ticksLeft % 3 == 0) {
                DogMorphCombat.sendWarp(serverPlayer, false, serverPlayer.position(), heading(serverPlayer));
            }

            if (this.ticksLeft <= 0) {
                endSurge(serverPlayer);
            }
        }
    }

    /**
     * Shared exit for a cancelled or finished charge: it returns to idle, clears the head's tell,
     * closes the surge window and sends the NONE state to the client.
     */
    private void endSurge(ServerPlayer player) {
        this.stage = 0;
        this.ticksLeft = 0;

        if (this.livingInstance instanceof DevourerHeadEntity head) {
            head.setChargeTell(DevourerHeadEntity.ChargeTell.NONE);
        }

        DogMorphCombat.get(player).surgeUntil = Long.MIN_VALUE;
        DogMorphCombat.sendState(player, DevourerHeadEntity.ChargeTell.NONE, null);
    }

    /**
     * The transient stage and ticksLeft are not copied, so the copy starts idle.
     */
    @Override
    public DogSurgeAbility copy() {
        DogSurgeAbility ability = new DogSurgeAbility();
        copyBridgeFieldsTo(ability);
        ability.lockTicks = this.lockTicks;
        ability.surgeTicks = this.surgeTicks;
        ability.lockSpeedMultiplier = this.lockSpeedMultiplier;
        ability.surgeSpeedMultiplier = this.surgeSpeedMultiplier;
        ability.surgeTurnRate = this.surgeTurnRate;
        ability.awakenedSurgeTurnRate = this.awakenedSurgeTurnRate;
        ability.contactMultiplier = this.contactMultiplier;
        return ability;
    }
}
