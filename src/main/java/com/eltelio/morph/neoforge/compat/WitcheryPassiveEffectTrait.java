/*
 * Keeps a set of potion effects on the player, reapplying them at a fixed interval while a
 * condition holds and stripping them when the hooks are removed. tick() runs on the server only at
 * game times divisible by refreshInterval, checks conditionMet(), and then adds each configured
 * effect with a duration long enough to last until the next refresh. removeHooks() takes off only
 * effects whose duration and amplifier still fit what tick applies.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.MorphTraitData;
import com.eltelio.morph.api.mob.trait.Trait;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Maintains real potion effects while an optional condition holds.
 */
public class WitcheryPassiveEffectTrait extends Trait<WitcheryPassiveEffectTrait> {
    public static final String WHEN_ALWAYS = "always";
    public static final String WHEN_NIGHT = "night";
    public static final String WHEN_SUNLIGHT = "sunlight";

    public ArrayList<MorphTraitData.EffectEntry> effects;
    public String condition;
    public Integer refreshInterval;

    /**
     * Stops a second call in the same game time from reapplying the effects.
     */
    private transient long lastTick = Long.MIN_VALUE;

    public WitcheryPassiveEffectTrait() {
        this.type = "traitWitcheryPassiveEffect";
    }

    @Override
    public void addHooks() {
        // Any condition string other than night or sunlight falls to the default branch of
        // conditionMet and behaves like always.
        if (condition == null) condition = WHEN_ALWAYS;
        if (refreshInterval == null) refreshInterval = 40;
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        if (player != null && !player.level().isClientSide && effects != null) {
            for (MorphTraitData.EffectEntry entry : effects) {
                if (entry == null || entry.id == null) continue;
                BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(entry.id)).ifPresent(effect -> {
                    MobEffectInstance current = player.getEffect(effect);
                    // Removes an effect only if it still looks like one this trait applied. That
                    // means a matching amplifier and no more than the entry's refreshed duration
                    // left, so longer effects from other sources are kept.
                    if (current != null
                            && current.getDuration() <= (entry.duration == null ? refreshInterval + 260 : entry.duration)
                            && current.getAmplifier() == (entry.amplifier == null ? 0 : entry.amplifier)) {
                        player.removeEffect(effect);
                    }
                });
            }
        }
        super.removeHooks();
    }

    @Override
    public void tick(float strength) {
        // A strength below full applies nothing, so the effects are left to run out on their own.
        if (strength < 1F || player == null || player.level().isClientSide || effects == null) return;
        long now = player.level().getGameTime();
        // Example: with the default interval of 40, refreshes happen at game times 0, 40, 80 and
        // so on. Math.max keeps an interval of zero or below from dividing by zero and makes it
        // refresh every tick.
        if (now == lastTick || now % Math.max(1, refreshInterval) != 0L) return;
        // Recorded before the condition check, so a failed check is not retried within the same
        // game time.
        lastTick = now;
        if (!conditionMet()) return;

        for (MorphTraitData.EffectEntry entry : effects) {
            if (entry == null || entry.id == null) continue;
            // The default is the interval plus 260, e.g. 300 ticks for an interval of 40, so the
            // effect outlasts the gap between refreshes; removeHooks uses the same value as its
            // upper limit.
            int duration = entry.duration == null ? refreshInterval + 260 : entry.duration;
            // Ids with no registered effect are skipped. The flags make the effect ambient, hide
            // its particles and keep its icon shown.
            BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(entry.id)).ifPresent(effect ->
                    player.addEffect(new MobEffectInstance(effect, duration, entry.amplifier == null ? 0 : entry.amplifier,
                            true, false, true)));
        }
    }

    private boolean conditionMet() {
        return switch (condition) {
            case WHEN_NIGHT -> !player.level().isDay();
            // Sunlight needs daytime and open sky above the block at the player's eye position.
            case WHEN_SUNLIGHT -> player.level().isDay()
                    && player.level().canSeeSky(BlockPos.containing(player.getX(), player.getEyeY(), player.getZ()));
            default -> true;
        };
    }

    @Override
    public WitcheryPassiveEffectTrait copy() {
        WitcheryPassiveEffectTrait trait = new WitcheryPassiveEffectTrait();
        trait.type = this.type;
        // The effects list is shared by reference, so both instances see any change made to it.
        trait.effects = this.effects;
        trait.condition = this.condition;
        trait.refreshInterval = this.refreshInterval;
        trait.hidden = this.hidden;
        return trait;
    }
}
