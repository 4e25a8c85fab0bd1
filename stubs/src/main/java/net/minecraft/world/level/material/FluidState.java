// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

/**
 * The fluid in a block. The stand-in's fluids are still sources; it has no flowing levels.
 */
public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.wrapAsHolder(this.type).is(tag);
    }

    public boolean is(Fluid fluid) {
        return this.type == fluid;
    }

    public boolean isEmpty() {
        return this.type == Fluids.EMPTY;
    }

    public boolean isSource() {
        return !this.isEmpty();
    }
}
