package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.Morph;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.morph.MorphBodyChain;
import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.api.morph.MorphState;
import com.eltelio.morph.common.packet.PacketTriggerAnimation;

import it.yuruni.dog.registry.ModDamageTypes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * Devourer contact damage at full trait strength: entities overlapping the player's slightly
 * inflated hitbox take bite damage (while sprinting or surging, if required), and every
 * {@link #bodyCheckInterval} ticks entities touching the body-chain segments take body damage.
 */
public class DogDevourTrait extends Trait<DogDevourTrait> {

    /** Bite damage per hit, before contact multipliers. */
    public Double biteDamage;
    /** Ticks before the same entity can be bitten again. */
    public Integer biteCooldownTicks;
    /** Whether the bite only happens while sprinting (surging also counts). */
    public Boolean biteRequiresSprint;
    /** Body damage per body-collision hit. */
    public Double bodyDamage;
    /** Ticks between body hits on the same entity. */
    public Integer bodyCooldownTicks;
    /** Ticks between body-chain collision checks. */
    public Integer bodyCheckInterval;
    /** Horizontal knockback applied on each hit. */
    public Double knockback;

    /**
     * Keyed by victim entity id; each value is the game tick from which that victim can be hit
     * again. Bite and body hits keep separate maps, so a bite cooldown never blocks a body hit.
     */
    private final transient Map<Integer, Long> biteCooldowns = new HashMap<>();
    private final transient Map<Integer, Long> bodyCooldowns = new HashMap<>();
    /** Game time of the last processed tick, so the scan runs at most once per tick. */
    private transient long lastTick = Long.MIN_VALUE;

    public DogDevourTrait() {
        this.type = "traitDogDevour";
    }

    @Override
    public void addHooks() {
        // Defaults fill only fields left null, so configured values are kept. They must be set
        // before super.addHooks() runs.
        if (this.biteDamage == null) this.biteDamage = 40.0;
        if (this.biteCooldownTicks == null) this.biteCooldownTicks = 10;
        if (this.biteRequiresSprint == null) this.biteRequiresSprint = true;
        if (this.bodyDamage == null) this.bodyDamage = 20.0;
        if (this.bodyCooldownTicks == null) this.bodyCooldownTicks = 10;
        if (this.bodyCheckInterval == null) this.bodyCheckInterval = 2;
        if (this.knockback == null) this.knockback = 0.8;
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        super.removeHooks();
        // Cooldowns are cleared so a re-added trait starts with no victim on cooldown.
        this.biteCooldowns.clear();
        this.bodyCooldowns.clear();
    }

    @Override
    public void tick(float strength) {
        // Hits only land at full trait strength.
        if (strength < 1.0F) return;
        if (!(this.player instanceof ServerPlayer serverPlayer)) return;
        if (!(this.player.level() instanceof ServerLevel level)) return;

        long now = level.getGameTime();
        // Skip repeated calls within the same game tick.
        if (now == this.lastTick) return;
        this.lastTick = now;
        // Every 100 ticks, expired entries are dropped, so ids of entities no longer being hit do
        // not pile up.
        if (now % 100 == 0) {
            pruneCooldowns(this.biteCooldowns, now);
            pruneCooldowns(this.bodyCooldowns, now);
        }

        DamageSource devour = ModDamageTypes.devour(level, serverPlayer);
        float amp = DogMorphCombat.contactMultiplier(serverPlayer);

        // Mouth bite: entities overlapping the inflated hitbox.
        if (!this.biteRequiresSprint || serverPlayer.isSprinting() || DogMorphCombat.isSurging(serverPlayer)) {
            boolean bit = false;
            // The bite box is the player's hitbox grown by 0.5 blocks on every side.
            AABB mouth = serverPlayer.getBoundingBox().inflate(0.5);
            for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, mouth,
                    e -> DogMorphCombat.canHit(serverPlayer, e))) {
                // Every overlapping victim is tried, so several entities can be bitten in one
                // tick; the animation plays once if any bite landed.
                if (tryHit(victim, devour, (float) (this.biteDamage * amp), this.biteCooldowns, this.biteCooldownTicks, now)) {
                    bit = true;
                }
            }
            // Play the attack animation for the player and everyone tracking them.
            if (bit) {
                Morph.channel.sendToPlayersTrackingEntityAndSelf(
                        new PacketTriggerAnimation(serverPlayer.getId(), "attack_controller", "attack"), serverPlayer);
            }
        }

        // Body damage over the live body-chain samples.
        if (this.bodyDamage <= 0 || this.bodyCheckInterval <= 0 || now % this.bodyCheckInterval != 0) return;
        MorphState state = MorphClientEffects.activeState(serverPlayer);
        MorphBodyChain chain = state == null ? null : state.getBodyChain();
        if (chain == null) return;
        // All segments use the size of segment 0. The whole-body bounds give a cheap first query,
        // then each candidate is tested against every sample box.
        EntityDimensions size = chain.getSegmentSize(0);
        AABB bounds = chain.getBodyBounds(size);
        if (bounds == null) return;
        List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class, bounds,
                e -> DogMorphCombat.canHit(serverPlayer, e));
        if (candidates.isEmpty()) return;
        List<MorphBodyChain.PathPoint> samples = chain.getSamples();
        for (LivingEntity victim : candidates) {
            AABB victimBox = victim.getBoundingBox();
            for (MorphBodyChain.PathPoint sample : samples) {
                if (MorphBodyChain.segmentBox(sample, size).intersects(victimBox)) {
                    tryHit(victim, devour, (float) (this.bodyDamage * amp), this.bodyCooldowns, this.bodyCooldownTicks, now);
                    // One touching segment is enough, so a victim takes at most one body hit per
                    // check.
                    break;
                }
            }
        }
    }

    private boolean tryHit(LivingEntity victim, DamageSource source, float damage, Map<Integer, Long> cooldowns, int cooldownTicks, long now) {
        // The cooldown is stored before damage is dealt, so a victim that shrugs off the hit still
        // waits. For example, a hit at tick 200 with 10 cooldown ticks allows the next hit at tick
        // 210.
        Long ready = cooldowns.get(victim.getId());
        if (ready != null && now < ready) return false;
        cooldowns.put(victim.getId(), now + cooldownTicks);
        if (victim.hurt(source, damage)) {
            if (this.knockback > 0) {
                // The offset from victim to player is passed, which pushes the victim away from
                // the player.
                victim.knockback(this.knockback, this.player.getX() - victim.getX(), this.player.getZ() - victim.getZ());
            }
            return true;
        }
        return false;
    }

    private static void pruneCooldowns(Map<Integer, Long> cooldowns, long now) {
        Iterator<Map.Entry<Integer, Long>> it = cooldowns.entrySet().iterator();
        while (it.hasNext()) {
            // An entry is removed once its ready tick is at or before now; tryHit would no longer
            // block on it anyway.
            if (it.next().getValue() <= now) it.remove();
        }
    }

    @Override
    public DogDevourTrait copy() {
        // Cooldown maps and lastTick are not copied, so a copy starts with no cooldowns.
        DogDevourTrait copy = new DogDevourTrait();
        copy.upgradeFor = this.upgradeFor;
        copy.purchaseCost = this.purchaseCost;
        copy.hidden = this.hidden;
        copy.biteDamage = this.biteDamage;
        copy.biteCooldownTicks = this.biteCooldownTicks;
        copy.biteRequiresSprint = this.biteRequiresSprint;
        copy.bodyDamage = this.bodyDamage;
        copy.bodyCooldownTicks = this.bodyCooldownTicks;
        copy.bodyCheckInterval = this.bodyCheckInterval;
        copy.knockback = this.knockback;
        return copy;
    }
}
