// Stand-in for Wan's Ancient Beasts (not its code): the reinforced shield and the raider horn.
package net.wanmine.wab.init.world;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.wanmine.wab.item.RaiderHorn;
import net.wanmine.wab.item.ReinforcedShield;

public class WabItems {
    public static final DeferredRegister<Item> DEF_REG = DeferredRegister.create(BuiltInRegistries.ITEM, "wan_ancient_beasts");
    public static final DeferredHolder<Item, ReinforcedShield> REINFORCED_SHIELD = DEF_REG.register("reinforced_shield", ReinforcedShield::new);
    public static final DeferredHolder<Item, RaiderHorn> FEARSOME_HORN = DEF_REG.register("fearsome_horn", RaiderHorn::new);
}
