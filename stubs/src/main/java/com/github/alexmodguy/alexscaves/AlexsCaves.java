// Stand-in for Alex's Caves (not its code): the mod's entry point registers its sounds and entities.
package com.github.alexmodguy.alexscaves;

import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;
import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("alexscaves")
public class AlexsCaves {
    public AlexsCaves(IEventBus modBus) {
        ACSoundRegistry.DEF_REG.register(modBus);
        ACEntityRegistry.DEF_REG.register(modBus);
    }
}
