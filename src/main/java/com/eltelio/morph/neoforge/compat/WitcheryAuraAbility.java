/*
 * Casts an area aura around the player. use finds living, non-spectator entities within a sphere
 * of radius and damages them, applies effects to them, or clears their mob targets. It then
 * applies self effects, raises a fake entity-data flag, resets fakeTicksLeft and spawns particles.
 * tick counts fakeTicksLeft down once per game time and lowers the flag when it reaches zero.
 * removeHooks zeroes the countdown, so tick does nothing after the ability is removed.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.MorphTraitData;
import com.eltelio.morph.api.morph.MorphFakeActions;

import java.util.ArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Area aura: damages, applies effects to and optionally clears the targets of
 * living entities within {@code radius}, applies self effects, toggles a fake
 * entity-data flag for {@code fakeDataTicks} ticks and sends particles.
 */
public class WitcheryAuraAbility extends BridgeAbility<WitcheryAuraAbility> {

    /**
     * Sphere radius in blocks; 0 or less skips all target handling.
     */
    public Double radius;
    public Double damage;
    /**
     * Effects applied to each target; effects applied to the user are kept separately in
     * selfEffects.
     */
    public ArrayList<MorphTraitData.EffectEntry> effects;
    public ArrayList<MorphTraitData.EffectEntry> selfEffects;
    /**
     * When true, one randomly chosen selfEffects entry is applied instead of all of them.
     */
    public Boolean randomSelfEffect;
    public Boolean dropTargets;
    /**
     * Registry id passed to MorphTraitData.damageSource, with the player-attack source given as
     * the fallback.
     */
    public String damageTypeId;
    public String particleId;
    public Integer particleCount;
    /**
     * Entity-data field set to true on use and back to false after fakeDataTicks ticks; null
     * disables the flag.
     */
    public String fakeDataField;
    public Integer fakeDataTicks;

    /**
     * Game ticks left before the flag is lowered; 0 means no countdown is running.
     */
    private transient int fakeTicksLeft;
    /**
     * Last game time handled, so several tick calls in one game tick decrement once.
     */
    private transient long lastTick = Long.MIN_VALUE;

    public WitcheryAuraAbility() {
        this.type = "abilityWitcheryAura";
    }

    @Override
    public void addHooks() {
        // The defaults give a 200-tick cooldown and an 8-block radius with no damage, 30 particles
        // and a 40-tick flag.
        if (this.cooldown == null) this.cooldown = 200;
        if (this.radius == null) this.radius = 8.0;
        if (this.damage == null) this.damage = 0.0;
        if (this.randomSelfEffect == null) this.randomSelfEffect = false;
        if (this.dropTargets == null) this.dropTargets = false;
        if (this.particleCount == null) this.particleCount = 30;
        if (this.fakeDataTicks == null) this.fakeDataTicks = 40;
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        fakeTicksLeft = 0;
        super.removeHooks();
    }

    @Override
    public void tick(float strength) {
        if (fakeTicksLeft <= 0 || !(player instanceof ServerPlayer sp)) return;
        long time = player.level().getGameTime();
        if (time == lastTick) return;
        lastTick = time;
        // Only the step from 1 to 0 lowers the flag. With fakeDataTicks 40, the flag clears on the
        // 40th distinct game tick after use.
        if (--fakeTicksLeft == 0 && fakeDataField != null)
            MorphFakeActions.setEntityDataAll(sp, fakeDataField, false);
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // The entity search runs only when the radius is positive and there are effects, damage or
        // target dropping to apply.
        if (radius > 0 && (effects != null || damage > 0 || dropTargets)) {
            // The inflated box narrows the search, and the squared-distance test cuts it to a
            // sphere. For radius 8, entities farther than 64 squared blocks (8 blocks) are
            // excluded.
            java.util.List<LivingEntity> targets = player.level().getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(radius), e -> e != player && e.isAlive()
                    && net.minecraft.world.entity.EntitySelector.NO_SPECTATORS.test(e)
                    && e.distanceToSqr(player) <= radius * radius);
            for (LivingEntity target : targets) {
                if (damage > 0)
                    target.hurt(MorphTraitData.damageSource(player, damageTypeId,
                            player.damageSources().playerAttack(player)), damage.floatValue());
                MorphTraitData.applyEffects(target, effects);
                // Only Mob targets have an attack target to clear; other living entities are
                // skipped for this step.
                if (dropTargets && target instanceof Mob mob)
                    mob.setTarget(null);
            }
        }
        if (selfEffects != null && !selfEffects.isEmpty()) {
            // nextInt(size) picks an index from 0 to size-1, and the guard above ensures size is
            // at least 1.
            if (randomSelfEffect)
                MorphTraitData.applyEffects(player, java.util.Collections.singletonList(
                        selfEffects.get(player.getRandom().nextInt(selfEffects.size()))));
            else
                MorphTraitData.applyEffects(player, selfEffects);
        }
        if (fakeDataField != null) {
            MorphFakeActions.setEntityDataAll(player, fakeDataField, true);
            // Using the ability again while the flag is up restarts the countdown at its full
            // length.
            fakeTicksLeft = fakeDataTicks;
        }
        if (particleId != null && player.level() instanceof ServerLevel level) {
            try {
                // ResourceLocation.parse throws on a malformed id, which the catch below absorbs,
                // so a bad particleId never breaks use.
                Object type = BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse(particleId));
                if (type instanceof net.minecraft.core.particles.ParticleOptions options) {
                    // The spread has a floor of 0.5: radius 8 gives about 2.67, while any radius
                    // of 1.5 or less gives 0.5.
                    double spread = Math.max(0.5, radius / 3.0);
                    level.sendParticles(options, player.getX(),
                            player.getY(0.6), player.getZ(), particleCount, spread, 0.5, spread, 0.05);
                }
            } catch (RuntimeException ignored) {}
        }
        // Reports success on every call, even when no entity was in range.
        return true;
    }

    @Override
    public WitcheryAuraAbility copy() {
        WitcheryAuraAbility copy = new WitcheryAuraAbility();
        copyBridgeFieldsTo(copy);
        copy.type = type;
        copy.radius = radius;
        copy.damage = damage;
        // Assigning the lists shares them, so changing either list's contents affects both
        // abilities.
        copy.effects = effects;
        copy.selfEffects = selfEffects;
        copy.randomSelfEffect = randomSelfEffect;
        copy.dropTargets = dropTargets;
        copy.damageTypeId = damageTypeId;
        copy.particleId = particleId;
        copy.particleCount = particleCount;
        copy.fakeDataField = fakeDataField;
        copy.fakeDataTicks = fakeDataTicks;
        return copy;
    }
}
