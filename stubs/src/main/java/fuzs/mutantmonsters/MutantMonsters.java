// Stand-in for Mutant Monsters (not its code): the mod's entry point registers its content and
// runs the seismic waves its players send out.
package fuzs.mutantmonsters;

import fuzs.mutantmonsters.init.ModEntityTypes;
import fuzs.mutantmonsters.init.ModRegistry;
import fuzs.mutantmonsters.init.ModSoundEvents;
import fuzs.mutantmonsters.world.level.SeismicWave;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod("mutantmonsters")
public class MutantMonsters {
    public MutantMonsters(IEventBus modBus) {
        ModSoundEvents.REGISTRY.register(modBus);
        ModEntityTypes.REGISTRY.register(modBus);
        ModRegistry.REGISTRY.register(modBus);
        NeoForge.EVENT_BUS.addListener(SeismicWave::onPlayerTick);
    }
}
