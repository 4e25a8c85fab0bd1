/*
 * Exposes the Surfer's private oxygen counter for reading and writing; Mixin applies this
 * interface to Surfer, so callers cast to it.
 */
package com.eltelio.morph.neoforge.mixin.compat.wanancientbeasts;

import net.wanmine.wab.entity.Surfer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Surfer access to the {@code oxygen} counter. */
@Mixin(Surfer.class)
public interface WanAncientBeastsSurferAccessor {

    @Accessor("oxygen")
    int morph$getOxygen();

    @Accessor("oxygen")
    void morph$setOxygen(int oxygen);
}
