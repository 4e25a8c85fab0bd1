/*
 * Applies snow golem behaviour to the morphed player on each server tick. First it deals periodic
 * fire damage in ultra-warm dimensions or in biomes tagged as melting snow golems. Then, only when
 * the player may build and mob griefing is on (or not required), it freezes nearby water sources
 * into frosted ice and lays snow layers where the player walks. Damage is applied before the
 * griefing check, so it still happens when block changes are blocked. lastTrailPos is the only
 * state kept between ticks.
 */
package com.eltelio.morph.neoforge.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;

/** Snow trail, water freezing, and hot-biome melting for the Mutant Snow Golem. */
public class MutantMonstersSnowGolemTrait extends MutantMonstersTrait<MutantMonstersSnowGolemTrait> {

    public Boolean snowTrail;
    public Boolean freezeWater;
    public Integer freezeRadius;
    public Boolean hotBiomeDamage;
    public Double hotDamage;
    public Integer hotDamageInterval;
    public Boolean requireMobGriefing;

    /**
     * The feet block the last trail check ran for. A snow placement is tried only when this
     * changes, so standing still does not repeat the check each tick.
     */
    private transient BlockPos lastTrailPos;

    public MutantMonstersSnowGolemTrait() {
        this.type = "traitMutantMonstersSnowGolem";
    }

    @Override
    public void addHooks() {
        if (this.snowTrail == null) this.snowTrail = true;
        if (this.freezeWater == null) this.freezeWater = true;
        if (this.freezeRadius == null) this.freezeRadius = 2;
        if (this.hotBiomeDamage == null) this.hotBiomeDamage = true;
        if (this.hotDamage == null) this.hotDamage = 1.0D;
        if (this.hotDamageInterval == null) this.hotDamageInterval = 60;
        if (this.requireMobGriefing == null) this.requireMobGriefing = true;
        super.addHooks();
    }

    @Override
    protected void serverTick(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level) || player.isSpectator()) return;

        boolean hot = level.dimensionType().ultraWarm()
                || level.getBiome(player.blockPosition()).is(BiomeTags.SNOW_GOLEM_MELTS);
        if (hot && this.hotBiomeDamage && !player.isCreative()
                && player.tickCount % Math.max(1, this.hotDamageInterval) == 0) {
            player.hurt(level.damageSources().onFire(), this.hotDamage.floatValue());
        }

        boolean griefingAllowed = !this.requireMobGriefing
                || level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
        if (!griefingAllowed || !player.mayBuild()) return;

        // Freezing is skipped only in ultra-warm dimensions, so water still freezes in melting
        // biomes on cooler dimensions.
        if (this.freezeWater && !level.dimensionType().ultraWarm()) {
            freeze(player, level);
        }
        if (this.snowTrail && !hot && player.onGround()) {
            // The block containing the bottom of the bounding box, i.e. the space the player's
            // feet occupy above the ground.
            BlockPos pos = BlockPos.containing(player.getX(), player.getBoundingBox().minY, player.getZ());
            if (!pos.equals(this.lastTrailPos)) {
                // The position is recorded even when nothing is placed, so a failed spot is not
                // retried until the player moves to another block and back.
                this.lastTrailPos = pos;
                // Snow is placed only into empty space where a snow layer can survive.
                if (level.isEmptyBlock(pos) && Blocks.SNOW.defaultBlockState().canSurvive(level, pos)) {
                    level.setBlockAndUpdate(pos, Blocks.SNOW.defaultBlockState());
                }
            }
        }
    }

    private void freeze(ServerPlayer player, ServerLevel level) {
        // Only freeze while on the ground or in water.
        if (!player.onGround() && !player.isInWater()) return;
        BlockState frosted = Blocks.FROSTED_ICE.defaultBlockState();
        int radius = Math.max(0, this.freezeRadius);
        // Subtracting 0.5 from the feet height picks the layer just below the feet, which is the
        // water surface when standing on it or swimming at it.
        BlockPos center = BlockPos.containing(player.getX(), player.getBoundingBox().minY - 0.5D, player.getZ());
        BlockPos.MutableBlockPos above = new BlockPos.MutableBlockPos();
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, 0, -radius), center.offset(radius, 0, radius))) {
            // Trims the square to a disc. With radius 2 and the player at a block centre, a column
            // counts when its centre is within 2.5 blocks horizontally, so the corners at distance
            // about 2.83 are skipped.
            if (pos.distToCenterSqr(player.getX(), pos.getY() + 0.5D, player.getZ()) > (radius + 0.5D) * (radius + 0.5D)) {
                continue;
            }
            above.set(pos.getX(), pos.getY() + 1, pos.getZ());
            // Only surface water is frozen; anything but air above skips the block.
            if (!level.getBlockState(above).isAir()) continue;
            BlockState state = level.getBlockState(pos);
            // Requires a liquid block holding a water source, so flowing water and waterlogged
            // blocks are left alone.
            if (!(state.getBlock() instanceof LiquidBlock) || !level.getFluidState(pos).is(Fluids.WATER)
                    || !level.getFluidState(pos).isSource()) {
                continue;
            }
            if (frosted.canSurvive(level, pos) && level.isUnobstructed(frosted, pos, CollisionContext.empty())) {
                level.setBlockAndUpdate(pos, frosted);
                // The scheduled tick starts frosted ice ageing back to water, with a random delay
                // of 60 to 120 ticks per block.
                level.scheduleTick(pos, Blocks.FROSTED_ICE, Mth.nextInt(player.getRandom(), 60, 120));
            }
        }
    }
}
