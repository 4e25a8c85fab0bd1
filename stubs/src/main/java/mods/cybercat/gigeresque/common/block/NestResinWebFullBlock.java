// Stand-in for Gigeresque (not its code): a full block of nest resin. It is solid, slows what is
// inside it, and eggmorphs a player caught in it.
package mods.cybercat.gigeresque.common.block;

import mods.cybercat.gigeresque.CommonMod;
import mods.cybercat.gigeresque.common.status.effect.GigStatusEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class NestResinWebFullBlock extends Block {
    public NestResinWebFullBlock() {
        super(1.0F);
    }

    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        entity.setDeltaMovement(entity.getDeltaMovement().scale(0.25));
        if (entity instanceof Player player) {
            this.handleEggMorphingForPlayer(player, state, pos, entity, level);
        }
    }

    public void handleEggMorphingForPlayer(Player player, BlockState state, BlockPos pos, Entity sourceEntity, Level level) {
        if (!level.isClientSide && !player.isCreative() && !player.hasEffect(GigStatusEffects.EGGMORPHING)) {
            player.addEffect(new MobEffectInstance(GigStatusEffects.EGGMORPHING, (int) CommonMod.config.getEggmorphTickTimer(), 0));
        }
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }
}
