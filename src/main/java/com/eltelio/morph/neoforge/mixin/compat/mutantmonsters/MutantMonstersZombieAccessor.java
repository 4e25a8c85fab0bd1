/*
 * Casting a MutantZombie to this interface calls its setters for remaining lives and for the
 * throw-attack hit and finished flags.
 */
package com.eltelio.morph.neoforge.mixin.compat.mutantmonsters;

import fuzs.mutantmonsters.world.entity.mutant.MutantZombie;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes MutantZombie's remaining lives and throw-attack state setters. */
@Mixin(MutantZombie.class)
public interface MutantMonstersZombieAccessor {

    @Invoker("setRemainingLives")
    void morph$setRemainingLives(int value);

    @Invoker("setThrowAttackHit")
    void morph$setThrowAttackHit(boolean value);

    @Invoker("setThrowAttackFinished")
    void morph$setThrowAttackFinished(boolean value);

}
