/*
 * Applies a configured list of effects to entities that the morphed player strikes in melee,
 * rolling chance on each qualifying LivingDamageEvent.Post. The handler reacts only when
 * isActiveFor accepts the attacker, the player is the direct source, the victim is not the player
 * and the damage type is a player attack.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.IEventBusRequired;
import com.eltelio.morph.api.mob.trait.MorphTraitData;

import java.util.List;

import net.minecraft.world.damagesource.DamageTypes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Melee hits inflict a configured effect list at a chance.
 */
public class MutantMonstersMeleeEffectTrait extends MutantMonstersTrait<MutantMonstersMeleeEffectTrait> implements IEventBusRequired {

    public Double chance;
    public List<MorphTraitData.EffectEntry> effects;

    public MutantMonstersMeleeEffectTrait() {
        this.type = "traitMutantMonstersMeleeEffect";
    }

    @Override
    public void addHooks() {
        // The default 1.0 makes every qualifying hit apply the effects, since nextDouble is always
        // below 1.0.
        if (this.chance == null) this.chance = 1.0;
        super.addHooks();
    }

    @SubscribeEvent
    public void onDamaged(LivingDamageEvent.Post event) {
        if (!isActiveFor(event.getSource().getEntity())) return;
        // Checking the direct entity excludes damage the player causes through projectiles or
        // other entities.
        if (event.getSource().getDirectEntity() != this.player || event.getEntity() == this.player
                || !event.getSource().is(DamageTypes.PLAYER_ATTACK)) return;
        // With chance 0.3, effects land on about three hits in ten; with chance 0 they never land.
        if (this.player.getRandom().nextDouble() < this.chance) {
            MorphTraitData.applyEffects(event.getEntity(), this.effects);
        }
    }
}
