package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.Morph;
import com.eltelio.morph.api.mob.trait.MorphTraitData;
import com.eltelio.morph.api.morph.MorphFakeActions;

import dev.sterner.witchery.feature.affliction.werewolf.WerewolfLeveling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * A configurable melee strike for Witchery morphs. One trigger fires everything in order:
 *
 * <ol>
 *   <li>an optional lunge along the look direction;</li>
 *   <li>the strike: the crosshair target (or every mob inside the cone) takes damage, is pushed away
 *       from the player, and may be ignited, get potion effects, or be frozen in place for a while;</li>
 *   <li>optional lifesteal from the damage actually dealt;</li>
 *   <li>the arm swing, optional fake client actions and an entity event, then particles.</li>
 * </ol>
 */
public class WitcheryStrikeAbility extends BridgeAbility<WitcheryStrikeAbility> {

    public WitcheryStrikeAbility() {
        this.type = "abilityWitcheryStrike";
    }

    // ---------------------------------------------------------------- concrete fields

    /** Reach, blocks in front of the player. */
    public Double range;

    /** Cone width in degrees followed to pick targets; {@code <= 0} = crosshair only. */
    public Double arcDegrees;

    /** Base damage; a random extra up to {@link #damageMax} is added when set. */
    public Double damage;

    /** Top of the damage range (optional). */
    public Double damageMax;

    /** Horizontal shove away from the player, scaled by target knockback resistance. */
    public Double knockback;

    /** Vertical pop added to the shove, scaled by target knockback resistance. */
    public Double launch;

    /** Lunge toward wherever the player is looking. */
    public Double lunge;

    /** Fraction of the dealt (real) damage given back as healing. */
    public Double lifesteal;

    /** Ticks a hit target is set on fire. */
    public Integer igniteTicks;

    /** Potion effects applied to every hit target. */
    public ArrayList<MorphTraitData.EffectEntry> effects;

    /** Damage type id override; falls back to a player attack. */
    public String damageTypeId;

    /** Particle type id tracing the slash; defaults to {@code minecraft:sweep_attack}. */
    public String particleId;

    /** Fake action name sent through {@link MorphFakeActions#nativeCall}. */
    public String fakeCall;

    /** Optional int argument for the call. */
    public Integer fakeCallArg;

    /** Treat the int argument as a countdown replayed on later ticks. */
    public Boolean fakeCountdown;

    /** Optional entity event id sent for the player. */
    public Integer fakeEntityEvent;

    /** Whether hitting another player may infect them with lycanthropy (also gated by server config). */
    public Boolean infectPlayers;

    /** Duration in ticks a hit mob is pinned in place (no movement, AI muted). */
    public Integer freezeTicks;

    // ---------------------------------------------------------------- runtime

    /** Countdown beats left to replay through the fake call, one per server tick. */
    private transient int countdown;

    /**
     * Starts at Long.MIN_VALUE so the first call never matches a real game time. It stops repeat
     * calls within one game tick from replaying an extra beat or ticking freezes twice.
     */
    private transient long lastTick = Long.MIN_VALUE;

    /** Frozen mobs -> expiry game time. Server-only, ticked down in {@link #tick}. */
    private final transient Map<Mob, Long> frozen = new HashMap<>();

