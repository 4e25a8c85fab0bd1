// Stand-in for Wan's Ancient Beasts (not its code): the mod's entry point registers its content
// and the horn packet.
package net.wanmine.wab;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.wanmine.wab.init.world.WabEffects;
import net.wanmine.wab.init.world.WabEntities;
import net.wanmine.wab.init.world.WabItems;
import net.wanmine.wab.init.world.WabParticles;
import net.wanmine.wab.init.world.WabSounds;
import net.wanmine.wab.network.client.RaiderHornPacket;

@Mod("wan_ancient_beasts")
public class WanAncientBeasts {
    public WanAncientBeasts(IEventBus modBus) {
        // NeoForge's DeferredRegister hooks the bus's registry event here; the stub's does
        // nothing.
        WabSounds.DEF_REG.register(modBus);
        WabEffects.DEF_REG.register(modBus);
        WabParticles.DEF_REG.register(modBus);
        WabItems.DEF_REG.register(modBus);
        WabEntities.DEF_REG.register(modBus);
        modBus.addListener((RegisterPayloadHandlersEvent event) -> event.registrar("1").playToClient(RaiderHornPacket.TYPE, RaiderHornPacket.CODEC, RaiderHornPacket::handle));
    }
}
