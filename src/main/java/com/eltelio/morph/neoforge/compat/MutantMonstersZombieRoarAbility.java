/*
 * Runs a timed roar through serverTick. Use rolls how many allies to raise and starts a counter.
 * At roarTick, the roar knocks back and damages hittable living entities in range. Afterwards, on
 * every fourth tick, it looks for nearby ground for a zombie to rise from, until the roll is used
 * up or the window closes. Each spot found becomes a Rising that counts down and then spawns a
 * persistent adult zombie registered as the player's ally. Risings keep ticking after the roar
 * counter resets, because tickRisings runs before the idle check.
 */
package com.eltelio.morph.neoforge.compat;

import fuzs.mutantmonsters.init.ModRegistry;
import fuzs.mutantmonsters.init.ModSoundEvents;
import fuzs.mutantmonsters.util.EntityUtil;
import fuzs.mutantmonsters.world.level.ZombieResurrection;
import fuzs.puzzleslib.api.entity.v1.DamageSourcesHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;

/**
 * Mutant Zombie's Roar: knocks back and damages nearby living entities, then
 * raises zombies from the surrounding ground, which join the player's side as
 * allies.
 */
public class MutantMonstersZombieRoarAbility extends MutantMonstersAbility<MutantMonstersZombieRoarAbility> {

    public Double radius;
    public Integer minDamage;
    public Integer maxDamage;
    public Integer minAllies;
    public Integer maxAllies;
    public Integer allyLifetime;
    public Integer roarTick;
    public Integer animationTicks;

    /**
     * A value of -1 means idle; otherwise it holds the ticks since use.
     */
    private transient int ticks = -1;
    private transient int alliesLeft;
    /**
     * Pending zombie spawns. They are kept past the end of the roar so late risings still finish,
     * and they are cleared by a new use or by removeHooks.
     */
    private final transient List<Rising> risings = new ArrayList<>();

