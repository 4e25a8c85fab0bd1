// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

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

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(this.block).is(tag);
    }

    public boolean isAir() {
        return this.block == Blocks.AIR;
    }

    public boolean blocksMotion() {
        return !this.isAir() && this.block != Blocks.WATER && this.block != Blocks.COBWEB && this.block.hasCollision();
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.block.getCollisionShape(this, level, pos, context);
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return this.block.defaultDestroyTime();
    }

    @Override
    public String toString() {
        return this.block.toString();
    }
}
