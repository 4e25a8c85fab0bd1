// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Items {
    public static final Item AIR = register("air");
    public static final Item STONE = register("stone");
    public static final Item DIRT = register("dirt");
    public static final Item STICK = register("stick");
    public static final Item IRON_SWORD = register("iron_sword");
    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item BOW = register("bow");
    public static final Item CROSSBOW = register("crossbow");
    public static final Item TRIDENT = register("trident");
    public static final Item ARROW = register("arrow");
    public static final Item SHIELD = Registry.register(BuiltInRegistries.ITEM, "shield", new ShieldItem());
    public static final Item POTION = register("potion");
    public static final Item SPLASH_POTION = register("splash_potion");
    public static final Item LINGERING_POTION = register("lingering_potion");
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final Item ROTTEN_FLESH = register("rotten_flesh");
    public static final Item BONE = register("bone");
    public static final Item GUNPOWDER = register("gunpowder");
    public static final Item STRING = register("string");
    public static final Item ENDER_PEARL = register("ender_pearl");
    public static final Item SNOWBALL = register("snowball");
    public static final Item EGG = register("egg");
    public static final Item GOLD_INGOT = register("gold_ingot");

    /**
     * Every item here is a bare Item with no use behaviour; in the game bows, swords, potions and
     * others are their own subclasses.
     */
    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, name, new Item());
    }
}
