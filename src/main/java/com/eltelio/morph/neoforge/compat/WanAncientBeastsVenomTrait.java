package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.Trait;

/**
 * Toxlacanth venom trait: holds the throttle for venom bursts, which are
 * fired elsewhere; firing is throttled by {@code minIntervalTicks}.
 */
public class WanAncientBeastsVenomTrait extends Trait<WanAncientBeastsVenomTrait> {

    /**
     * Minimum ticks between venom bursts. Default 10.
     */
    public Integer minIntervalTicks;

    /**
     * Game time of the last venom burst; not serialized and not copied. It starts far enough in
     * the past for the first hit to release venom, without overflowing the interval check.
     */
    public transient long lastVenomTime = Long.MIN_VALUE / 2;

    public WanAncientBeastsVenomTrait() {
        this.type = "traitWanAncientBeastsVenom";
    }

    @Override
    public void addHooks() {
        // This default is only set when the field is left unset in the configuration.
        if (this.minIntervalTicks == null) this.minIntervalTicks = 10;
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        // Passive — nothing to do per tick.
    }

    @Override
    public WanAncientBeastsVenomTrait copy() {
        // Only the interval and the hidden flag are copied, so a copy starts with no burst
        // recorded.
        WanAncientBeastsVenomTrait copy = new WanAncientBeastsVenomTrait();
        copy.minIntervalTicks = minIntervalTicks;
        copy.hidden = hidden;
        return copy;
    }
}
