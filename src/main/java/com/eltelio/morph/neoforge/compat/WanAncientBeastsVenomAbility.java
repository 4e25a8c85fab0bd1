/*
 * Releases a poison cloud one block behind the player whenever the ability is used. use delegates
 * to the static spawnVenom, which works only from the player passed in and keeps no instance
 * state. spawnVenom plays the sound, then sends six smoke particles with random outward motion. It
 * then applies timed effects to living entities in a 3-block cube and finally sends the gas sync
 * value. use returns true on every call, even when nothing is in range.
 */
package com.eltelio.morph.neoforge.compat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.wanmine.wab.entity.Soarer;
import net.wanmine.wab.entity.Toxlacanth;
import net.wanmine.wab.init.world.WabParticles;

/**
 * Squirts a Toxlacanth's poison smoke: the squirt sound, smoke particles
 * behind the player, weakness, poison and nausea on living entities in the
 * cloud (other than Toxlacanths, Soarers and creative or spectator players),
 * and the synced gas animation.
 */
public class WanAncientBeastsVenomAbility extends BridgeAbility<WanAncientBeastsVenomAbility> {

    public WanAncientBeastsVenomAbility() {
        this.type = "abilityWanAncientBeastsVenom";
    }

    @Override
    public void addHooks() {
        // Default cooldown is 400 ticks when none is configured.
        if (this.cooldown == null) this.cooldown = 400;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        spawnVenom(player);
        return true;
    }

    /**
     * Sprays the venom cloud one block behind the player.
     */
    static void spawnVenom(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        RandomSource rand = player.getRandom();
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SQUID_SQUIRT, SoundSource.PLAYERS, 1.0f, 1.0f);
        // Uses the previous tick's body yaw rather than the head yaw, so the cloud follows the
        // body's facing.
        float yaw = player.yBodyRotO;
        // (0,0,-1) is behind the player. At yaw 90 (facing -X), rotate turns it into (1,0,0), so
        // the center lands one block toward +X.
        Vec3 center = rotate(new Vec3(0, 0, -1), yaw).add(player.getX(), player.getY(), player.getZ());
        for (int i = 0; i < 6; i++) {
            // Each horizontal offset component lies in [-0.3, 0.3) before it is rotated into the
            // player's frame.
            Vec3 off = rotate(new Vec3(rand.nextFloat() * 0.6 - 0.3, 0, rand.nextFloat() * 0.6 - 0.3), yaw);
            // The offset is stretched by a random factor from 1 up to 6, so the puffs travel
            // different distances.
            Vec3 spread = off.scale(1.0 + rand.nextFloat() * 5F);
            // With a count of 0, sendParticles treats the three offsets as the particle's motion,
            // scaled by the speed of 0.1, and spawns 0.5 above the center.
            level.sendParticles(WabParticles.TOXLACANTH_SMOKE.get(),
                    center.x, center.y + 0.5F, center.z, 0, spread.x, spread.y, spread.z, 0.1);
        }
        // The cube is 3 blocks per side, so it reaches 1.5 blocks from the center on each axis.
        AABB box = AABB.ofSize(center, 3.0D, 3.0D, 3.0D);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, box)) {
            // The user, other Toxlacanths and Soarers are never affected.
            if (entity == player || entity instanceof Toxlacanth || entity instanceof Soarer) continue;
            if (entity instanceof Player p && (p.isCreative() || p.isSpectator())) continue;
            // Durations are in ticks: weakness lasts 25 s, poison 15 s and nausea 10 s. The player
            // is passed as the source of each effect.
            entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 500), player);
            entity.addEffect(new MobEffectInstance(MobEffects.POISON, 300), player);
            entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200), player);
        }
        WanAncientBeastsFakeSync.send(player, "toxlacanth_gas", 15);
    }

    /**
     * Converts degrees to radians and negates the yaw so the rotation follows Minecraft's yaw
     * direction.
     */
    private static Vec3 rotate(Vec3 v, float yaw) {
        return v.yRot(-yaw * (float) (java.lang.Math.PI / 180.0));
    }

    @Override
    public WanAncientBeastsVenomAbility copy() {
        WanAncientBeastsVenomAbility ability = new WanAncientBeastsVenomAbility();
        copyBridgeFieldsTo(ability);
        return ability;
    }
}
