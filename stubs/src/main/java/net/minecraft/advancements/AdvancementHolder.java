// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Advancement value) {
}
