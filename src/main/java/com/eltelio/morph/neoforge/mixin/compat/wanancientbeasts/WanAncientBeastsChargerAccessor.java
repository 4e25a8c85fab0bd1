package com.eltelio.morph.neoforge.mixin.compat.wanancientbeasts;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.wanmine.wab.entity.Charger;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Charger state: the {@code ATTACKING} and {@code IS_AGGRESSIVE} synced data keys and the
 * {@code tickLeft} counter.
 */
@Mixin(Charger.class)
public interface WanAncientBeastsChargerAccessor {

    /**
     * The name must match the Charger field exactly.
     */
    @Accessor("tickLeft")
    void morph$setTickLeft(int tickLeft);

    @Accessor("tickLeft")
    int morph$getTickLeft();

    @Accessor("ATTACKING")
    static EntityDataAccessor<Boolean> morph$attacking() {
        // Mixin swaps in the static field read, so this throw runs only if the accessor was never
        // applied.
        throw new AssertionError();
    }

    @Accessor("IS_AGGRESSIVE")
    static EntityDataAccessor<Boolean> morph$aggressive() {
        throw new AssertionError();
    }
}
