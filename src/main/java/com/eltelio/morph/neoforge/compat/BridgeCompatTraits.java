/*
 * Registers the bridge traits of each supported mod, but only for mods that are present at load
 * time. Each registrar runs in the order listed and in its own guard, so one mod failing to
 * register, for instance because of a missing class, is logged and does not stop the mods after
 * it.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.Constants;

import net.neoforged.fml.ModList;

public final class BridgeCompatTraits {
   private BridgeCompatTraits() {
   }

   public static void register() {
      registerIfLoaded("antarchy", AntarchyBridgeTraits::register);
      registerIfLoaded("iceandfire", IceAndFireBridgeTraits::register);
      registerIfLoaded("alexsmobs", AlexsMobsBridgeTraits::register);
      registerIfLoaded("alexscaves", AlexsCavesBridgeTraits::register);
      registerIfLoaded("cataclysm", CataclysmBridgeTraits::register);
      registerIfLoaded("dog", DogBridgeTraits::register);
      registerIfLoaded("mutantmonsters", MutantMonstersBridgeTraits::register);
      registerIfLoaded("wan_ancient_beasts", WanAncientBeastsBridgeTraits::register);
      registerIfLoaded("witchery", WitcheryBridgeTraits::register);
      registerIfLoaded("gigeresque", GigeresqueBridgeTraits::register);
      registerIfLoaded("bda", BdaBridgeTraits::register);
      registerIfLoaded("createcybernetics", CreateCyberneticsBridgeTraits::register);
   }

   private static void registerIfLoaded(String modId, Runnable registrar) {
      // The check runs before the registrar reference is used, so bridge classes for absent mods
      // are not run.
      if (!ModList.get().isLoaded(modId)) {
         return;
      }

      try {
         registrar.run();
         Constants.LOGGER.info("Registered Morph bridge traits for {}", modId);
      } catch (LinkageError | RuntimeException exception) {
         Constants.LOGGER.error("Failed to register Morph bridge traits for {}", modId, exception);
      }
   }
}
