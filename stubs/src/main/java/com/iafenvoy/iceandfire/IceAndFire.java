// Stand-in for Ice and Fire (not its code): the mod's entry point registers its sounds and entities.
package com.iafenvoy.iceandfire;

import com.iafenvoy.iceandfire.registry.IafEntities;
import com.iafenvoy.iceandfire.registry.IafSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("iceandfire")
public class IceAndFire {
    public IceAndFire(IEventBus modBus) {
        IafSounds.SOUNDS.register(modBus);
        IafEntities.ENTITIES.register(modBus);
    }
}
