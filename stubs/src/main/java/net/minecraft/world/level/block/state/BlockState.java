// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A block with the values of its properties.
 */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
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

    /**
     * Throws for a property the block does not have.
     */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = this.values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + this.block);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> values = new HashMap<>(this.values);
        values.put(property, value);
        return new BlockState(this.block, values);
    }

    public boolean isAir() {
        return this.block == Blocks.AIR;
    }

    /**
     * Air, water, cobwebs and blocks without collision (a thin snow layer) let entities through.
     */
    public boolean blocksMotion() {
        return !this.isAir() && this.block != Blocks.WATER && this.block != Blocks.COBWEB && this.block.hasCollision();
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.block.getCollisionShape(this, level, pos, context);
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return this.block.defaultDestroyTime();
    }

    /** Whether the face can hold a block on it: the stand-in's solid blocks are full cubes. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        return this.blocksMotion();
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

    /** Its collision shape for no entity in particular. */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return this.getCollisionShape(level, pos, CollisionContext.empty());
    }

    @Override
    public String toString() {
        return this.block.toString();
    }
}
