// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluid;

/**
 * A block of still fluid.
 */
public class LiquidBlock extends Block {
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid, float destroySpeed) {
        super(destroySpeed);
        this.fluid = fluid;
    }

    public Fluid getFluid() {
        return this.fluid;
    }
}
