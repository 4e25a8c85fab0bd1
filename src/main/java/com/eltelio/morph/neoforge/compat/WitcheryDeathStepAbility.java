/*
 * Teleports the player to a random free point around the entity they are looking at, then turns
 * them to face it, with particles and sounds at both ends. addHooks fills in defaults, and use
 * returns false when there is no target or no free spot.
 */
package com.eltelio.morph.neoforge.compat;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Teleports the player to a random empty spot between {@code minDistance} and
 * {@code maxDistance} blocks from their current look target, facing it.
 */
public class WitcheryDeathStepAbility extends BridgeAbility<WitcheryDeathStepAbility> {

    public Double range;
    public Double minDistance;
    public Double maxDistance;

    public WitcheryDeathStepAbility() {
        super();
        this.type = "abilityWitcheryDeathStep";
    }

    @Override
    public void addHooks() {
        // 100 ticks is 5 seconds at 20 ticks per second.
        if (cooldown == null) cooldown = 100;
        if (range == null) range = 32.0d;
        if (minDistance == null) minDistance = 2.0d;
        if (maxDistance == null) maxDistance = 4.0d;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return false;
        LivingEntity target = getLookTarget(player, range, 1.0);
        if (target == null) return false;

        // The start position is kept so the departure particles and sound play where the player
        // was.
        double xFrom = player.getX();
        double yFrom = player.getY();
        double zFrom = player.getZ();

        // Up to 16 random tries, with the distance spread evenly between minDistance and
        // maxDistance; angle 0 and distance 3 from a target at x 100, z 100 give x 103, z 100.
        for (int i = 0; i < 16; i++) {
            double angle = player.getRandom().nextDouble() * Math.PI * 2;
            double dist = minDistance + player.getRandom().nextDouble() * (maxDistance - minDistance);
            double x = target.getX() + Math.cos(angle) * dist;
            double z = target.getZ() + Math.sin(angle) * dist;
            double y = target.getY() + player.getRandom().nextDouble() * 2 - 1; // slight Y variance
            BlockPos pos = BlockPos.containing(x, y, z);
            // Both the block and the one above it must be empty so a two-block-tall player fits.
            if (level.isEmptyBlock(pos) && level.isEmptyBlock(pos.above())) {
                player.teleportTo(x, y, z);
                player.lookAt(EntityAnchorArgument.Anchor.EYES, target.getEyePosition());
                // Resets fall distance so the teleport does not carry fall damage into the
                // landing.
                player.fallDistance = 0;
                level.sendParticles(ParticleTypes.PORTAL, xFrom, yFrom + player.getBbHeight() / 2.0, zFrom, 30, 0.5, 0.5, 0.5, 0.5);
                level.sendParticles(ParticleTypes.PORTAL, x, y + player.getBbHeight() / 2.0, z, 30, 0.5, 0.5, 0.5, 0.5);
                level.playSound(null, xFrom, yFrom, zFrom, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 1f);
                level.playSound(null, x, y, z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 1f);
                return true;
            }
        }
        // Reached only when all 16 tries landed on occupied blocks.
        return false;
    }

    @Override
    public WitcheryDeathStepAbility copy() {
        WitcheryDeathStepAbility newInstance = new WitcheryDeathStepAbility();
        this.copyBridgeFieldsTo(newInstance);
        newInstance.type = this.type;
        newInstance.range = this.range;
        newInstance.minDistance = this.minDistance;
        newInstance.maxDistance = this.maxDistance;
        return newInstance;
    }
}
