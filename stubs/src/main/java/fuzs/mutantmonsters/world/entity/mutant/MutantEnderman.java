// Stand-in for Mutant Monsters (not its code): the mutant enderman keeps the blocks in its hands,
// its active arm, teleport target and clone state as they are set; its scream (entity event 0)
// shakes the view of the entities around it.
package fuzs.mutantmonsters.world.entity.mutant;

import fuzs.mutantmonsters.world.entity.AnimatedEntity;
import fuzs.mutantmonsters.world.entity.EntityAnimation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import standin.mods.AnimatedMob;

public class MutantEnderman extends AnimatedMob implements AnimatedEntity {
    public static final EntityAnimation TELEPORT_ANIMATION = new EntityAnimation("teleport");
    public static final EntityAnimation THROW_ANIMATION = new EntityAnimation("throw");
    public static final EntityAnimation SCREAM_ANIMATION = new EntityAnimation("scream");
    public static final EntityAnimation TELESMASH_ANIMATION = new EntityAnimation("telesmash");
    private static final EntityDataAccessor<Boolean> CLONE = new EntityDataAccessor<>();
    private final int[] heldBlocks = new int[4];
    private final int[] heldBlockTicks = new int[4];
    private int activeArm;
    @Nullable
    private BlockPos teleportPosition;

    public MutantEnderman(EntityType<? extends MutantEnderman> type, Level level) {
        super(type, level);
    }

    /**
     * Hurts every other living entity within two blocks of the one that teleports.
     */
    public static void teleportAttack(LivingEntity attacker) {
        for (LivingEntity entity : attacker.level().getEntitiesOfClass(LivingEntity.class, attacker.getBoundingBox().inflate(2.0),
                entity -> entity != attacker && entity.isAlive())) {
            entity.hurt(attacker.damageSources().mobAttack(attacker), 4.0F);
        }
    }

    /**
     * A breakable solid block outside the immune tag can be held.
     */
    public static boolean canBlockBeHeld(Level level, BlockPos pos, BlockState state, TagKey<Block> immuneTag) {
        return !state.isAir() && state.getFluidState().isEmpty() && state.getDestroySpeed(level, pos) >= 0.0F
                && !BuiltInRegistries.BLOCK.wrapAsHolder(state.getBlock()).is(immuneTag);
    }

    @Override
    public void setAnimation(EntityAnimation animation) {
        super.setAnimation(animation);
    }

    public int getHeldBlock(int index) {
        return this.heldBlocks[index];
    }

    public void setHeldBlock(int index, int blockId, int ticks) {
        this.heldBlocks[index] = blockId;
        this.heldBlockTicks[index] = ticks;
    }

    private void setActiveArm(int activeArm) {
        this.activeArm = activeArm;
    }

    private void setTeleportPosition(@Nullable BlockPos teleportPosition) {
        this.teleportPosition = teleportPosition;
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (id == 0) {
            this.updateScreamEntities();
        } else {
            super.handleEntityEvent(id);
        }
    }

    private void updateScreamEntities() {
        for (Entity entity : this.level().getEntities(this, this.getBoundingBox().inflate(20.0, 12.0, 20.0))) {
            entity.setXRot(entity.getXRot() + (this.getRandom().nextFloat() - 0.5F) * 20.0F);
        }
    }
}
