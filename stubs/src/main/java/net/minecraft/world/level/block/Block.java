// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    public static final int UPDATE_ALL = 3;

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
    }

    public BlockState defaultBlockState() {
        return this.defaultState;
    }

    protected final void registerDefaultState(BlockState state) {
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

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
