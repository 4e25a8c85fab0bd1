// Stand-in for Gigeresque (not its code): which living things can host a facehugger, and putting
// a carried host into a free block of the nest around an alien.
package mods.cybercat.gigeresque.common.util;

import mods.cybercat.gigeresque.common.entity.AlienEntity;
import mods.cybercat.gigeresque.common.status.effect.GigStatusEffects;
import mods.cybercat.gigeresque.common.tags.GigTags;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class GigEntityUtils {
    public static boolean faceHuggerTest(LivingEntity target) {
        return target.isAlive() && !target.getType().is(GigTags.GIG_ALIENS) && !target.hasEffect(GigStatusEffects.IMPREGNATION);
    }

    public static boolean placeInNest(ServerLevel level, AlienEntity alien, LivingEntity host) {
        BlockPos at = alien.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(at.offset(-2, 0, -2), at.offset(2, 1, 2))) {
            if (level.getBlockState(pos).is(GigTags.NEST_BLOCKS) && level.getEntitiesOfClass(LivingEntity.class, new AABB(pos)).isEmpty()) {
                host.stopRiding();
                host.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                return true;
            }
        }
        return false;
    }
}
