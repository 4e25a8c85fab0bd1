// Stand-in for DOG (not its code): the mod's entry point registers its sounds and entities.
package it.yuruni.dog;

import it.yuruni.dog.registry.ModEntities;
import it.yuruni.dog.registry.ModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("dog")
public class Dog {
    public Dog(IEventBus modBus) {
        ModSounds.DEF_REG.register(modBus);
        ModEntities.DEF_REG.register(modBus);
    }
}
