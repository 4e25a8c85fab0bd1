/*
 * Three HEAD injections into Gigeresque's full nest resin web block share one test,
 * GigeresqueMorphs.isXeno, and each either cancels or overrides the result when it passes.
 * Entities that fail the test reach the block's own logic unchanged.
 */
package com.eltelio.morph.neoforge.mixin.compat.gigeresque;

import com.eltelio.morph.neoforge.compat.GigeresqueMorphs;

import mods.cybercat.gigeresque.common.block.NestResinWebFullBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Xeno morphs ignore nest resin: no entity-inside effects, no egg morphing and no collision.
@Mixin(NestResinWebFullBlock.class)
public abstract class GigeresqueNestResinWebFullBlockMixin {

    /**
     * Cancelling here skips everything the block does to an entity standing inside it.
     */
    @Inject(method = "entityInside", at = @At("HEAD"), cancellable = true)
    private void morph$xenoIgnoresResin(BlockState state, Level level, BlockPos pos, Entity entity, CallbackInfo ci) {
        if (GigeresqueMorphs.isXeno(entity)) {
            ci.cancel();
        }
    }

    /**
     * The test is made on the player being egg-morphed, not on sourceEntity.
     */
    @Inject(method = "handleEggMorphingForPlayer", at = @At("HEAD"), cancellable = true)
    private void morph$xenoNotEggmorphed(Player player, BlockState state, BlockPos pos, Entity sourceEntity, Level level, CallbackInfo ci) {
        if (GigeresqueMorphs.isXeno(player)) {
            ci.cancel();
        }
    }

    /**
     * An empty shape makes the block non-solid only for this caller; other contexts keep the
     * block's normal shape.
     */
    @Inject(method = "getCollisionShape", at = @At("HEAD"), cancellable = true)
    private void morph$xenoPassesResin(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context, CallbackInfoReturnable<VoxelShape> cir) {
        // Contexts that are not EntityCollisionContext have no entity to test and fall through to
        // the normal shape.
        if (context instanceof EntityCollisionContext entityContext && GigeresqueMorphs.isXeno(entityContext.getEntity())) {
            cir.setReturnValue(Shapes.empty());
        }
    }
}
