package com.eltelio.morph.neoforge;

import com.eltelio.morph.Constants;
import com.eltelio.morph.client.core.KeyBinds;
import com.eltelio.morph.client.hud.MorphAbilityClientState;
import com.eltelio.morph.client.hud.MorphAbilityHud;
import com.eltelio.morph.client.render.MorphBodyChainRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * The client's game events: the ability keys are read each tick, the ability HUD's state is
 * dropped on logout, and the body chains are drawn once the level's entities are. Also the HUD's
 * GUI layer, registered on the mod bus.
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

    @SubscribeEvent
    public void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            MorphBodyChainRenderer.renderAll(event.getPoseStack(), event.getCamera(), event.getFrustum(),
                    event.getPartialTick().getGameTimeDeltaPartialTick(false));
        }
    }
}
