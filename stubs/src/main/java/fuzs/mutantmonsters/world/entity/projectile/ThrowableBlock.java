// Stand-in for Mutant Monsters (not its code): a block thrown by a mutant. It flies as the host's
// projectiles do, heavier, and hurts what it hits.
package fuzs.mutantmonsters.world.entity.projectile;

import fuzs.mutantmonsters.init.ModEntityTypes;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import standin.mods.ModProjectile;

public class ThrowableBlock extends ModProjectile {
    private BlockState blockState = Blocks.STONE.defaultBlockState();
    @Nullable
    private EntityType<?> ownerType;
    private boolean held;

    public ThrowableBlock(EntityType<? extends ThrowableBlock> type, Level level) {
        super(type, level, 4.0F);
    }

    public ThrowableBlock(double x, double y, double z, LivingEntity owner) {
        this(ModEntityTypes.THROWABLE_BLOCK_ENTITY_TYPE.value(), owner.level());
        this.setOwner(owner);
        this.ownerType = owner.getType();
        this.setPos(x, y, z);
    }

    /**
     * A block falls faster than the host's light projectiles.
     */
    @Override
    protected double getDefaultGravity() {
        return 0.06;
    }

    private void setHeld(boolean held) {
        this.held = held;
    }
}
