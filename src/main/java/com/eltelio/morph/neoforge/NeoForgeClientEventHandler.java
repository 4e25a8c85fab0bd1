package com.eltelio.morph.neoforge;

import com.eltelio.morph.client.render.MorphBodyChainRenderer;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * The client's game-bus listeners.
 */
public class NeoForgeClientEventHandler {
    /**
     * The body chains are drawn once the level's entities are.
     */
    @SubscribeEvent
    public void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            MorphBodyChainRenderer.renderAll(event.getPoseStack(), event.getCamera(), event.getFrustum(),
                    event.getPartialTick().getGameTimeDeltaPartialTick(false));
        }
    }
}
