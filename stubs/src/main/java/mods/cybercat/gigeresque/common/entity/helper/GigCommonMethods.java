// Stand-in for Gigeresque (not its code): pools of goo or acid on open ground beside an entity,
// and a cloud of spores that poisons the living things around a spot.
package mods.cybercat.gigeresque.common.entity.helper;

import mods.cybercat.gigeresque.common.block.GigBlocks;
import mods.cybercat.gigeresque.common.tags.GigTags;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import standin.host.Out;

public class GigCommonMethods {
    public static void generateGooBlood(Entity entity, BlockPos pos, int xOffset, int zOffset) {
        pool(entity.level(), pos.offset(xOffset, 0, zOffset), GigBlocks.GOO.get());
    }

    public static void generateAcidPool(Entity entity, BlockPos pos, int xOffset, int zOffset) {
        pool(entity.level(), pos.offset(xOffset, 0, zOffset), GigBlocks.ACID.get());
    }

    private static void pool(Level level, BlockPos pos, Block block) {
        if (level.getBlockState(pos).isAir() && level.getBlockState(pos.below()).blocksMotion()) {
            level.setBlockAndUpdate(pos, block.defaultBlockState());
            Out.print("server", block + " at " + pos);
        }
    }

    public static void generateSporeCloud(Entity entity, BlockPos pos, int xOffset, int zOffset, float radius) {
        Vec3 center = pos.offset(xOffset, 0, zOffset).getCenter();
        Out.print("server", "spore cloud of radius " + radius + " at " + center);
        for (LivingEntity living : entity.level().getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(radius),
                e -> e != entity && !e.getType().is(GigTags.GIG_ALIENS) && e.distanceToSqr(center) <= radius * radius)) {
            living.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0), entity);
        }
    }
}
