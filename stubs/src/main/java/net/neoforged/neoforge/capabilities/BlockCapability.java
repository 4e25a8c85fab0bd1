// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the morph mod and its host use.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;

/**
 * Something a block can offer, such as its item slots, asked for with a context (often a side).
 */
public record BlockCapability<T, C>(ResourceLocation name) {
}
