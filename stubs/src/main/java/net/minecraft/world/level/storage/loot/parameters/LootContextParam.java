// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

/**
 * A named value a loot roll is given, of type T.
 */
public record LootContextParam<T>(ResourceLocation name) {
}
