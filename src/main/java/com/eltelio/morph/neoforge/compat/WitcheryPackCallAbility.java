/*
 * Summons a ring of tamed wolves around the player and removes them once their lifetime runs out,
 * the player dies, the hooks are removed or the ability is used again. use() first dismisses any
 * earlier pack, spawns the new wolves evenly spaced on a circle, tracks the ones the level
 * accepted and sets expiresAt. tick() watches that list on the server once per game time.
 * dismiss() is the one place that discards the wolves and empties the list.
 */
package com.eltelio.morph.neoforge.compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Wolf;

/**
 * Summons tamed wolves (the "pack") on the player's side with a lifetime. Re-use dismisses (and
 * replaces) the existing pack.
 */
public class WitcheryPackCallAbility extends BridgeAbility<WitcheryPackCallAbility> {
    public Integer count;
    public Integer lifetimeTicks;
    public Double spawnRadius;

    /**
     * Held only in memory; an empty list means no active pack, which lets tick return at once.
     */
    private final transient List<Wolf> summoned = new ArrayList<>();
    private transient long expiresAt = Long.MIN_VALUE;
    /**
     * Guards against doing the expiry work twice when tick runs more than once in the same game
     * time.
     */
    private transient long lastTick = Long.MIN_VALUE;

    public WitcheryPackCallAbility() { this.type = "abilityWitcheryPackCall"; }

    @Override
    public void addHooks() {
        if (cooldown == null) cooldown = 900;
        if (count == null) count = 3;
        if (lifetimeTicks == null) lifetimeTicks = 600;
        if (spawnRadius == null) spawnRadius = 2.5;
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        dismiss();
        super.removeHooks();
    }

    @Override
    public void tick(float strength) {
        if (summoned.isEmpty() || player == null || player.level().isClientSide) return;
        long now = player.level().getGameTime();
        if (now == lastTick) return;
        lastTick = now;
        // Example: used at game time 1000 with the default 600-tick lifetime gives expiresAt 1600,
        // so the pack is discarded on the first tick at or after 1600.
        if (now >= expiresAt || !player.isAlive()) {
            dismiss();
            return;
        }
        // Once every wolf has died the list is empty and tick stops checking expiry until the next
        // use.
        summoned.removeIf(wolf -> !wolf.isAlive());
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return false;
        // Clears the previous pack first so that re-use replaces it rather than adding to it.
        dismiss();

        for (int i = 0; i < count; i++) {
            Wolf wolf = EntityType.WOLF.create(level);
            if (wolf == null) continue;
            // Example: count 3 gives angles of 0, 120 and 240 degrees, so with radius 2.5 the
            // first wolf stands 2.5 blocks along +x from the player. A count of zero skips the
            // loop and use returns false.
            double angle = (Math.PI * 2D / count) * i;
            double x = player.getX() + Math.cos(angle) * spawnRadius;
            double z = player.getZ() + Math.sin(angle) * spawnRadius;
            wolf.moveTo(x, player.getY(), z, player.getYRot(), 0F);
            wolf.finalizeSpawn(level, level.getCurrentDifficultyAt(wolf.blockPosition()), MobSpawnType.MOB_SUMMONED, null);
            wolf.tame(player);
            wolf.setPersistenceRequired();
            wolf.getPersistentData().putBoolean("morph_witchery_summon", true);
            // Only wolves the level actually added are tracked and get the spawn puff, so dismiss
            // never touches an entity that was never in the world.
            if (level.addFreshEntity(wolf)) {
                summoned.add(wolf);
                level.sendParticles(ParticleTypes.POOF, x, player.getY() + 0.5D, z, 8, 0.3D, 0.3D, 0.3D, 0.02D);
            }
        }

        // If no wolf could be created or added, use fails and expiresAt keeps its old value.
        if (summoned.isEmpty()) return false;
        expiresAt = level.getGameTime() + lifetimeTicks;
        level.playSound(null, player.blockPosition(), SoundEvents.WOLF_GROWL, SoundSource.PLAYERS, 1.0F, 0.8F);
        return true;
    }

    private void dismiss() {
        for (Wolf wolf : summoned) {
            if (wolf.isAlive()) {
                if (wolf.level() instanceof ServerLevel level) {
                    level.sendParticles(ParticleTypes.POOF, wolf.getX(), wolf.getY() + 0.5D, wolf.getZ(), 8, 0.3D, 0.3D, 0.3D, 0.02D);
                }
                wolf.discard();
            }
        }
        summoned.clear();
    }

    @Override
    public WitcheryPackCallAbility copy() {
        // Copies configuration only; the new instance starts with no pack and fresh timers.
        WitcheryPackCallAbility ability = new WitcheryPackCallAbility();
        copyBridgeFieldsTo(ability);
        ability.type = this.type;
        ability.count = count;
        ability.lifetimeTicks = lifetimeTicks;
        ability.spawnRadius = spawnRadius;
        return ability;
    }
}
