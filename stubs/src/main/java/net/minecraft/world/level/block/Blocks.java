// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block AIR = register("air", 0.0F);
    public static final Block STONE = register("stone", 1.5F);
    public static final Block DIRT = register("dirt", 0.5F);
    public static final Block GRASS_BLOCK = register("grass_block", 0.6F);
    public static final Block BEDROCK = register("bedrock", -1.0F);
    public static final Block OBSIDIAN = register("obsidian", 50.0F);
    public static final Block COBWEB = register("cobweb", 4.0F);
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, 100.0F));
    public static final Block JUKEBOX = register("jukebox", new JukeboxBlock(2.0F));
    /**
     * Lava is a plain block here, with no collision and no fluid; in Minecraft it is a liquid
     * block that holds lava.
     */
    public static final Block LAVA = register("lava", new Block(100.0F, false));
    public static final Block SNOW = register("snow", new Block(0.1F, false));
    public static final Block ICE = register("ice", new Block(0.5F));
    public static final Block FROSTED_ICE = register("frosted_ice", new Block(0.5F));

    private static Block register(String name, float destroySpeed) {
        return register(name, new Block(destroySpeed));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
