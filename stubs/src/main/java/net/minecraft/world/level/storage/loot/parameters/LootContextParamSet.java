// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

/**
 * The values a kind of loot roll must be given.
 */
public record LootContextParamSet(Set<LootContextParam<?>> required) {
}
