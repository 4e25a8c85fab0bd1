/*
 * Setters only for ThrowableBlock: direct writes to the blockState and ownerType fields and an
 * invoker for setHeld.
 */
package com.eltelio.morph.neoforge.mixin.compat.mutantmonsters;

import fuzs.mutantmonsters.world.entity.projectile.ThrowableBlock;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Sets ThrowableBlock's block state, owner type and held flag. */
@Mixin(ThrowableBlock.class)
public interface MutantMonstersThrowableBlockAccessor {

    /**
     * Writes the field directly rather than calling a method of ThrowableBlock.
     */
    @Accessor("blockState")
    void morph$setBlockState(BlockState value);

    @Accessor("ownerType")
    void morph$setOwnerType(EntityType<?> value);

    @Invoker("setHeld")
    void morph$setHeld(boolean value);
}
