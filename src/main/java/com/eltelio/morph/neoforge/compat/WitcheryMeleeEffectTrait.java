package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.IEventBusRequired;
import com.eltelio.morph.api.mob.trait.MorphTraitData;
import com.eltelio.morph.api.mob.trait.Trait;

import dev.sterner.witchery.content.entity.ParasiticLouseEntity;

import java.util.ArrayList;
import java.util.Collections;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Witchery melee status combos: on the player's direct melee hits, applies
 * effects (and an optional ignite) to the target with a per-hit chance. It can
 * also copy the effect stored on a {@link ParasiticLouseEntity} fake onto the
 * target, and optionally turn the physical hit into magic damage of the same
 * amount.
 */
public class WitcheryMeleeEffectTrait extends Trait<WitcheryMeleeEffectTrait>
        implements IEventBusRequired {

    /** Effects applied to each hit target. */
    public ArrayList<MorphTraitData.EffectEntry> effects;
    /** Per-hit chance (default 1.0). */
    public Double chance;
    /** Apply only ONE effect from {@link #effects}, picked at random per hit. */
    public Boolean randomOne;
    /** Seconds to ignite the hit target (default 0 = off). */
    public Double igniteSeconds;
    /** Also applies the effect currently stored on the player's
     *  {@link ParasiticLouseEntity} fake to every hit target, independent of
     *  {@link #chance}. */
    public Boolean copyLouseEffect;
    /** Replace the physical hit with indirect magic damage of the same amount,
     *  unless the source is already in {@code WITCH_RESISTANT_TO}. */
    public Boolean magicDamage;

    /** Strength captured every tick; the handler only acts at full strength.
     *  Transient. */
    public transient float lastStrength = 0f;

    /** Guards the cancel-and-rehit so the inner magic {@code hurt()} does not
     *  re-enter the handler. Transient. */
    private transient boolean redirecting;

    public WitcheryMeleeEffectTrait() { this.type = "traitWitcheryMeleeEffect"; }

    @Override
    public void addHooks() {
        if (this.chance == null) this.chance = 1.0;
        if (this.randomOne == null) this.randomOne = false;
        if (this.igniteSeconds == null) this.igniteSeconds = 0.0;
        if (this.copyLouseEffect == null) this.copyLouseEffect = false;
        if (this.magicDamage == null) this.magicDamage = false;
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        this.lastStrength = strength;
    }

    @SubscribeEvent
    public void onLivingAttack(LivingIncomingDamageEvent event) {
        // The redirecting check comes first, so the inner magic hurt returns at once. Anything
        // below full strength disables the trait.
        if (this.redirecting || this.lastStrength != 1.0f) return;
        if (this.player == null || this.player.level().isClientSide) return;
        DamageSource source = event.getSource();
        LivingEntity target = event.getEntity();
        // Damage the player takes is never treated as an attack.
        if (target == this.player) return;
        // Direct hits by the player only; projectiles and other indirect sources are skipped.
        if (source.getEntity() != this.player || source.getDirectEntity() != this.player) return;

        // Sources already in WITCH_RESISTANT_TO are left unchanged and deal their normal hit.
        if (this.magicDamage && !source.is(DamageTypeTags.WITCH_RESISTANT_TO)) {
            // Read before cancelling, so the magic hit uses the original amount.
            float amount = event.getAmount();
            // Cancel the physical hit and deal the same amount as magic damage.
            event.setCanceled(true);
            this.redirecting = true;
            try {
                // The player is both the direct and the indirect attacker of the magic hit.
                target.hurt(this.player.damageSources().indirectMagic(this.player, this.player), amount);
            } finally {
                // Cleared in finally because a flag left set would make the trait ignore every
                // later hit.
                this.redirecting = false;
            }
        }
        // This still runs after a redirect. A chance of 1.0 always passes and 0 never does.
        if (this.player.getRandom().nextDouble() < this.chance) {
            if (this.effects != null && !this.effects.isEmpty()) {
                // The list is known to be non-empty here, so nextInt gets a positive bound.
                java.util.List<MorphTraitData.EffectEntry> list = this.randomOne
                        ? Collections.singletonList(this.effects.get(this.player.getRandom().nextInt(this.effects.size())))
                        : this.effects;
                MorphTraitData.applyEffects(target, list);
            }
            // Zero or negative seconds never ignite.
            if (this.igniteSeconds > 0) target.igniteForSeconds(this.igniteSeconds.floatValue());
        }
        // This does not depend on the chance roll above.
        if (this.copyLouseEffect && WitcheryCompat.serverFake(this.player) instanceof ParasiticLouseEntity louse) {
            MobEffectInstance stored = louse.getEffect();
            // The target gets its own instance rather than the louse's.
            if (stored != null) target.addEffect(new MobEffectInstance(stored));
        }
    }

    @Override
    public WitcheryMeleeEffectTrait copy() {
        WitcheryMeleeEffectTrait copy = new WitcheryMeleeEffectTrait();
        copy.type = this.type;
        // The effect list is shared with the copy, not duplicated.
        copy.effects = this.effects;
        copy.chance = this.chance;
        copy.randomOne = this.randomOne;
        copy.igniteSeconds = this.igniteSeconds;
        copy.copyLouseEffect = this.copyLouseEffect;
        copy.magicDamage = this.magicDamage;
        copy.hidden = this.hidden;
        return copy;
    }
}
