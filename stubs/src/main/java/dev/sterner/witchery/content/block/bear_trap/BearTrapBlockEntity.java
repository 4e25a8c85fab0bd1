// Stand-in for Witchery (not its code): a bear trap's state, open (armed) or shut.
package dev.sterner.witchery.content.block.bear_trap;

import net.minecraft.world.level.block.entity.BlockEntity;

public class BearTrapBlockEntity extends BlockEntity {
    private boolean open;

    public void setOpen(boolean open) {
        this.open = open;
    }
}
