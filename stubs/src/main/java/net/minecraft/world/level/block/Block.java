// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block with one state. The states are numbered in the order their blocks were made, air first.
 */
public class Block implements ItemLike {
    private static final List<BlockState> STATES = new ArrayList<>();
    private final float destroySpeed;
    private final BlockState defaultState;

    public Block(float destroySpeed) {
        this.destroySpeed = destroySpeed;
        this.defaultState = new BlockState(this);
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

    public float defaultDestroyTime() {
        return this.destroySpeed;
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
