// Stand-in for Witchery (not its code): the mod's entry point registers its mobs, projectiles,
// the bear trap block and the huntsman spear item.
package dev.sterner.witchery;

import dev.sterner.witchery.content.block.bear_trap.BearTrapBlock;
import dev.sterner.witchery.core.registry.WitcheryEntityTypes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("witchery")
public class Witchery {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, "witchery");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "witchery");
    public static final DeferredHolder<Block, BearTrapBlock> BEAR_TRAP = BLOCKS.register("bear_trap", BearTrapBlock::new);
    public static final DeferredHolder<Item, Item> HUNTSMAN_SPEAR = ITEMS.register("huntsman_spear", Item::new);

    public Witchery(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        WitcheryEntityTypes.ENTITY_TYPES.register(modBus);
    }
}
