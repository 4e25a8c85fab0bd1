/*
 * Maps Cataclysm ability type ids to their implementing classes through TraitHandler, which
 * BridgeCompatTraits runs only when Cataclysm is loaded. Several ids share one class, so each
 * listed id resolves to either the projectile or the action ability.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.mob.TraitHandler;

final class CataclysmBridgeTraits {
    private CataclysmBridgeTraits() {
    }

    static void register() {
        // The projectile and action base ids are registered before their aliases.
        TraitHandler.registerTrait("abilityCataclysmProjectile", CataclysmProjectileAbility.class);
        TraitHandler.registerTrait("abilityCataclysmAction", CataclysmBridgeActionAbility.class);

        // Type aliases that share the projectile runtime.
        TraitHandler.registerTrait("abilityCataclysmHarbingerLaser", CataclysmProjectileAbility.class);
        TraitHandler.registerTrait("abilityCataclysmLeviathanAbyssBlast", CataclysmProjectileAbility.class);
        TraitHandler.registerTrait("abilityCataclysmIgnisFireball", CataclysmProjectileAbility.class);
        TraitHandler.registerTrait("abilityCataclysmMonstrosityBomb", CataclysmProjectileAbility.class);
        TraitHandler.registerTrait("abilityCataclysmWitherMissile", CataclysmProjectileAbility.class);
        TraitHandler.registerTrait("abilityCataclysmSpear", CataclysmProjectileAbility.class);

        // A second id for the action ability, so configurations can name a melee action separately
        // while running the same area-attack code.
        TraitHandler.registerTrait("abilityCataclysmMeleeAction", CataclysmBridgeActionAbility.class);
    }
}
