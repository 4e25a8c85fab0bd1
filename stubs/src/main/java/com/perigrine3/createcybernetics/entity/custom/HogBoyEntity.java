// Stand-in for Create Cybernetics (not its code): the hog boy, the gang member who barters, and
// the loot table his barters roll.
package com.perigrine3.createcybernetics.entity.custom;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

public class HogBoyEntity extends AbstractCyberPiglinGangEntity {
    public static final ResourceKey<LootTable> HOGBOY_BARTERING = ResourceKey.create(Registries.LOOT_TABLE,
            ResourceLocation.fromNamespaceAndPath("createcybernetics", "gameplay/hogboy_bartering"));

    public HogBoyEntity(EntityType<? extends HogBoyEntity> type, Level level) {
        super(type, level);
    }
}
