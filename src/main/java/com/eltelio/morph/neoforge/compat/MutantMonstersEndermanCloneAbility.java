/*
 * Spawns endersoul clones scattered around the player for a limited time and turns nearby mobs
 * that target the player onto them. use refuses while a session is running; it spawns and tracks
 * the clones, diverts mobs at once and starts the tick counter. serverTick removes dead clones,
 * diverts again every 20 ticks and calls end when the duration runs out or no clone is left. end,
 * also reached through removeHooks, discards the remaining clones and tells the client the clone
 * state is off.
 */
package com.eltelio.morph.neoforge.compat;

import fuzs.mutantmonsters.init.ModEntityTypes;
import fuzs.mutantmonsters.init.ModSoundEvents;
import fuzs.mutantmonsters.util.EntityUtil;
import fuzs.mutantmonsters.world.entity.EndersoulClone;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * The Clone ability: scatters {@code count} endersoul clones around the player
 * for {@code duration} ticks. Mobs targeting the player within the divert
 * range are redirected to the clones.
 */
public class MutantMonstersEndermanCloneAbility extends MutantMonstersAbility<MutantMonstersEndermanCloneAbility>
{
    public Integer count;
    public Integer duration;
    public Double spread;
    public Double divertRange;
    public Double targetRange;

    /**
     * Ticks since the cast; -1 means no clone session is active.
     */
    private transient int ticks = -1;
    /**
     * Clones that were added to the world this session; dead ones are removed each tick.
     */
    private final transient List<EndersoulClone> clones = new ArrayList<>();

    public MutantMonstersEndermanCloneAbility()
    {
        this.type = "abilityMutantMonstersEndermanClone";
    }

    @Override
    public void addHooks()
    {
        if (this.cooldown == null) this.cooldown = 600; // 30s
        if (this.count == null) this.count = 6;
        if (this.duration == null) this.duration = 200; // 10s
        if (this.spread == null) this.spread = 16.0;
        if (this.divertRange == null) this.divertRange = 32.0;
        if (this.targetRange == null) this.targetRange = 32.0;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player)
    {
        // Only one session at a time: casting again while ticks >= 0 fails.
        if (this.ticks >= 0 || !(player.level() instanceof ServerLevel level)) return false;

        LivingEntity target = getLookTarget(player, this.targetRange, 1.0D);
        if (!MutantMonstersSupport.canHit(player, target)) target = null;

        this.clones.clear();
        for (int i = 0; i < this.count; i++)
        {
            EndersoulClone clone = ModEntityTypes.ENDERSOUL_CLONE_ENTITY_TYPE.value().create(level);
            if (clone == null) continue;
            clone.moveTo(player.getX(), player.getY(), player.getZ(), player.getRandom().nextFloat() * 360.0F, 0.0F);
            // Horizontal offsets span from -spread/2 to +spread/2; spread 16 puts clones up to 8
            // blocks away on each axis.
            double x = player.getX() + (player.getRandom().nextDouble() - 0.5D) * this.spread;
            double y = player.getY() + 4.0D;
            double z = player.getZ() + (player.getRandom().nextDouble() - 0.5D) * this.spread;
            EntityUtil.teleportTo(clone, x, y, z);
            if (player.hasCustomName()) clone.setCustomName(player.getCustomName());
            if (target != null) clone.setTarget(target);
            // Only clones that entered the world are tracked and made timed allies.
            if (level.addFreshEntity(clone))
            {
                this.clones.add(clone);
                MutantMonstersSupport.addAlly(clone, player, this.duration, true);
                level.broadcastEntityEvent(clone, (byte) 0);
            }
        }
        // If no clone spawned, the cast fails and no session starts.
        if (this.clones.isEmpty()) return false;

        divert(player, level);
        this.ticks = 0;
        level.playSound(null, player.getX(), player.getY(), player.getZ(), ModSoundEvents.ENTITY_MUTANT_ENDERMAN_MORPH_SOUND_EVENT.value(), SoundSource.PLAYERS, 2.0F, 1.0F);
        sendClone(player, true);
        return true;
    }

    /**
     * Re-diverts the player's hostiles to random clones (within range).
     */
    private void divert(ServerPlayer player, ServerLevel level)
    {
        // Only mobs within divertRange of the player's box whose current target is the player are
        // redirected.
        for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(this.divertRange), m -> m.getTarget() == player))
        {
            // Alive clones are recomputed for each mob; once none are left the diversion stops.
            List<EndersoulClone> alive = this.clones.stream().filter(LivingEntity::isAlive).toList();
            if (alive.isEmpty()) return;
            EndersoulClone decoy = alive.get(player.getRandom().nextInt(alive.size()));
            mob.setTarget(decoy);
            // Setting the last attacker as well as the target ties the mob's aggro to the decoy.
            mob.setLastHurtByMob(decoy);
        }
    }

    @Override
    protected void serverTick(ServerPlayer player)
    {
        if (this.ticks < 0) return;
        this.ticks++;
        // Dead clones are removed each tick, so an empty list can end the session early.
        this.clones.removeIf(c -> !c.isAlive());
        // Re-divert newly aggroed hostiles periodically
        if (this.ticks % 20 == 0 && player.level() instanceof ServerLevel level) divert(player, level);
        // With duration 200 the session ends on the 200th tick, after diversions at ticks 20, 40,
        // …, 200.
        if (this.ticks >= this.duration || this.clones.isEmpty()) end(player);
    }

    private void end(ServerPlayer player)
    {
        // Resetting ticks first marks the session inactive before cleanup, so a new cast is
        // allowed afterwards.
        this.ticks = -1;
        for (EndersoulClone clone : this.clones)
        {
            if (clone.isAlive())
            {
                clone.level().broadcastEntityEvent(clone, (byte) 0);
                clone.discard();
            }
        }
        this.clones.clear();
        sendClone(player, false);
    }

    private static void sendClone(ServerPlayer player, boolean clone)
    {
        CompoundTag state = new CompoundTag();
        state.putBoolean("clone", clone);
        MutantMonstersSupport.sendState(player, state);
    }

    @Override
    public void removeHooks()
    {
        // Demorphing during a session ends it, so clones don't outlive the disguise.
        if (this.ticks >= 0 && this.player instanceof ServerPlayer serverPlayer) end(serverPlayer);
        super.removeHooks();
    }
}
