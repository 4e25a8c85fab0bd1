package com.eltelio.morph.neoforge.mixin.compat.wanancientbeasts;

import net.wanmine.wab.entity.Toxlacanth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Toxlacanth write access to the {@code toxicGasTick} counter. */
@Mixin(Toxlacanth.class)
public interface WanAncientBeastsToxlacanthAccessor {

    /**
     * This is write-only, with no getter, so the current value cannot be read here.
     */
    @Accessor("toxicGasTick")
    void morph$setToxicGasTick(int toxicGasTick);
}
