// Stand-in for Alex's Mobs (not its code): the mod's entry point registers its sounds and entities.
package com.github.alexthe666.alexsmobs;

import com.github.alexthe666.alexsmobs.entity.AMEntityRegistry;
import com.github.alexthe666.alexsmobs.misc.AMSoundRegistry;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("alexsmobs")
public class AlexsMobs {
    public AlexsMobs(IEventBus modBus) {
        AMSoundRegistry.DEF_REG.register(modBus);
        AMEntityRegistry.DEF_REG.register(modBus);
    }
}
