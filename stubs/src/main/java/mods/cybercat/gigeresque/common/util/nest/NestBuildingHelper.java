// Stand-in for Gigeresque (not its code): an alien's nest is a two-high ring of resin around the
// spot, in the open blocks there.
package mods.cybercat.gigeresque.common.util.nest;

import mods.cybercat.gigeresque.common.block.GigBlocks;
import mods.cybercat.gigeresque.common.entity.AlienEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import standin.host.Out;

public class NestBuildingHelper {
    public static boolean tryBuildNestAround(ServerLevel level, BlockPos center, AlienEntity alien) {
        int built = 0;
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-1, 0, -1), center.offset(1, 1, 1))) {
            if ((pos.getX() != center.getX() || pos.getZ() != center.getZ()) && level.getBlockState(pos).isAir()
                    && level.setBlockAndUpdate(pos, GigBlocks.NEST_RESIN_WEB_FULL.get().defaultBlockState())) {
                built++;
            }
        }
        Out.print("server", "nest of " + built + " resin blocks around " + center);
        return built > 0;
    }
}
