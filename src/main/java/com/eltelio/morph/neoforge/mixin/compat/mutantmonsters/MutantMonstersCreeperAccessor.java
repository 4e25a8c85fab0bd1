/*
 * Casting a MutantCreeper to this interface calls its charged, jump-attacking and charging setters
 * and reads or writes its jumpTick field.
 */
package com.eltelio.morph.neoforge.mixin.compat.mutantmonsters;

import fuzs.mutantmonsters.world.entity.mutant.MutantCreeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes MutantCreeper's charge and jump-attack state. */
@Mixin(MutantCreeper.class)
public interface MutantMonstersCreeperAccessor {

    @Invoker("setCharged")
    void morph$setCharged(boolean value);

    @Invoker("setJumpAttacking")
    void morph$setJumpAttacking(boolean value);

    @Invoker("setCharging")
    void morph$setCharging(boolean value);

    /**
     * Getter and setter share the jumpTick field name; Mixin tells them apart by signature.
     */
    @Accessor("jumpTick")
    int morph$getJumpTick();

    @Accessor("jumpTick")
    void morph$setJumpTick(int value);
}
