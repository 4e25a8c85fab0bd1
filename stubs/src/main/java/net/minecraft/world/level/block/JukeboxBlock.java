// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A jukebox: its state tells whether it holds a record, and so plays.
 */
public class JukeboxBlock extends Block {
    public static final BooleanProperty HAS_RECORD = BooleanProperty.create("has_record");

    public JukeboxBlock(float destroySpeed) {
        super(destroySpeed);
        this.registerDefaultState(this.defaultBlockState().setValue(HAS_RECORD, false));
    }
}
