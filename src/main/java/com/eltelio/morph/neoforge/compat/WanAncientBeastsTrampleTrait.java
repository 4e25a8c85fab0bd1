package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.Trait;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;
import net.wanmine.wab.entity.Walker;
import net.wanmine.wab.init.data.WabTags;

/**
 * Passive sprint trample. While the player is sprinting, every {@link #intervalTicks} ticks
 * nearby living entities that can be hit take damage, except Walkers and entities riding the
 * player. While sprinting, and for {@link #sprintGraceTicks} ticks after, blocks tagged
 * {@code beast_destroy} just ahead of the player are broken every other tick if mob griefing
 * is enabled.
 */
public class WanAncientBeastsTrampleTrait extends Trait<WanAncientBeastsTrampleTrait> {

    /**
     * Damage dealt to each entity in range on each trample pulse. Default 2.
     */
    public Double damage;
    /**
     * Ticks between trample pulses while sprinting. Default 10.
     */
    public Integer intervalTicks;
    /**
     * Half-extents of the trample box around the player, in blocks: X/Z (horizontal) and Y
     * (vertical). Defaults 3.7, 1.0 and 3.7.
     */
    public Double rangeX;
    public Double rangeY;
    public Double rangeZ;
    /**
     * Whether to break {@code wan_ancient_beasts:beast_destroy} blocks ahead of the player while
     * sprinting. Default {@code true}.
     */
    public Boolean bulldoze;
    /**
     * How many ticks after the last sprinting tick bulldozing keeps running. Default 10.
     */
    public Integer sprintGraceTicks;

    /**
     * Makes sure each player tick is handled only once, even if tick is called again in the same
     * tick.
     */
    private transient int lastTick = -1;
    /**
     * Starts far in the past, so the grace window is closed until the first sprint (for any grace
     * under 1000 ticks).
     */
    private transient int lastSprintTick = -1000;

    public WanAncientBeastsTrampleTrait() {
        this.type = "traitWanAncientBeastsTrample";
    }

    @Override
    public void addHooks() {
        if (this.damage == null) this.damage = 2.0;
        if (this.intervalTicks == null) this.intervalTicks = 10;
        if (this.rangeX == null) this.rangeX = 3.7;
        if (this.rangeY == null) this.rangeY = 1.0;
        if (this.rangeZ == null) this.rangeZ = 3.7;
        if (this.bulldoze == null) this.bulldoze = true;
        if (this.sprintGraceTicks == null) this.sprintGraceTicks = 10;
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        // Does nothing unless strength is at least 1 and the player is a server player.
        if (strength < 1f || !(player instanceof ServerPlayer sp)) return;
        if (player.tickCount == lastTick) return;
        lastTick = player.tickCount;

        if (sp.isSprinting()) {
            lastSprintTick = player.tickCount;
            // Math.max(1, ...) keeps an interval of zero or less from causing a modulo by zero.
            // With the default 10, pulses fall on ticks 10, 20, 30 and so on.
            if (player.tickCount % Math.max(1, intervalTicks) == 0) trample(sp);
        }
        // Bulldozing keeps going every other tick for a short grace window after sprinting stops.
        if (bulldoze && player.tickCount - lastSprintTick <= sprintGraceTicks && player.tickCount % 2 == 0)
            bulldoze(sp);
    }

    private void trample(ServerPlayer player) {
        AABB area = player.getBoundingBox().inflate(rangeX, rangeY, rangeZ);
        for (LivingEntity living : player.level().getEntitiesOfClass(LivingEntity.class, area)) {
            // Walkers are never trampled.
            if (living instanceof Walker) continue;
            if (!WanAncientBeastsCombat.canHit(player, living)) continue;
            // Entities riding the player, or carrying the player, are never damaged.
            if (isPassenger(player, living)) continue;
            // Each pulse deals damage once to every remaining entity in the box, as a mob attack
            // from the player.
            living.hurt(player.damageSources().mobAttack(player), damage.floatValue());
        }
    }

    private boolean isPassenger(ServerPlayer player, Entity candidate) {
        return candidate.getVehicle() == player || player.hasPassenger(candidate);
    }

    /**
     * Breaks every beast_destroy-tagged block in the player's bounding box shifted half a block
     * forward and grown by 0.2, starting half a block above the player's feet. Needs mob griefing.
     */
    private void bulldoze(ServerPlayer player) {
        if (!player.level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) return;
        Vec3 look = WanAncientBeastsCombat.horizontalLook(player);
        // The player's box is moved 0.5 blocks along the horizontal look and grown by 0.2 on all
        // sides. Its bottom is raised to feet + 0.5, so the block the player stands on is left
        // alone.
        AABB sweep = player.getBoundingBox().move(look.x * 0.5, 0, look.z * 0.5).inflate(0.2).setMinY(player.getY() + 0.5);
        BlockPos min = BlockPos.containing(sweep.minX, sweep.minY, sweep.minZ);
        BlockPos max = BlockPos.containing(sweep.maxX, sweep.maxY, sweep.maxZ);
        // betweenClosed includes both corner positions.
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            if (!player.level().getBlockState(pos).is(WabTags.Blocks.BEAST_DESTROY)) continue;
            // The block breaks only if the NeoForge destroy-block event allows it. destroyBlock
            // with true also drops the block's items.
            if (EventHooks.onEntityDestroyBlock(player, pos, player.level().getBlockState(pos)))
                player.level().destroyBlock(pos, true, player);
        }
    }

    @Override
    public WanAncientBeastsTrampleTrait copy() {
        WanAncientBeastsTrampleTrait copy = new WanAncientBeastsTrampleTrait();
        copy.damage = damage;
        copy.intervalTicks = intervalTicks;
        copy.rangeX = rangeX;
        copy.rangeY = rangeY;
        copy.rangeZ = rangeZ;
        copy.bulldoze = bulldoze;
        copy.sprintGraceTicks = sprintGraceTicks;
        copy.hidden = hidden;
        return copy;
    }
}
