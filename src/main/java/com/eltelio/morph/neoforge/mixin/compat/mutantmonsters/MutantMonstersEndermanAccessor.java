/*
 * Casting a MutantEnderman to this interface calls its active-arm and teleport-position setters;
 * the static method returns the CLONE entity-data key.
 */
package com.eltelio.morph.neoforge.mixin.compat.mutantmonsters;

import fuzs.mutantmonsters.world.entity.mutant.MutantEnderman;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes MutantEnderman's active arm, teleport position and clone data key. */
@Mixin(MutantEnderman.class)
public interface MutantMonstersEndermanAccessor {

    @Invoker("setActiveArm")
    void morph$setActiveArm(int arm);

    /**
     * The position is nullable, so a null is passed on to the setter as is.
     */
    @Invoker("setTeleportPosition")
    void morph$setTeleportPosition(@Nullable BlockPos teleportPosition);

    @Accessor("CLONE")
    static EntityDataAccessor<Boolean> morph$getCloneKey() {
        // Never runs; Mixin replaces it with a read of the static CLONE key.
        throw new AssertionError();
    }
}
