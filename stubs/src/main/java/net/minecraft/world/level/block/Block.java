// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A block. Its default states are numbered in the order their blocks were made, air first.
 */
public class Block implements ItemLike {
    public static final int UPDATE_ALL = 3;
    private static final List<BlockState> STATES = new ArrayList<>();

    private final float destroySpeed;
    private BlockState defaultState;
    protected final boolean hasCollision;

    public Block(float destroySpeed) {
        this(destroySpeed, true);
    }

    public Block(float destroySpeed, boolean hasCollision) {
        this.destroySpeed = destroySpeed;
        this.hasCollision = hasCollision;
        this.defaultState = new BlockState(this, Map.of());
        STATES.add(this.defaultState);
    }

    public static int getId(BlockState state) {
        return Math.max(0, STATES.indexOf(state));
    }

    public static BlockState stateById(int id) {
        return id > 0 && id < STATES.size() ? STATES.get(id) : Blocks.AIR.defaultBlockState();
    }

    public BlockState defaultBlockState() {
        return this.defaultState;
    }

    protected final void registerDefaultState(BlockState state) {
        STATES.set(STATES.indexOf(this.defaultState), state);
        this.defaultState = state;
    }

    public float defaultDestroyTime() {
        return this.destroySpeed;
    }

    public boolean hasCollision() {
        return this.hasCollision;
    }

    /**
     * Called each tick for each entity whose box is in the block.
     */
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.blocksMotion() ? Shapes.block() : Shapes.empty();
    }

    /**
     * The item of the same name, or air for a block without one.
     */
    @Override
    public Item asItem() {
        return BuiltInRegistries.ITEM.getOptional(BuiltInRegistries.BLOCK.getKey(this)).orElse(Items.AIR);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
