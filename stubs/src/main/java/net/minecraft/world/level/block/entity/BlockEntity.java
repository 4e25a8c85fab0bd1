// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.block.entity;

/** The state a placed block keeps beside its block state. */
public abstract class BlockEntity {
    /** Marks the state as changed, to be saved; the stand-in saves no blocks. */
    public void setChanged() {
    }
}
