/*
 * Places an armed Witchery bear trap in front of the player and records each one, with its expiry
 * time, in a per-instance list. A static set of positions, shared by all instances, lets the break
 * handler recognise these traps. use places and records a trap, tick removes expired ones once per
 * game tick, and removeHooks removes the rest. maxTraps is kept by discarding the oldest trap
 * first, and addHooks fills in defaults before the superclass hooks run.
 */
package com.eltelio.morph.neoforge.compat;

import dev.sterner.witchery.content.block.bear_trap.BearTrapBlockEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Places an armed Witchery bear trap in front of the player, keeping at most
 * {@code maxTraps} at a time. Each trap is removed once its lifetime runs out
 * or when the ability is unhooked; breaking one removes it without drops.
 */
public class WitcheryBearTrapAbility extends BridgeAbility<WitcheryBearTrapAbility> {

    public Integer lifetimeTicks;
    public Integer maxTraps;

    /**
     * Keyed by dimension and position so the static onBreak, which has no ability instance, can
     * tell these traps from ordinary ones; a concurrent set because every instance shares it.
     */
    private static final Set<GlobalPos> ACTIVE =
            ConcurrentHashMap.newKeySet();

    public WitcheryBearTrapAbility() {
        super();
        this.type = "abilityWitcheryBearTrap";
    }

    @Override
    public void addHooks() {
        // At 20 ticks per second, the default cooldown is 300 ticks (15 s) and the default
        // lifetime is 1200 ticks (60 s).
        if (cooldown == null) cooldown = 20 * 15;
        if (lifetimeTicks == null) lifetimeTicks = 20 * 60;
        if (maxTraps == null) maxTraps = 2;
        super.addHooks();
    }

    private final transient List<PlacedTrap> traps =
            new ArrayList<>();
    /**
     * Game time of the last expiry scan; it starts at Long.MIN_VALUE so the first tick always
     * scans.
     */
    private transient long lastTick = Long.MIN_VALUE;

    private record PlacedTrap(ResourceKey<Level> dimension,
                              BlockPos pos, Block block, long expiresAt) {
        /**
         * The block is removed only if its chunk is loaded and it still holds the same block, so
         * whatever replaced a broken trap is left alone; the ACTIVE entry is dropped either way.
         */
        void remove(MinecraftServer server) {
            ACTIVE.remove(GlobalPos.of(dimension, pos));
            ServerLevel level = server.getLevel(dimension);
            if (level != null && level.isLoaded(pos) && level.getBlockState(pos).is(block))
                level.removeBlock(pos, false);
        }
    }

    @Override
    public void removeHooks() {
        if (player != null && player.getServer() != null) for (PlacedTrap trap : traps)
            trap.remove(player.getServer());
        traps.clear();
        super.removeHooks();
    }

    @Override
    public void tick(float strength) {
        if (traps.isEmpty() || player == null || player.getServer() == null) return;
        long now = player.level().getGameTime();
        // Repeat calls within one game tick are skipped. A trap placed at game time 1000 with
        // lifetime 1200 is removed on the first scan at or after 2200.
        if (now == lastTick) return;
        lastTick = now;
        Iterator<PlacedTrap> it = traps.iterator();
        while (it.hasNext()) {
            PlacedTrap trap = it.next();
            if (now >= trap.expiresAt) {
                trap.remove(player.getServer());
                it.remove();
            }
        }
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return false;
        Block block = BuiltInRegistries.BLOCK.get(
                ResourceLocation.fromNamespaceAndPath("witchery", "bear_trap"));
        if (block == Blocks.AIR) return false;

        Direction facing = player.getDirection();
        BlockPos pos = player.blockPosition().relative(facing);
        // A blocked spot in front moves the trap one block up; a spot with air below it then drops
        // one block, so a one-deep hole in front gets the trap at its bottom. Only one step up or
        // down is tried.
        if (!level.isEmptyBlock(pos)) pos = pos.above();
        if (level.isEmptyBlock(pos.below())) pos = pos.below();
        // The final spot must be empty, rest on a block with a sturdy top face, and be one the
        // player may interact with.
        if (!level.isEmptyBlock(pos)
                || !level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)
                || !level.mayInteract(player, pos))
            return false;
        if (!level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL))
            return false;
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof BearTrapBlockEntity trap) {
            // arm the trap right away so it can catch without being set by hand
            trap.setOpen(true);
            trap.setChanged();
        }
        while (traps.size() >= maxTraps) traps.remove(0).remove(player.getServer());
        // Recorded after the oldest traps are evicted: with maxTraps 2 and two traps already out,
        // the first is removed before this third one is added.
        traps.add(new PlacedTrap(level.dimension(), pos.immutable(), block, level.getGameTime() + lifetimeTicks));
        ACTIVE.add(GlobalPos.of(level.dimension(), pos.immutable()));
        level.playSound(null, pos, SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 1f, 0.8f);
        return true;
    }

    static void onBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof ServerLevel level
                && ACTIVE.remove(GlobalPos.of(level.dimension(), event.getPos()))) {
            // ACTIVE.remove also serves as the membership test, so only tracked traps are
            // affected, and only once; removing the block directly instead of letting the break
            // run leaves no drops.
            event.setCanceled(true);
            level.removeBlock(event.getPos(), false);
        }
    }

    @Override
    public WitcheryBearTrapAbility copy() {
        WitcheryBearTrapAbility newInstance = new WitcheryBearTrapAbility();
        this.copyBridgeFieldsTo(newInstance);
        newInstance.type = this.type;
        newInstance.lifetimeTicks = this.lifetimeTicks;
        newInstance.maxTraps = this.maxTraps;
        return newInstance;
    }
}
