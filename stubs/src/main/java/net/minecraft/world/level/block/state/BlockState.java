// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return this.block;
    }

    public boolean is(Block block) {
        return this.block == block;
    }

    public boolean isAir() {
        return this.block == Blocks.AIR;
    }

    /**
     * A thin snow layer has no collision, as in the game.
     */
    public boolean blocksMotion() {
        return !this.isAir() && this.block != Blocks.WATER && this.block != Blocks.COBWEB && this.block != Blocks.SNOW;
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return this.block.defaultDestroyTime();
    }

    public SoundType getSoundType() {
        return SoundType.STONE;
    }

    public FluidState getFluidState() {
        return (this.block instanceof LiquidBlock liquid ? liquid.getFluid() : Fluids.EMPTY).defaultFluidState();
    }

    /**
     * Air and fluids give way to a block placed into them.
     */
    public boolean canBeReplaced() {
        return this.isAir() || !this.getFluidState().isEmpty();
    }

    /**
     * Snow needs a solid block below; every other block stands anywhere.
     */
    public boolean canSurvive(BlockGetter level, BlockPos pos) {
        return this.block != Blocks.SNOW || level.getBlockState(pos.below()).blocksMotion();
    }

    @Override
    public String toString() {
        return this.block.toString();
    }
}
