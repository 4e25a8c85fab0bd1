// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSets {
    public static final LootContextParamSet PIGLIN_BARTER = new LootContextParamSet(Set.of(LootContextParams.THIS_ENTITY));
}
