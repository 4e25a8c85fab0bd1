/*
 * Reduces incoming damage to the morphed player while another living player nearby is morphed as
 * the partner entity. tick stores the trait strength, and the damage handler acts only when that
 * strength is exactly 1.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.IEventBusRequired;
import com.eltelio.morph.api.mob.trait.Trait;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * While this trait is fully active, incoming damage is reduced if another
 * living player within {@code radius} is morphed as {@code partnerEntity}.
 */
public class WitcheryBrothersTrait extends Trait<WitcheryBrothersTrait> implements IEventBusRequired {

    public String partnerEntity;
    public Double radius;
    public Double damageMultiplier;

    /**
     * Any strength below 1, such as that of a partly active trait, turns the reduction off.
     */
    public transient float lastStrength = 0f;

    public WitcheryBrothersTrait() {
        super();
        this.type = "traitWitcheryBrothers";
    }

    @Override
    public void addHooks() {
        if (radius == null) radius = 16.0D;
        if (damageMultiplier == null) damageMultiplier = 0.7D;
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        lastStrength = strength;
    }

    @SubscribeEvent
    public void onLivingAttack(LivingIncomingDamageEvent event) {
        if (lastStrength != 1f || partnerEntity == null) return;
        if (event.getEntity() != player || player.level().isClientSide) return;
        var level = player.level();
        // Compares squared distances: a radius of 16 gives 256, so a partner 10 blocks away (100)
        // counts.
        double r2 = radius * radius;
        for (Player other : level.players()) {
            if (other == player || !other.isAlive()) continue;
            if (other.distanceToSqr(player) > r2) continue;
            if (WitcheryCompat.isMorphedAs(other, partnerEntity)) {
                // The multiplier is applied once even with several partners: 10 damage becomes 7
                // at the default 0.7.
                event.setAmount((float) (event.getAmount() * damageMultiplier));
                break;
            }
        }
    }

    @Override
    public WitcheryBrothersTrait copy() {
        var copy = new WitcheryBrothersTrait();
        // lastStrength is not copied, so a copy starts at 0 until it is ticked.
        copy.type = this.type;
        copy.partnerEntity = this.partnerEntity;
        copy.radius = this.radius;
        copy.damageMultiplier = this.damageMultiplier;
        copy.hidden = this.hidden;
        return copy;
    }
}
