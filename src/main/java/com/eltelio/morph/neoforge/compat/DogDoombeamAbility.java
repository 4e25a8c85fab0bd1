/*
 * On use, picks an aim point and spawns one laser volley owned by the player. The aim point is the
 * living entity looked at within range; failing that, the first block collider hit by an eye ray
 * of that length; failing that, the ray's end. A pattern is then chosen by LaserPatternLibrary
 * from the awakened flag, the health fraction and the previous pick. Its beams are built relative
 * to an anchor point, and an awakened cast may append a big mouth beam. The laser multiplier in
 * DogMorphCombat's shared per-player state is set before the volley is added.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.neoforge.compat.dog.DogVolleyOwnerAccess;

import it.yuruni.dog.entity.projectile.DogLaserVolleyEntity;
import it.yuruni.dog.laser.LaserPatternLibrary;
import it.yuruni.dog.laser.LaserPatternSpec;
import it.yuruni.dog.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Right-click: pick a laser pattern from the dog's pattern library and spawn it as a
 * {@link DogLaserVolleyEntity}. Caster-spawned patterns anchor on the player, others on the
 * looked-at target or block; when awakened, a tracking big beam from the mouth joins the volley.
 */
public class DogDoombeamAbility extends DogAbility<DogDoombeamAbility> {
    /**
     * Reach in blocks, used both for the look-target search and for the block ray.
     */
    public Double range;
    /** Telegraph ticks before the beams fire. */
    public Integer telegraphTicks;
    /** Upper bound on beams a pattern may build. */
    public Integer maxBeams;
    /** Damage multiplier applied to the volley's beams. */
    public Double damageMultiplier;
    /** Awakened: append the tracking big beam to the volley. */
    public Boolean awakenedBigBeam;
    /**
     * Length passed to the big beam as a float.
     */
    public Double bigBeamLength;
    public Double bigBeamRadius;

    /**
     * Previous pattern, passed to pick on the next cast and only replaced when pick returns one.
     */
    private transient LaserPatternSpec lastPattern;

    public DogDoombeamAbility() {
        this.type = "abilityDogDoombeam";
    }

    @Override
    public void addHooks() {
        // Defaults fill only null fields, so values already set are kept; they are set before
        // super.addHooks runs.
        if (this.cooldown == null) this.cooldown = 300;
        if (this.range == null) this.range = 96.0;
        if (this.telegraphTicks == null) this.telegraphTicks = 24;
        if (this.maxBeams == null) this.maxBeams = 64;
        if (this.damageMultiplier == null) this.damageMultiplier = 3.0;
        if (this.awakenedBigBeam == null) this.awakenedBigBeam = true;
        if (this.bigBeamLength == null) this.bigBeamLength = 140.0;
        if (this.bigBeamRadius == null) this.bigBeamRadius = 4.0;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!isDevourer()) return false;
        if (!(player.level() instanceof ServerLevel level)) return false;

        LivingEntity target = getLookTarget(player, this.range, 2.0);
        Vec3 targetFeet;
        Vec3 targetEyes;
        if (target != null) {
            targetFeet = target.position();
            targetEyes = target.getEyePosition();
        } else {
            // No entity target: the ray ignores fluids, and a miss uses the ray's end, e.g. range
            // 96 looking straight up from eye height 65 gives feet at y 161 and eyes at 162.6.
            Vec3 eye = player.getEyePosition();
            Vec3 end = eye.add(player.getLookAngle().scale(this.range));
            HitResult hit = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            targetFeet = hit.getType() == HitResult.Type.MISS ? end : hit.getLocation();
            targetEyes = targetFeet.add(0, 1.6, 0);
        }

        boolean awakened = DogMorphCombat.isAwakened(player);
        // Health fraction, with 1.0 when max health is not positive so nothing divides by zero,
        // e.g. 10 of 40 gives 0.25.
        float health = player.getMaxHealth() > 0 ? player.getHealth() / player.getMaxHealth() : 1.0f;
        LaserPatternSpec spec = LaserPatternLibrary.pick(player.getRandom(), awakened, health, this.lastPattern);
        // With no pattern, the red action-bar message shows and the cast fails.
        if (spec == null) {
            player.displayClientMessage(Component.translatable("morph.ability.dog.no_patterns").withStyle(ChatFormatting.RED), true);
            return false;
        }
        this.lastPattern = spec;

        DogLaserVolleyEntity volley = ModEntities.VOLLEY.get().create(level);
        // This check also fails when create returns null.
        if (!(volley instanceof DogVolleyOwnerAccess access)) return false;
        Vec3 anchor = spec.spawn() == LaserPatternSpec.Spawn.CASTER ? player.position() : targetFeet;
        // Anchors are offsets from the anchor, e.g. anchor (10, 64, 10) and target eyes (10, 65.6,
        // 10) give (0, 1.6, 0).
        LaserPatternSpec.Anchors anchors = new LaserPatternSpec.Anchors(
                targetEyes.subtract(anchor), targetFeet.subtract(anchor), player.position().subtract(anchor));
        // The beam cap is at least 1, and the list is copied so the big beam can be appended.
        List<DogLaserVolleyEntity.Beam> beams = new ArrayList<>(spec.build(player.getRandom(), anchors,
                Math.max(1, this.maxBeams)));

        if (awakened && this.awakenedBigBeam) {
            Vec3 mouth = mouth(player, 4.0);
            Vec3 dir = targetEyes.subtract(mouth);
            // If the mouth sits on the target's eyes, the squared length is under 1e-6 and cannot
            // be normalized, so the look direction is used.
            dir = dir.lengthSqr() > 1.0e-6 ? dir.normalize() : player.getLookAngle();
            beams.add(new DogLaserVolleyEntity.Beam(mouth.subtract(anchor), dir,
                    this.bigBeamLength.floatValue(), this.bigBeamRadius.floatValue()));
            // Tracks the cast-time target if there is one, otherwise -1.
            volley.setTrackingBigBeam(mouth.subtract(anchor), Math.max(1, this.telegraphTicks), target != null ? target.getId() : -1, dir);
        }
        // Without beams, nothing spawns and the cast fails.
        if (beams.isEmpty()) return false;

        access.morph$setOwner(player.getUUID());
        volley.setPos(anchor.x, anchor.y, anchor.z);
        volley.init(beams, Math.max(1, this.telegraphTicks), -1, List.of());
        // This value stays in the shared state until the next cast overwrites it.
        DogMorphCombat.get(player).laserMultiplier = this.damageMultiplier.floatValue();
        // If the level refuses the entity, the cast fails and no animation plays.
        if (!level.addFreshEntity(volley)) return false;
        this.triggerAnimation("attack_controller", "attack");
        return true;
    }

    @Override
    public DogDoombeamAbility copy() {
        DogDoombeamAbility copy = new DogDoombeamAbility();
        // lastPattern is not copied, so a copy starts with no previous pick.
        this.copyBridgeFieldsTo(copy);
        copy.range = this.range;
        copy.telegraphTicks = this.telegraphTicks;
        copy.maxBeams = this.maxBeams;
        copy.damageMultiplier = this.damageMultiplier;
        copy.awakenedBigBeam = this.awakenedBigBeam;
        copy.bigBeamLength = this.bigBeamLength;
        copy.bigBeamRadius = this.bigBeamRadius;
        return copy;
    }
}
