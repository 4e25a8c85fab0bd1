// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    private final float destroySpeed;
    private BlockState defaultState;

    public Block(float destroySpeed) {
        this.destroySpeed = destroySpeed;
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

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