    /**
     * Fills unset config with defaults before registering, so use, strike and tick can unbox these
     * fields without null checks.
     */
    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 40;
        if (this.range == null) this.range = 3.5D;
        if (this.arcDegrees == null) this.arcDegrees = 0.0D;
        if (this.damage == null) this.damage = 6.0D;
        if (this.knockback == null) this.knockback = 0.4D;
        if (this.launch == null) this.launch = 0.0D;
        if (this.lunge == null) this.lunge = 0.0D;
        if (this.lifesteal == null) this.lifesteal = 0.0D;
        if (this.igniteTicks == null) this.igniteTicks = 0;
        if (this.freezeTicks == null) this.freezeTicks = 0;
        if (this.fakeCountdown == null) this.fakeCountdown = false;
        if (this.infectPlayers == null) this.infectPlayers = false;
        super.addHooks();
    }

    /**
     * Clears pinned mobs and pending countdown beats so that re-adding the hooks starts clean.
     */
    @Override
    public void removeHooks() {
        this.frozen.clear();
        this.countdown = 0;
        super.removeHooks();
    }

    @Override
    public void tick(float accumulatedStrength) {
        if (!(this.player instanceof ServerPlayer sp)) return;
        long time = this.player.level().getGameTime();
        if (time == this.lastTick) return;
        this.lastTick = time;
        // Drive the countdown replay.
        if (this.countdown > 0 && this.fakeCall != null) {
            // Decrements before sending, so an argument of 3 sends 3 from use and then 2, 1 and 0
            // on the following ticks.
            this.countdown--;
            MorphFakeActions.nativeCall(sp, this.fakeCall, this.countdown);
        }
        // Keep frozen mobs pinned: stop their pathing and targeting, allow only falling.
        if (!this.frozen.isEmpty()) {
            Iterator<Map.Entry<Mob, Long>> it = this.frozen.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Mob, Long> entry = it.next();
                Mob mob = entry.getKey();
                // Dead mobs and expired entries leave the map, so it only holds live, still-frozen
                // mobs.
                if (!mob.isAlive() || time >= entry.getValue()) {
                    it.remove();
                    continue;
                }
                mob.getNavigation().stop();
                mob.setTarget(null);
                Vec3 velocity = mob.getDeltaMovement();
                // Zeroes horizontal motion and any upward motion, keeping only downward y so a
                // frozen mob can still fall.
                mob.setDeltaMovement(0.0D, Math.min(0.0D, velocity.y), 0.0D);
            }
        }
    }

    @Override
    protected boolean use(ServerPlayer player) {
        List<LivingEntity> targets = findTargets(player);
        // In cone mode the strike still fires when nothing is in range.
        boolean coneMode = this.arcDegrees > 0.0D;
        // In crosshair mode a miss does nothing at all: no lunge, swing, fake action or particles.
        if (targets.isEmpty() && !coneMode) return false;

        // ---- the lunge: push toward the look direction ----
        if (this.lunge > 0.0D) {
            Vec3 look = player.getViewVector(1.0F);
            // The vertical part is at least 0.1, so even a level or downward look lifts slightly.
            // For example, lunge 1.0 looking level adds 1.0 forward and 0.1 up.
            player.setDeltaMovement(player.getDeltaMovement().add(look.x * this.lunge, Math.max(0.1D, look.y * this.lunge * 0.5D),
                    look.z * this.lunge));
            // Marks the velocity change so the server sends it to the player's client.
            player.hurtMarked = true;
        }

        // ---- the melee strike (damage, knockback, effects, burns, freeze) ----
        float dealt = 0.0F;
        for (LivingEntity target : targets) {
            dealt += strike(player, target);
        }
        // ---- lifesteal: a slice of the real damage ----
        if (this.lifesteal > 0.0D && dealt > 0.0F) {
            // Heals from health actually removed, so dealt 8 with lifesteal 0.25 heals 2.
            player.heal(dealt * this.lifesteal.floatValue());
        }
        // ---- the arm swing ----
        player.swing(InteractionHand.MAIN_HAND, true);
        // ---- optional fake client action ----
        if (this.fakeCall != null) {
            // Without an argument, the boolean form of the call is used instead.
            int arg = this.fakeCallArg == null ? 0 : this.fakeCallArg;
            if (this.fakeCallArg == null) {
                MorphFakeActions.nativeCall(player, this.fakeCall, true);
            } else {
                // Send the first beat now; later beats are driven from tick.
                MorphFakeActions.nativeCall(player, this.fakeCall, arg);
                // Set after the first beat is sent, so tick continues from this value downward.
                if (this.fakeCountdown) this.countdown = arg;
            }
        }
        if (this.fakeEntityEvent != null) {
            MorphFakeActions.entityEvent(player, this.fakeEntityEvent.byteValue());
        }
        spawnParticles(player, targets);
        return true;
    }

    // ---------------------------------------------------------------- the strike

    private float strike(ServerPlayer player, LivingEntity target) {
        float base = this.damage.floatValue();
        // The range applies only when damageMax exceeds damage. For example, 6 and 10 give a
        // uniform 6 to 10.
        if (this.damageMax != null && this.damageMax > this.damage) {
            base += (float) (player.getRandom().nextDouble() * (this.damageMax - this.damage));
        }
        boolean delivered = true;
        float before = target.getHealth();
        if (base > 0.0F) {
            DamageSource source = MorphTraitData.damageSource(player, this.damageTypeId,
                    player.damageSources().playerAttack(player));
            target.invulnerableTime = 0; // repeated hits must not be eaten by i-frames
            // With base 0 no hurt is attempted and delivered stays true, so knockback and effects
            // still apply.
            delivered = target.hurt(source, base);
        }
        // A cancelled hit deals nothing — no knockback or effects either.
        if (!delivered) return 0.0F;
        // Knockback pushes the target horizontally away from the player, scaled by its resistance.
        Vec3 dir = target.position().subtract(player.position());
        // Flattened so knockback is purely horizontal; launch supplies any vertical push.
        dir = new Vec3(dir.x, 0.0D, dir.z);
        // Skips the push when the target is at the player's horizontal position, since a near-zero
        // vector has no usable direction.
        if (dir.lengthSqr() > 1.0E-6D) {
            dir = dir.normalize();
            // Resistance 0.6 leaves 0.4 of the push; 1.0 or more removes it.
            double resist = Math.max(0.0D, 1.0D - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
            target.setDeltaMovement(target.getDeltaMovement().add(dir.x * this.knockback * resist,
                    this.launch * resist, dir.z * this.knockback * resist));
            target.hurtMarked = true;
        }
        // Burn only what actually took the hit.
        if (this.igniteTicks > 0) target.igniteForTicks(this.igniteTicks);
        MorphTraitData.applyEffects(target, this.effects);
        if (this.freezeTicks > 0 && target instanceof Mob mob) {
            // Re-hitting a frozen mob overwrites its expiry, restarting the freeze from now.
            this.frozen.put(mob, player.level().getGameTime() + this.freezeTicks);
            mob.getNavigation().stop();
            mob.setTarget(null);
        }
        // A landed hit on another player may infect them, if enabled here and in the server config.
        if (this.infectPlayers && Morph.configServer != null && Morph.configServer.werewolfMorphBiteInfects
                && target instanceof ServerPlayer victim && victim != player) {
            // LinkageError is caught because the Witchery class may be absent at runtime.
            try {
                WerewolfLeveling.INSTANCE.infectPlayer(victim);
            } catch (LinkageError | RuntimeException e) {
                // Witchery missing or failing -> no infection
            }
        }
        // Health delta, not base, so armour and other reductions count. Clamped at 0 in case
        // health rose during the hit.
        return Math.max(0.0F, before - target.getHealth());
    }

    private List<LivingEntity> findTargets(ServerPlayer player) {
        List<LivingEntity> out = new ArrayList<>();
        if (this.arcDegrees <= 0.0D) {
            LivingEntity target = getLookTarget(player, this.range, 0.6D);
            if (target != null) out.add(target);
            return out;
        }
        // Cone: everything inside `range` whose direction sits within the cone of the look vector.
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F);
        Vec3 flatLook = new Vec3(look.x, 0.0D, look.z);
        // Looking straight up or down leaves no horizontal direction, so the raw look vector is
        // used instead.
        flatLook = flatLook.lengthSqr() < 1.0E-6D ? look : flatLook.normalize();
        // Compares against half the cone: arcDegrees 90 gives cos 45° ≈ 0.707.
        double cosThreshold = Math.cos(Math.toRadians(this.arcDegrees / 2.0D));
        // The inflated box is only a coarse pre-filter; the real distance check follows.
        for (LivingEntity candidate : player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(this.range),
                e -> e != player && e.isAlive() && EntitySelector.NO_SPECTATORS.test(e)
                        && !player.isPassengerOfSameVehicle(e))) {
            Vec3 to = candidate.getBoundingBox().getCenter().subtract(eye);
            // Measured from the eyes to the box center, with half the target's width allowed so
            // large mobs at the edge still count.
            if (to.length() > this.range + candidate.getBbWidth() / 2.0D) continue;
            Vec3 flatTo = new Vec3(to.x, 0.0D, to.z);
            // Candidates directly above or below the eyes are accepted whatever the angle.
            if (flatTo.lengthSqr() < 1.0E-6D || flatTo.normalize().dot(flatLook) >= cosThreshold) out.add(candidate);
        }
        return out;
    }

    // ---------------------------------------------------------------- effects

    private void spawnParticles(ServerPlayer player, List<LivingEntity> targets) {
        if (!(player.level() instanceof ServerLevel level)) return;
        ParticleOptions particle = ParticleTypes.SWEEP_ATTACK;
        if (this.particleId != null) {
            try {
                var type = BuiltInRegistries.PARTICLE_TYPE
                        .get(ResourceLocation.parse(this.particleId));
                // Only particle types that are themselves options (no extra parameters) can be
                // used; unknown or complex ids keep the sweep.
                if (type instanceof ParticleOptions options) particle = options;
            } catch (RuntimeException malformed) {
                // malformed id -> fall back to sweep
            }
        }
        if (targets.isEmpty()) {
            // A whiff: a single slash right in front of the swinging player.
            Vec3 slash = player.getEyePosition().add(player.getViewVector(1.0F).scale(Math.min(2.0D, this.range)));
            level.sendParticles(particle, slash.x, slash.y - 0.4D, slash.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            return;
        }
        for (LivingEntity target : targets) {
            level.sendParticles(particle, target.getX(), target.getY(0.5D), target.getZ(), 4, 0.3D, 0.3D, 0.3D, 0.02D);
        }
    }

    /**
     * Runtime state (frozen mobs, countdown, lastTick) is not copied. The effects list is shared,
     * not duplicated.
     */
    @Override
    public WitcheryStrikeAbility copy() {
        WitcheryStrikeAbility ability = new WitcheryStrikeAbility();
        copyBridgeFieldsTo(ability);
        ability.type = this.type;
        ability.range = this.range;
        ability.arcDegrees = this.arcDegrees;
        ability.damage = this.damage;
        ability.damageMax = this.damageMax;
        ability.knockback = this.knockback;
        ability.launch = this.launch;
        ability.lunge = this.lunge;
        ability.lifesteal = this.lifesteal;
        ability.igniteTicks = this.igniteTicks;
        ability.freezeTicks = this.freezeTicks;
        ability.effects = this.effects;
        ability.damageTypeId = this.damageTypeId;
        ability.particleId = this.particleId;
        ability.fakeCall = this.fakeCall;
        ability.fakeCallArg = this.fakeCallArg;
        ability.fakeCountdown = this.fakeCountdown;
        ability.fakeEntityEvent = this.fakeEntityEvent;
        ability.infectPlayers = this.infectPlayers;
        return ability;
    }
}
