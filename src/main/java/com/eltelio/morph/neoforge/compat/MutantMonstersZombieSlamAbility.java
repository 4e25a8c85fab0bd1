/*
 * Splits the slam into two steps. Use stores the horizontal look direction and arms a countdown.
 * ServerTick, once the countdown runs out, builds seismic waves on the line from startDistance to
 * endDistance ahead of the player and hands them on. Use is refused while a slam is armed.
 */
package com.eltelio.morph.neoforge.compat;

import fuzs.mutantmonsters.init.ModSoundEvents;
import fuzs.mutantmonsters.world.level.SeismicWave;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Mutant Zombie's Slam Ground: after a short wind-up it sends a line of
 * {@link SeismicWave}s out from the player along the horizontal look direction.
 */
public class MutantMonstersZombieSlamAbility extends MutantMonstersAbility<MutantMonstersZombieSlamAbility> {

    public Double startDistance;
    public Double endDistance;
    public Integer impactTick;

    /**
     * The countdown in ticks until impact; -1 means nothing is armed.
     */
    private transient int pending = -1;
    /**
     * Captured at use, so turning during the wind-up does not change the path of the waves.
     */
    private transient Vec3 direction;

    public MutantMonstersZombieSlamAbility() {
        this.type = "abilityMutantMonstersZombieSlam";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) {
            this.cooldown = 50;
        }
        if (this.startDistance == null) {
            this.startDistance = 2.0D;
        }
        if (this.endDistance == null) {
            this.endDistance = 8.0D;
        }
        if (this.impactTick == null) {
            this.impactTick = 12;
        }
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer serverPlayer) {
        if (this.pending >= 0) {
            return false;
        }
        this.direction = horizontalLook(serverPlayer);
        this.pending = this.impactTick;
        this.animate(serverPlayer, "SLAM_GROUND_ANIMATION", 25);
        serverPlayer.level().playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), ModSoundEvents.ENTITY_MUTANT_ZOMBIE_ATTACK_SOUND_EVENT.value(), SoundSource.PLAYERS, 0.6F, 0.8F + serverPlayer.getRandom().nextFloat() * 0.4F);
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer serverPlayer) {
        // The post-decrement means that with impactTick 12, the calls that read 12 down to 1
        // return early. The call that reads 0, the thirteenth after use, goes on to fire.
        if (this.pending < 0 || this.pending-- > 0) {
            return;
        }
        this.pending = -1;
        // Falls back to the player's current look when no direction was stored.
        Vec3 dir = this.direction == null ? horizontalLook(serverPlayer) : this.direction;
        List<SeismicWave> waves = new ArrayList<>();
        // With the player at x 10.5 facing +x and the default distances, the line runs from block
        // x 12 to block x 18, at the floor of the feet height.
        int startX = Mth.floor(serverPlayer.getX() + dir.x * this.startDistance);
        int groundY = Mth.floor(serverPlayer.getBoundingBox().minY);
        int startZ = Mth.floor(serverPlayer.getZ() + dir.z * this.startDistance);
        int endX = Mth.floor(serverPlayer.getX() + dir.x * this.endDistance);
        int endZ = Mth.floor(serverPlayer.getZ() + dir.z * this.endDistance);
        SeismicWave.createWaves(serverPlayer.level(), waves, startX, startZ, endX, endZ, groundY);
        SeismicWave.addAll(serverPlayer, waves);
        // The slam mark lasts the number of waves plus 20 ticks.
        MutantMonstersSupport.markSeismicSlam(serverPlayer, waves.size() + 20);
        serverPlayer.level().playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.5F, 0.8F + serverPlayer.getRandom().nextFloat() * 0.4F);
    }

    /**
     * Removing the hooks cancels an armed slam before it fires.
     */
    @Override
    public void removeHooks() {
        this.pending = -1;
        super.removeHooks();
    }
}
