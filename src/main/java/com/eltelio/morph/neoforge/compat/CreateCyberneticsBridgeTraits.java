/*
 * Registers the five bridge traits and abilities by type string and hooks two callbacks into the
 * morph API. One writes the gang entity's texture variant into variant NBT. The other, run on
 * morph sync, holds the disguise's aggressive pose for 40 ticks after the player swings, uses an
 * item or recently hurt a mob. Last-active ticks are kept per disguise entity in a synchronized
 * weak map, so entries go away once the entity is no longer referenced.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.MorphApi;
import com.eltelio.morph.common.mob.TraitHandler;
import com.perigrine3.createcybernetics.entity.custom.AbstractCyberPiglinGangEntity;
import com.perigrine3.createcybernetics.entity.custom.CyberskeletonEntity;
import com.perigrine3.createcybernetics.entity.custom.CyberzombieEntity;
import com.perigrine3.createcybernetics.entity.custom.RipperEntity;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

final class CreateCyberneticsBridgeTraits {
    private static final int AGGRESSIVE_POSE_TICKS = 40;
    private static final Map<LivingEntity, Integer> LAST_AGGRESSIVE_TICK = Collections.synchronizedMap(new WeakHashMap<>());

    static void register() {
        TraitHandler.registerTrait("abilityCyberneticsSmasherAttack", CreateCyberneticsSmasherAttackAbility.class);
        TraitHandler.registerTrait("abilityCyberneticsSandevistan", CreateCyberneticsSandevistanAbility.class);
        TraitHandler.registerTrait("abilityCyberneticsPneumaticLeap", CreateCyberneticsPneumaticLeapAbility.class);
        TraitHandler.registerTrait("abilityCyberneticsHogBoyBarter", CreateCyberneticsHogBoyBarterAbility.class);
        TraitHandler.registerTrait("traitCyberneticsFirestarter", CreateCyberneticsFirestarterTrait.class);
        MorphApi.getApiImpl().getVariantNbtTagSetters().add((living, tag) -> {
            if (living instanceof AbstractCyberPiglinGangEntity gang) tag.putInt("CyberPiglinGangVariant", gang.getTextureVariant());
        });
        MorphApi.getApiImpl().getModPlayerMorphSyncConsumers().add(CreateCyberneticsBridgeTraits::syncAggressivePose);
    }

    private static void syncAggressivePose(LivingEntity living, Player player) {
        if (!(living instanceof CyberzombieEntity) && !(living instanceof CyberskeletonEntity) && !(living instanceof RipperEntity)) return;

        // `&&` binds tighter than `||`, so the last-hurt-mob condition is checked as one grouped
        // term.
        boolean active = player.swinging || player.isUsingItem()
                || player.getLastHurtMob() != null && player.tickCount - player.getLastHurtMobTimestamp() < AGGRESSIVE_POSE_TICKS;
        if (active) LAST_AGGRESSIVE_TICK.put(living, player.tickCount);

        Integer last = LAST_AGGRESSIVE_TICK.get(living);
        // With activity at tick 100, the pose stays on through tick 139 and turns off at 140; a
        // negative difference, such as after the tick count restarts, counts as inactive.
        boolean aggressive = last != null && player.tickCount - last >= 0 && player.tickCount - last < AGGRESSIVE_POSE_TICKS;
        Mob mob = (Mob) living;
        // The setter is called only when the pose actually changes.
        if (mob.isAggressive() != aggressive) mob.setAggressive(aggressive);
    }

    private CreateCyberneticsBridgeTraits() {
    }
}
