// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/**
 * A particle drawn from a block's texture.
 */
public record BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) implements ParticleOptions {
    @Override
    public ParticleType<BlockParticleOption> getType() {
        return this.type;
    }
}
