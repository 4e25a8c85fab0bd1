// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the morph mod and its host use.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * The item slots of something that holds items.
 */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /**
     * Takes up to the amount out of the slot; a simulation only tells what would be taken.
     */
    ItemStack extractItem(int slot, int amount, boolean simulate);
}
