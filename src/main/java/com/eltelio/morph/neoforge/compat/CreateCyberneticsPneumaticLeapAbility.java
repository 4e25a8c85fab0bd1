/*
 * Gives a morphed player a leap that only starts from the ground, not while riding, in water or
 * bubbles, or on a climbable block. It adds a forward push along the horizontal look direction and
 * raises upward speed to at least a set value. Then it plays a piston sound and sends a cloud puff
 * behind the player. A false return from use turns the activation down.
 */
package com.eltelio.morph.neoforge.compat;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public class CreateCyberneticsPneumaticLeapAbility extends CreateCyberneticsAbility<CreateCyberneticsPneumaticLeapAbility> {

    public Double forwardBoost;
    public Double verticalBoost;

    public CreateCyberneticsPneumaticLeapAbility() {
        this.type = "abilityCyberneticsPneumaticLeap";
    }

    @Override
    public void addHooks() {
        // Each default fills only a null field, so configured values win, and all of them must be
        // in place before super.addHooks runs.
        if (this.cooldown == null) this.cooldown = 20;
        if (this.forwardBoost == null) this.forwardBoost = 0.5D;
        if (this.verticalBoost == null) this.verticalBoost = 0.85D;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!player.onGround() || player.isPassenger() || player.isInWaterOrBubble() || player.onClimbable()) return false;

        Vec3 dir = horizontalLook(player);
        Vec3 motion = player.getDeltaMovement();
        player.setDeltaMovement(
                motion.x + dir.x * this.forwardBoost,
                Math.max(motion.y, this.verticalBoost),
                motion.z + dir.z * this.forwardBoost
        );
        // hurtMarked flags the changed velocity to be sent to the client, which otherwise keeps
        // moving the player by its own prediction.
        player.hurtMarked = true;
        player.hasImpulse = true;
        player.resetFallDistance();
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PISTON_EXTEND, SoundSource.PLAYERS, 0.25F, 1.35F);
        if (player.level() instanceof ServerLevel level) {
            // The puff sits 0.6 blocks behind the horizontal direction and 0.15 above the feet.
            Vec3 puff = player.position().add(dir.scale(-0.6D)).add(0.0D, 0.15D, 0.0D);
            level.sendParticles(ParticleTypes.CLOUD, puff.x, puff.y, puff.z, 8, 0.18D, 0.1D, 0.18D, 0.02D);
        }
        return true;
    }
}
