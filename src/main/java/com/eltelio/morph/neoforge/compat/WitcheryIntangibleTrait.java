package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.IEventBusRequired;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.morph.MorphFakeActions;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Witchery intangibility: after the player takes damage, the
 * {@code "INTANGIBLE"} entity data flag is set on the player's fakes for
 * {@link #ticks} ticks. Each further hit extends the window.
 */
public class WitcheryIntangibleTrait extends Trait<WitcheryIntangibleTrait>
        implements IEventBusRequired {

    /** Ticks a single hit keeps the player intangible (default 60). */
    public Integer ticks;

    /** Strength captured every tick; the damage handler only acts at full
     *  strength. Transient. */
    public transient float lastStrength = 0f;

    /** Whether the flag is currently set on the fakes. Transient. */
    private transient boolean shown;
    /**
     * The game time at which the flag clears. It is only read while shown is true.
     */
    private transient long until = Long.MIN_VALUE;
    /** Game time of the last handled tick, so expiry is checked once per game tick. */
    private transient long lastTick = Long.MIN_VALUE;

    public WitcheryIntangibleTrait() { this.type = "traitWitcheryIntangible"; }

    @Override
    public void addHooks() {
        if (this.ticks == null) this.ticks = 60;
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        if (this.shown && this.player instanceof ServerPlayer sp) {
            MorphFakeActions.setEntityDataAll(sp, "INTANGIBLE", false);
        }
        this.shown = false;
        super.removeHooks();
    }

    @Override
    public void tick(float strength) {
        // Recorded before the early return, so the damage handler sees the strength even when the
        // flag is not shown.
        this.lastStrength = strength;
        if (!this.shown || !(this.player instanceof ServerPlayer sp)) return;
        long now = this.player.level().getGameTime();
        if (now == this.lastTick) return;
        this.lastTick = now;
        // For example, a hit at game time 500 with 60 ticks sets the end to 560. The flag clears
        // on the first handled tick at or after 560.
        if (now >= this.until) {
            this.shown = false;
            MorphFakeActions.setEntityDataAll(sp, "INTANGIBLE", false);
        }
    }

    @SubscribeEvent
    public void onLivingDamaged(LivingDamageEvent.Post event) {
        // The check is exact, so any strength below full disables the window.
        if (this.lastStrength != 1.0f) return;
        if (event.getEntity() != this.player) return;
        if (event.getNewDamage() <= 0) return; // only real damage counts
        if (!(this.player instanceof ServerPlayer sp)) return;
        // Each hit extends the window from the current game time.
        this.until = this.player.level().getGameTime() + this.ticks;
        // The flag is only sent on the off-to-on change, not on every hit.
        if (!this.shown) {
            this.shown = true;
            MorphFakeActions.setEntityDataAll(sp, "INTANGIBLE", true);
        }
    }

    @Override
    public WitcheryIntangibleTrait copy() {
        WitcheryIntangibleTrait copy = new WitcheryIntangibleTrait();
        copy.type = this.type;
        copy.ticks = this.ticks;
        copy.hidden = this.hidden;
        return copy;
    }
}
