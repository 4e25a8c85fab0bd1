/*
 * Teleports the player to the farthest standable spot along the aim, up to the configured
 * distance. findDestination casts a ray to pick the farthest candidate, then walks back one block
 * at a time until a candidate has ground below and room for the player. use plays the departure
 * and arrival effects around the teleport and sends the client the destination. It then arms a
 * countdown that serverTick uses to send a clear message ten ticks later.
 */
package com.eltelio.morph.neoforge.compat;

import fuzs.mutantmonsters.init.ModRegistry;
import fuzs.mutantmonsters.init.ModSoundEvents;
import fuzs.mutantmonsters.util.EntityUtil;
import fuzs.mutantmonsters.world.entity.mutant.MutantEnderman;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The Blink ability: teleports the player to a safe landing spot along its
 * aim, within the configured distance.
 */
public class MutantMonstersEndermanBlinkAbility extends MutantMonstersAbility<MutantMonstersEndermanBlinkAbility>
{
    public Double distance;

    /**
     * Ticks left before the teleportClear message is sent; -1 means no message is pending.
     */
    private transient int clearIn = -1;

    public MutantMonstersEndermanBlinkAbility()
    {
        this.type = "abilityMutantMonstersEndermanBlink";
    }

    @Override
    public void addHooks()
    {
        if (this.cooldown == null) this.cooldown = 80; // 4s
        if (this.distance == null) this.distance = 32.0;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player)
    {
        if (!(player.level() instanceof ServerLevel level)) return false;
        // With no valid landing spot the cast fails before any sound, state or movement happens.
        Vec3 destination = findDestination(player, level);
        if (destination == null) return false;

        Vec3 origin = player.position();
        // teleportAttack runs once at the origin here and again after arrival, so the effect hits
        // both ends of the jump.
        MutantEnderman.teleportAttack(player);
        level.playSound(null, origin.x, origin.y, origin.z, ModSoundEvents.ENTITY_MUTANT_ENDERMAN_TELEPORT_SOUND_EVENT.value(), SoundSource.PLAYERS, 1.0F, 1.0F);

        // Tell the client where the teleport goes
        CompoundTag state = new CompoundTag();
        // The destination is sent as a packed block position, so the client gets whole-block
        // precision.
        state.putLong("teleport", BlockPos.containing(destination).asLong());
        MutantMonstersSupport.sendState(player, state);
        animate(player, "TELEPORT_ANIMATION", 10);

        player.stopRiding();
        player.teleportTo(level, destination.x, destination.y, destination.z, player.getYRot(), player.getXRot());
        // Clearing the fall distance stops fall damage from before the jump being applied at the
        // landing spot.
        player.resetFallDistance();

        // Arrival effects at the destination
        MutantEnderman.teleportAttack(player);
        EntityUtil.sendParticlePacket(player, ModRegistry.ENDERSOUL_PARTICLE_TYPE.value(), 256);
        level.playSound(null, destination.x, destination.y, destination.z, ModSoundEvents.ENTITY_MUTANT_ENDERMAN_TELEPORT_SOUND_EVENT.value(), SoundSource.PLAYERS, 1.0F, 1.0F);

        // serverTick checks the value before it decrements, so 10 makes the clear message go out
        // on the 11th tick (10, 9, …, 0).
        this.clearIn = 10;
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer player)
    {
        // Fires only on the tick the counter reaches 0, which leaves it at -1 so the message is
        // sent once.
        if (this.clearIn >= 0 && this.clearIn-- == 0)
        {
            CompoundTag state = new CompoundTag();
            state.putBoolean("teleportClear", true);
            MutantMonstersSupport.sendState(player, state);
        }
    }

    /**
     * Walks back from the end of the aim ray (or just short of the first block
     * hit) toward the player and returns the first spot with solid ground below,
     * inside the world border, without collisions or liquid.
     */
    @Nullable
    private Vec3 findDestination(ServerPlayer player, ServerLevel level)
    {
        Vec3 from = player.getEyePosition();
        Vec3 to = from.add(player.getLookAngle().scale(this.distance));
        BlockHitResult result = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // On a block hit the point is pulled back 0.8 along the look, so the search starts in
        // front of the surface and not inside the block.
        Vec3 impact = result.getType() == HitResult.Type.BLOCK
                ? result.getLocation().subtract(player.getLookAngle().scale(0.8))
                : to;

        Vec3 offset = impact.subtract(from);
        double length = offset.length();
        // Blinks shorter than 2 blocks are rejected outright.
        if (length < 2.0) return null;
        Vec3 step = offset.scale(1.0 / length);

        // Candidates run from the farthest point back toward the player in 1-block steps and stop
        // at 2; a length of 32 tries t = 32, 31, …, 2.
        for (double t = length; t >= 2.0; t -= 1.0)
        {
            Vec3 target = from.add(step.scale(t));
            // Drop up to 12 blocks onto solid ground below the candidate
            BlockPos.MutableBlockPos pos = BlockPos.containing(target).mutable();
            // The drop goes at most 12 blocks down and never below the world's minimum build
            // height.
            int min = Math.max(level.getMinBuildHeight(), pos.getY() - 12);
            while (pos.getY() > min && !level.getBlockState(pos.below()).blocksMotion()) pos.move(Direction.DOWN);
            // If the drop hit its limit without finding ground that blocks motion, this candidate
            // is skipped.
            if (!level.getBlockState(pos.below()).blocksMotion()) continue;

            // The landing spot is centred on the block column, standing on the ground block.
            Vec3 landing = new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
            // The player's current hitbox is shifted by the move offset, so collision is tested
            // with the player's real size.
            AABB box = player.getBoundingBox().move(landing.subtract(player.position()));
            if (!level.getWorldBorder().isWithinBounds(landing.x, landing.z)) continue;
            if (!level.noCollision(player, box) || level.containsAnyLiquid(box)) continue;
            return landing;
        }
        return null;
    }
}
