/*
 * Exposes the Soarer's private flapTick counter for reading and writing; Mixin applies this
 * interface to Soarer, so callers cast to it.
 */
package com.eltelio.morph.neoforge.mixin.compat.wanancientbeasts;

import net.wanmine.wab.entity.Soarer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Soarer access to the {@code flapTick} counter. */
@Mixin(Soarer.class)
public interface WanAncientBeastsSoarerAccessor {

    @Accessor("flapTick")
    int morph$getFlapTick();

    @Accessor("flapTick")
    void morph$setFlapTick(int flapTick);
}
