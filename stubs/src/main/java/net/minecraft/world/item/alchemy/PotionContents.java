// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.item.alchemy;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record PotionContents(Optional<Holder<Potion>> potion) {
    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion));
    }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.setPotionContents(new PotionContents(potion));
        return stack;
    }

    public String getName(String prefix) {
        return prefix + this.potion.map(holder -> holder.value().getName()).orElse("empty");
    }

    public Iterable<net.minecraft.world.effect.MobEffectInstance> getAllEffects() {
        // Only the potion's own effects; the game adds the contents' custom effects too.
        return this.potion.map(holder -> holder.value().getEffects()).orElse(java.util.List.of());
    }
}
