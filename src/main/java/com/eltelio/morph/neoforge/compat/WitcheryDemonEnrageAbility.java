package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.MorphTraitData;
import com.eltelio.morph.api.morph.MorphFakeActions;

import java.util.ArrayList;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Witchery demon Enrage. Marks the player enraged for {@link #durationTicks}
 * through {@link WitcheryCompat#setDemonEnraged}, applies {@link #selfEffects}
 * and mirrors the state onto the player's fakes via the {@code "ENRAGED"}
 * entity data flag. The end of the enrage is polled in {@link #tick(float)}.
 */
public class WitcheryDemonEnrageAbility extends BridgeAbility<WitcheryDemonEnrageAbility> {

    /** Enrage duration in ticks (default 300). */
    public Integer durationTicks;
    /** Extra effects applied to the player. */
    public ArrayList<MorphTraitData.EffectEntry> selfEffects;

    /** Whether an enrage started by this ability is running. Transient. */
    private transient boolean active;
    /** Game time of the last handled tick, so the poll runs once per game tick. */
    private transient long lastTick = Long.MIN_VALUE;

    public WitcheryDemonEnrageAbility() { this.type = "abilityWitcheryEnrage"; }

    @Override
    public void addHooks() {
        // With both defaults, the enrage lasts 300 of the 600 cooldown ticks.
        if (this.cooldown == null) this.cooldown = 600;
        if (this.durationTicks == null) this.durationTicks = 300;
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        // Losing the ability ends the enrage and clears the flag on the fakes.
        if (this.active && this.player instanceof ServerPlayer sp) {
            MorphFakeActions.setEntityDataAll(sp, "ENRAGED", false);
        }
        // Passing 0 as the end time clears the enraged state, even when this ability did not start
        // it.
        if (this.player != null) WitcheryCompat.setDemonEnraged(this.player, 0);
        this.active = false;
        super.removeHooks();
    }

    @Override
    public void tick(float strength) {
        // Only enrages this ability started are polled, so an idle ability does nothing per tick.
        if (this.active && this.player instanceof ServerPlayer sp) {
            long now = this.player.level().getGameTime();
            if (now == this.lastTick) return;
            this.lastTick = now;
            // Enrage ran out: reset the state and clear the flag on the fakes.
            if (!WitcheryCompat.isDemonEnraged(this.player)) {
                this.active = false;
                // The stored end time is reset to 0 once it has passed, and the fake flag is
                // dropped with it.
                WitcheryCompat.setDemonEnraged(this.player, 0);
                MorphFakeActions.setEntityDataAll(sp, "ENRAGED", false);
            }
        }
    }

    @Override
    protected boolean use(ServerPlayer player) {
        this.active = true;
        // The end time is an absolute game time. For example, a cast at game time 1000 with 300
        // ticks gives an enrage that lasts until 1300.
        WitcheryCompat.setDemonEnraged(player, player.level().getGameTime() + this.durationTicks);
        MorphFakeActions.setEntityDataAll(player, "ENRAGED", true);
        MorphTraitData.applyEffects(player, this.selfEffects);
        if (player.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.LAVA, player.getX(), player.getY() + 1.0, player.getZ(), 30, 0.5, 0.5, 0.5, 0.1);
        }
        return true;
    }

    @Override
    public WitcheryDemonEnrageAbility copy() {
        WitcheryDemonEnrageAbility copy = new WitcheryDemonEnrageAbility();
        copyBridgeFieldsTo(copy);
        copy.type = this.type;
        copy.durationTicks = this.durationTicks;
        // The effect list is shared with the copy, not duplicated.
        copy.selfEffects = this.selfEffects;
        return copy;
    }
}
