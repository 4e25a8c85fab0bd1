// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.alchemy.PotionContents;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    @Nullable
    private PotionContents potionContents;

    public ItemStack(ItemLike item) {
        this(item.asItem(), 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return this.isEmpty() ? Items.AIR : this.item;
    }

    public boolean isEmpty() {
        return this == EMPTY || this.item == Items.AIR || this.count <= 0;
    }

    public int getCount() {
        return this.isEmpty() ? 0 : this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    /**
     * Takes up to the amount off this stack into a new one.
     */
    public ItemStack split(int amount) {
        int count = Math.min(amount, this.getCount());
        if (count <= 0) {
            return EMPTY;
        }
        ItemStack taken = this.copy();
        taken.setCount(count);
        this.shrink(count);
        return taken;
    }

    public boolean is(Item item) {
        return this.getItem() == item;
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.wrapAsHolder(this.getItem()).is(tag);
    }

    public boolean is(Holder<Item> item) {
        return this.getItem() == item.value();
    }

    @Nullable
    public PotionContents getPotionContents() {
        return this.potionContents;
    }

    public void setPotionContents(@Nullable PotionContents contents) {
        this.potionContents = contents;
    }

    public Component getHoverName() {
        // No custom name exists here, so the name comes from the potion or the item; in the game a
        // name set on the stack wins.
        if (this.potionContents != null) {
            return Component.translatable(this.potionContents.getName(this.getItem().getDescriptionId() + ".effect."));
        }
        return Component.translatable(this.getItem().getDescriptionId());
    }

    public ItemStack copy() {
        if (this.isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(this.item, this.count);
        copy.potionContents = this.potionContents;
        return copy;
    }

    @Override
    public String toString() {
        return this.getCount() + " " + this.getItem();
    }
}
