// Stand-in for Gigeresque (not its code): the tags the morph mod checks; their members are in the
// stand-in's data.
package mods.cybercat.gigeresque.common.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public class GigTags {
    public static final TagKey<EntityType<?>> GIG_ALIENS = TagKey.create(Registries.ENTITY_TYPE, id("gig_aliens"));
    public static final TagKey<EntityType<?>> XENO_EXECUTE_BLACKLIST = TagKey.create(Registries.ENTITY_TYPE, id("xeno_execute_blacklist"));
    public static final TagKey<Block> WEAK_BLOCKS = TagKey.create(Registries.BLOCK, id("weak_blocks"));
    public static final TagKey<Block> NEST_BLOCKS = TagKey.create(Registries.BLOCK, id("nest_blocks"));

    private static ResourceLocation id(String name) {
        return ResourceLocation.fromNamespaceAndPath("gigeresque", name);
    }
}
