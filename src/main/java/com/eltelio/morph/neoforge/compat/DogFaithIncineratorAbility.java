/*
 * On use, fires a fan of fireballs from a point in front of the mouth. The shot count is at least
 * 1, taken from sneakShots when sneaking and from shots otherwise. Awakened players get
 * awakenedExtraShots more, and a negative value adds none. Shots spread evenly about the look
 * direction in the plane of the look and a sideways axis. Before each spawn, makeRoomFor gets the
 * configured fireball cap. The sound and animation play, and the cast succeeds, only if at least
 * one fireball was added.
 */
package com.eltelio.morph.neoforge.compat;

import it.yuruni.dog.DogConfig;
import it.yuruni.dog.entity.projectile.DogFireballEntity;
import it.yuruni.dog.registry.ModEntities;
import it.yuruni.dog.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Right-click: fire a fan of the dog's fireballs from the mouth along the look direction.
 * Sneaking uses {@link #sneakShots} instead of {@link #shots}; awakened adds
 * {@link #awakenedExtraShots}.
 */
public class DogFaithIncineratorAbility extends DogAbility<DogFaithIncineratorAbility> {
    /** Flight speed, blocks/tick. */
    public Double speed;
    /**
     * Shot count for a normal cast, raised to 1 at use if lower.
     */
    public Integer shots;
    public Integer sneakShots;
    public Integer awakenedExtraShots;
    /** Angular spread between multishot fireballs, degrees (relative to the look direction). */
    public Double spreadDegrees;
    /** Damage multiplier for the fired fireballs. */
    public Double damageMultiplier;
    /** Mouth offset used for the spawn point, blocks. */
    public Double mouthOffset;

    public DogFaithIncineratorAbility() {
        this.type = "abilityDogFaithIncinerator";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 50;
        if (this.speed == null) this.speed = 2.5;
        if (this.shots == null) this.shots = 1;
        if (this.sneakShots == null) this.sneakShots = 3;
        if (this.awakenedExtraShots == null) this.awakenedExtraShots = 2;
        if (this.spreadDegrees == null) this.spreadDegrees = 10.0;
        if (this.damageMultiplier == null) this.damageMultiplier = 3.0;
        if (this.mouthOffset == null) this.mouthOffset = 4.0;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!isDevourer()) return false;
        if (!(player.level() instanceof ServerLevel level)) return false;

        // With the defaults, a sneaking, awakened player fires 3 + 2 = 5.
        int count = Math.max(1, player.isShiftKeyDown() ? this.sneakShots : this.shots);
        if (DogMorphCombat.isAwakened(player)) count += Math.max(0, this.awakenedExtraShots);

        Vec3 forward = player.getLookAngle();
        Vec3 origin = mouth(player, this.mouthOffset);
        // Look direction crossed with up gives the sideways axis; looking straight up or down
        // makes it near zero, so the x axis is used instead.
        Vec3 side = forward.cross(new Vec3(0, 1, 0));
        if (side.lengthSqr() < 1.0e-6) side = forward.cross(new Vec3(1, 0, 0));
        side = side.normalize();

        // Set in the shared per-player state before any fireball exists.
        DogMorphCombat.get(player).fireballMultiplier = this.damageMultiplier.floatValue();
        int cap = DogConfig.COMMON.maxConcurrentFireballs.get();
        boolean any = false;
        for (int i = 0; i < count; i++) {
            // Fan the shots symmetrically around the look direction.
            double offset = (i - (count - 1) / 2.0) * this.spreadDegrees;
            // Rotates the look direction toward the sideways axis by the offset angle.
            Vec3 dir = forward.scale(Math.cos(Math.toRadians(offset))).add(side.scale(Math.sin(Math.toRadians(offset)))).normalize();
            DogFireballEntity.makeRoomFor(level, cap);
            DogFireballEntity fireball = ModEntities.FIREBALL.get().create(level);
            // A failed create skips this shot only; the loop goes on.
            if (fireball == null) continue;
            fireball.setOwner(player);
            // Each fireball starts 1.5 blocks past the mouth point along its own direction.
            fireball.setPos(origin.add(dir.scale(1.5)));
            fireball.setDeltaMovement(dir.scale(this.speed));
            if (level.addFreshEntity(fireball)) any = true;
        }
        if (any) {
            level.playSound(null, player.blockPosition(), ModSounds.FIREBALL.get(), SoundSource.PLAYERS, 6.0F, 1.0F);
            this.triggerAnimation("attack_controller", "attack");
        }
        return any;
    }

    @Override
    public DogFaithIncineratorAbility copy() {
        DogFaithIncineratorAbility copy = new DogFaithIncineratorAbility();
        // Base fields are copied by copyBridgeFieldsTo, and the fireball settings below it.
        this.copyBridgeFieldsTo(copy);
        copy.speed = this.speed;
        copy.shots = this.shots;
        copy.sneakShots = this.sneakShots;
        copy.awakenedExtraShots = this.awakenedExtraShots;
        copy.spreadDegrees = this.spreadDegrees;
        copy.damageMultiplier = this.damageMultiplier;
        copy.mouthOffset = this.mouthOffset;
        return copy;
    }
}
