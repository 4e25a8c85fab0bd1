// Stand-in for Witchery (not its code): the bear trap block, which holds its trap's state.
package dev.sterner.witchery.content.block.bear_trap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BearTrapBlock extends Block implements EntityBlock {
    public BearTrapBlock() {
        super(1.0F);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BearTrapBlockEntity();
    }
}
