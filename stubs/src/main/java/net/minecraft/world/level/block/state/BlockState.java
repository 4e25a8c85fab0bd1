// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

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

    public boolean blocksMotion() {
        return !this.isAir() && this.block != Blocks.WATER && this.block != Blocks.COBWEB;
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return this.block.defaultDestroyTime();
    }

    /** Whether the face can hold a block on it: the stand-in's solid blocks are full cubes. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        return this.blocksMotion();
    }

    @Override
    public String toString() {
        return this.block.toString();
    }
}
