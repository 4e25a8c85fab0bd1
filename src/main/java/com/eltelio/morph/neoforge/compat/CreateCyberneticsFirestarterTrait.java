/*
 * A passive trait that can set entities on fire when a player at full morph strength hits them in
 * melee. `tick` stores the latest strength because the damage event handler receives none. A hit
 * qualifies only if the player is both the causing and the direct entity, the damage type is a
 * player attack and the target is still alive; by default the main hand must also be empty.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.IEventBusRequired;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.common.resource.ResourceHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public class CreateCyberneticsFirestarterTrait extends Trait<CreateCyberneticsFirestarterTrait> implements IEventBusRequired {
    public Double chance;
    public Double igniteSeconds;
    public Boolean requireEmptyHand;
    /**
     * Transient, so Gson copies start at 0 and ignore hits until the next `tick`.
     */
    public transient float lastStrength = 0.0F;

    public CreateCyberneticsFirestarterTrait() {
        type = "traitCyberneticsFirestarter";
    }

    @Override
    public void addHooks() {
        if (chance == null) chance = 0.5D;
        if (igniteSeconds == null) igniteSeconds = 4.0D;
        if (requireEmptyHand == null) requireEmptyHand = true;
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        lastStrength = strength;
    }

    @SubscribeEvent
    public void onDamaged(LivingDamageEvent.Post event) {
        if (lastStrength < 1.0F || !(player instanceof ServerPlayer)) return;
        // Requiring the player as the direct entity excludes projectiles, and the last check
        // excludes self-damage.
        if (event.getSource().getEntity() != player || event.getSource().getDirectEntity() != player || event.getEntity() == player) return;
        if (!event.getSource().is(DamageTypes.PLAYER_ATTACK) || !event.getEntity().isAlive()) return;
        if (requireEmptyHand && !player.getMainHandItem().isEmpty()) return;
        // With the default 0.5, about half of the qualifying hits ignite the target for
        // `igniteSeconds`.
        if (player.getRandom().nextDouble() < chance) event.getEntity().igniteForSeconds(igniteSeconds.floatValue());
    }

    @Override
    public CreateCyberneticsFirestarterTrait copy() {
        return ResourceHandler.GSON_MINIFY.fromJson(ResourceHandler.GSON_MINIFY.toJson(this), CreateCyberneticsFirestarterTrait.class);
    }
}
