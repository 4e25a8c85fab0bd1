/*
 * Fires one acid spit projectile from just ahead of the player's eyes along their view, optionally
 * with a random angular spread, then plays a spit sound and an animation. spit is protected so the
 * spray subclass can call it repeatedly with its own spread.
 */
package com.eltelio.morph.neoforge.compat;

import mods.cybercat.gigeresque.common.entity.impl.projectile.AcidSpitProjectile;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class GigeresqueAcidSpitAbility extends GigeresqueAbility<GigeresqueAcidSpitAbility> {
    public Double spawnDistance;
    public Double spreadDegrees;
    public String anim;

    public GigeresqueAcidSpitAbility() {
        this.type = "abilityGigeresqueAcidSpit";
    }

    /**
     * Spread defaults to 0, so a single spit flies exactly along the view.
     */
    @Override
    public void addHooks() {
        if (this.cooldown == null) {
            this.cooldown = 30;
        }

        if (this.spawnDistance == null) {
            this.spawnDistance = 1.5;
        }

        if (this.spreadDegrees == null) {
            this.spreadDegrees = 0.0;
        }

        if (this.anim == null) {
            this.anim = "sendAcidSpit";
        }

        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        spit(player, this.spreadDegrees);
        anim(player, this.anim, 0);
        return true;
    }

    protected void spit(ServerPlayer player, double spread) {
        Vec3 look = player.getViewVector(1.0F);

        // Adds a random offset in [-spread, spread) to yaw and half that range to pitch, so a
        // spread of 15 gives up to ±15° of yaw and ±7.5° of pitch. Pitch is clamped to ±90 to keep
        // the direction valid near straight up or down.
        if (spread > 0.0) {
            float yaw = player.getYRot() + (float) ((player.getRandom().nextDouble() * 2.0 - 1.0) * spread);
            float pitch = player.getXRot() + (float) ((player.getRandom().nextDouble() * 2.0 - 1.0) * spread * 0.5);
            look = Vec3.directionFromRotation(Mth.clamp(pitch, -90.0F, 90.0F), yaw);
        }

        AcidSpitProjectile projectile = new AcidSpitProjectile(player.level(), player, look);
        // The start point is spawnDistance blocks (default 1.5) out from the eye along the shot
        // and 0.2 blocks lower. The spread direction goes only to the constructor, because moveTo
        // takes the player's own rotation.
        Vec3 start = player.getEyePosition().add(look.scale(this.spawnDistance)).subtract(0.0, 0.2, 0.0);
        projectile.moveTo(start.x, start.y, start.z, player.getYRot(), player.getXRot());
        projectile.setOwner(player);
        player.level().addFreshEntity(projectile);

        // Sound pitch varies randomly between 0.6 and 0.8.
        player.level().playSound(null, player.blockPosition(), SoundEvents.LLAMA_SPIT, SoundSource.PLAYERS, 0.8F,
            0.6F + player.getRandom().nextFloat() * 0.2F);
    }
}
