// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public interface BiomeTags {
    TagKey<Biome> SNOW_GOLEM_MELTS = TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("snow_golem_melts"));
}
