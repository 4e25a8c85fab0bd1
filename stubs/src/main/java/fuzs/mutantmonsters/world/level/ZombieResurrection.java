// Stand-in for Mutant Monsters (not its code): where and as what zombies rise from the ground.
package fuzs.mutantmonsters.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

public final class ZombieResurrection {
    private ZombieResurrection() {
    }

    /**
     * The y of the highest solid block with two free blocks above it, within the range above and
     * below y in that column; -1 when there is none. The flag is not used by the stand-in.
     */
    public static int getSuitableGround(Level level, int x, int y, int z, int range, boolean flag) {
        for (int groundY = y + range; groundY >= y - range; groundY--) {
            BlockPos ground = new BlockPos(x, groundY, z);
            if (level.getBlockState(ground).blocksMotion() && level.isEmptyBlock(ground.above()) && level.isEmptyBlock(ground.above(2))) {
                return groundY;
            }
        }
        return -1;
    }

    /**
     * The stand-in has one biome, where plain zombies rise.
     */
    public static EntityType<? extends Zombie> getZombieByLocation(Level level, BlockPos pos) {
        return EntityType.ZOMBIE;
    }
}
