package com.eltelio.morph.neoforge;

import com.eltelio.morph.Constants;
import com.eltelio.morph.client.core.KeyBinds;
import com.eltelio.morph.client.hud.MorphAbilityClientState;
import com.eltelio.morph.client.hud.MorphAbilityHud;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * The client's game events: the ability keys are read each tick, and the ability HUD's state is
 * dropped on logout. Also the HUD's GUI layer, registered on the mod bus.
 */
public class NeoForgeClientEventHandler {
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "ability_hud"),
                (graphics, deltaTracker) -> MorphAbilityHud.renderMorphPanel(graphics, Minecraft.getInstance()));
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        KeyBinds.tick();
    }

    @SubscribeEvent
    public void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        MorphAbilityClientState.clearAll();
    }
}
