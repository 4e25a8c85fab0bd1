// Stand-in for Wan's Ancient Beasts (not its code): the tags the morph mod reads; their members
// are in the stand-in's data.
package net.wanmine.wab.init.data;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.block.Block;

public class WabTags {
    public static class DamageTypes {
        public static final TagKey<DamageType> SPIKE_TRIGGER = TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("wan_ancient_beasts", "spike_trigger"));
    }

    public static class Blocks {
        public static final TagKey<Block> BEAST_DESTROY = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("wan_ancient_beasts", "beast_destroy"));
    }
}
