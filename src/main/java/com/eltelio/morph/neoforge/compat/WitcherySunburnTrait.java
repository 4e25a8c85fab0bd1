/*
 * Applies the inherited sunburn except in dimensions listed in Witchery's vampire sun-safe config.
 * The tick runs only on the server and at most once per game tick, then checks the current
 * dimension and otherwise hands off to SunburnTrait.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.SunburnTrait;

import dev.sterner.witchery.Config;

import java.util.List;

/** Sunburn that stops in Witchery&rsquo;s configured sun-safe vampire dimensions. */
public class WitcherySunburnTrait extends SunburnTrait {

    public WitcherySunburnTrait() {
        this.type = "traitWitcherySunburn";
    }

    private transient long lastTick = Long.MIN_VALUE;

    @Override
    public void tick(float accumulatedStrength) {
        if (this.player == null || this.player.level().isClientSide) return;
        // Only the first call of a game tick may act.
        long time = this.player.level().getGameTime();
        // A repeated call within the same game tick returns here, so the inherited burn is not
        // applied twice.
        if (time == this.lastTick) return;
        this.lastTick = time;
        if (isSunSafeDimension()) return;
        super.tick(accumulatedStrength);
    }

    private boolean isSunSafeDimension() {
        try {
            // The dimension is matched by its "namespace:path" id string.
            List<String> sunSafeDimensions = (List) Config.INSTANCE.getVAMPIRE_SUN_SAFE_DIMENSIONS().get();
            return sunSafeDimensions != null
                    && sunSafeDimensions.contains(this.player.level().dimension().location().toString());
        } catch (LinkageError | RuntimeException configNotLoaded) {
            // If the Witchery config is missing or fails, the player still burns.
            return false;
        }
    }

    @Override
    public WitcherySunburnTrait copy() {
        // lastTick is not copied, so the copy acts on its first tick.
        WitcherySunburnTrait copy = new WitcherySunburnTrait();
        copy.type = this.type;
        copy.childrenAreImmune = this.childrenAreImmune;
        copy.hidden = this.hidden;
        return copy;
    }
}
