// Stand-in for Gigeresque (not its code): the nest resin and the pools of acid and goo that the
// morph mod's helpers place; the pools have no collision.
package mods.cybercat.gigeresque.common.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class GigBlocks {
    public static final DeferredRegister<Block> DEF_REG = DeferredRegister.create(BuiltInRegistries.BLOCK, "gigeresque");
    public static final DeferredHolder<Block, NestResinWebFullBlock> NEST_RESIN_WEB_FULL = DEF_REG.register("nest_resin_web_full", NestResinWebFullBlock::new);
    public static final DeferredHolder<Block, Block> ACID = DEF_REG.register("acid", () -> new Block(0.0F, false));
    public static final DeferredHolder<Block, Block> GOO = DEF_REG.register("goo", () -> new Block(0.0F, false));
}