    public MutantMonstersZombieRoarAbility() {
        this.type = "abilityMutantMonstersZombieRoar";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) {
            this.cooldown = 600;
        }
        if (this.radius == null) {
            this.radius = 14.0D;
        }
        if (this.minDamage == null) {
            this.minDamage = 2;
        }
        if (this.maxDamage == null) {
            this.maxDamage = 3;
        }
        if (this.minAllies == null) {
            this.minAllies = 3;
        }
        if (this.maxAllies == null) {
            this.maxAllies = 5;
        }
        if (this.allyLifetime == null) {
            this.allyLifetime = 600;
        }
        if (this.roarTick == null) {
            this.roarTick = 10;
        }
        if (this.animationTicks == null) {
            this.animationTicks = 40;
        }
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer serverPlayer) {
        if (this.ticks >= 0) {
            return false;
        }
        this.ticks = 0;
        // With the defaults of 3 and 5, this is 3 plus nextInt(3), giving 3 to 5. The max guard
        // keeps nextInt's bound positive if maxAllies is below minAllies, in which case the result
        // is always minAllies.
        this.alliesLeft = this.minAllies + serverPlayer.getRandom().nextInt(Math.max(1, this.maxAllies - this.minAllies + 1));
        this.risings.clear();
        this.animate(serverPlayer, "ROAR_ANIMATION", this.animationTicks);
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer serverPlayer) {
        if (!(serverPlayer.level() instanceof ServerLevel level)) {
            return;
        }
        this.tickRisings(serverPlayer, level);
        if (this.ticks < 0) {
            return;
        }
        this.ticks++;

        if (this.ticks == this.roarTick) {
            level.playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), ModSoundEvents.ENTITY_MUTANT_ZOMBIE_ROAR_SOUND_EVENT.value(), SoundSource.PLAYERS, 3.0F, 0.7F + serverPlayer.getRandom().nextFloat() * 0.2F);
            // The box reaches radius sideways and 8 blocks up and down. The distance check below
            // trims it to a sphere of radius 14 by default, compared as 196 squared.
            AABB area = serverPlayer.getBoundingBox().inflate(this.radius, 8.0D, this.radius);
            for (Entity entity : level.getEntities(serverPlayer, area, EntitySelector.NO_CREATIVE_OR_SPECTATOR)) {
                if (!(entity instanceof LivingEntity)) {
                    continue;
                }
                if (!MutantMonstersSupport.canHit(serverPlayer, entity) || serverPlayer.distanceToSqr(entity) > this.radius * this.radius) {
                    continue;
                }
                double dx = entity.getX() - serverPlayer.getX();
                double dz = entity.getZ() - serverPlayer.getZ();
                // Knockback is speed 0.7 horizontally away from the player plus 0.3 up, and the
                // clamp avoids dividing by zero for an entity directly above.
                double dist = Math.max(0.0001D, Math.sqrt(dx * dx + dz * dz));
                entity.setDeltaMovement((dx / dist) * 0.7D, 0.3D, (dz / dist) * 0.7D);
                entity.hurtMarked = true;
                // Damage is rolled separately for each entity, between minDamage and maxDamage
                // inclusive, so 2 or 3 by default.
                int damage = this.minDamage + serverPlayer.getRandom().nextInt(Math.max(1, this.maxDamage - this.minDamage + 1));
                entity.hurt(DamageSourcesHelper.source(level, ModRegistry.PIERCING_MOB_ATTACK_DAMAGE_TYPE, serverPlayer), damage);
                EntityUtil.sendPlayerVelocityPacket(entity);
            }
        }

        // The spot lies 1 to 6 blocks away on each axis, in a random direction, so it is never the
        // player's own column. The ground search starts just below the player's feet. A failed
        // search returns -1 and does not use up an ally, so the attempt repeats four ticks later.
        if (this.ticks > this.roarTick && this.alliesLeft > 0 && this.ticks % 4 == 0) {
            int x = Mth.floor(serverPlayer.getX()) + (1 + serverPlayer.getRandom().nextInt(6)) * (serverPlayer.getRandom().nextBoolean() ? 1 : -1);
            int z = Mth.floor(serverPlayer.getZ()) + (1 + serverPlayer.getRandom().nextInt(6)) * (serverPlayer.getRandom().nextBoolean() ? 1 : -1);
            int y = ZombieResurrection.getSuitableGround(level, x, Mth.floor(serverPlayer.getBoundingBox().minY) - 1, z, 4, false);
            if (y != -1) {
                // Each rising waits 20 to 44 ticks before its zombie appears.
                this.risings.add(new Rising(new BlockPos(x, y, z), 20 + serverPlayer.getRandom().nextInt(25)));
                this.alliesLeft--;
            }
        }

        // The spawn window closes 60 ticks after the roar, at tick 70 by default. Allies not yet
        // placed are dropped, but queued risings still run.
        if (this.ticks >= this.roarTick + 60) {
            this.ticks = -1;
            this.alliesLeft = 0;
        }
    }

    private void tickRisings(ServerPlayer serverPlayer, ServerLevel level) {
        Iterator<Rising> iterator = this.risings.iterator();
        while (iterator.hasNext()) {
            Rising rising = iterator.next();
            BlockPos spawnPos = rising.ground.above();
            // A rising is cancelled if its ground block has become air or the block above is no
            // longer empty.
            if (level.isEmptyBlock(rising.ground) || !level.isEmptyBlock(spawnPos)) {
                iterator.remove();
                continue;
            }
            // On roughly one tick in four, a level event is played using the ground block's state.
            if (serverPlayer.getRandom().nextInt(4) == 0) {
                level.levelEvent(2001, spawnPos, Block.getId(level.getBlockState(rising.ground)));
            }
            rising.ticks--;
            if (rising.ticks > 0) {
                continue;
            }
            iterator.remove();
            var entityType = ZombieResurrection.getZombieByLocation(level, spawnPos);
            Zombie zombie = (Zombie) entityType.create(level);
            // If create yields null, the rising is dropped with no zombie.
            if (zombie == null) {
                continue;
            }
            zombie.moveTo(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D, serverPlayer.getYRot(), 0.0F);
            zombie.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.MOB_SUMMONED, null);
            zombie.setBaby(false);
            zombie.setPersistenceRequired();
            level.levelEvent(2001, spawnPos, Block.getId(level.getBlockState(rising.ground)));
            // The sound and the ally registration happen only if the level accepted the new
            // entity.
            if (level.addFreshEntity(zombie)) {
                zombie.playAmbientSound();
                MutantMonstersSupport.addAlly(zombie, serverPlayer, this.allyLifetime, true);
            }
        }
    }

    /**
     * Stops the roar and drops pending risings, so no zombies appear after removal.
     */
    @Override
    public void removeHooks() {
        this.ticks = -1;
        this.risings.clear();
        super.removeHooks();
    }

    /**
     * Holds a ground position and its remaining countdown, which tickRisings decrements in place.
     */
    private static final class Rising {
        final BlockPos ground;
        int ticks;

        Rising(BlockPos ground, int ticks) {
            this.ground = ground;
            this.ticks = ticks;
        }
    }
}
