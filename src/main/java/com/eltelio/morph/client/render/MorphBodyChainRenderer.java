/*
 * Draws the extra body segments of morphed players each frame. renderAll walks the client level's
 * players and picks the morph state whose appearance currently applies. It passes each visible
 * segment entity of that state's body chain to the vanilla render dispatcher, interpolated by
 * partial tick and placed relative to the camera. The shared buffer source is flushed once, at the
 * end, and only if something was drawn.
 */
package com.eltelio.morph.client.render;

import com.eltelio.morph.Constants;
import com.eltelio.morph.api.morph.MorphBodyChain;
import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.api.morph.MorphState;
import com.eltelio.morph.common.morph.MorphHandler;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Renders the {@link MorphBodyChain} of every morphed player that sits inside the current
 * frustum, reusing the live chain entities owned by {@link MorphInfo} via vanilla
 * {@link EntityRenderDispatcher#render}.
 */
public final class MorphBodyChainRenderer {
    /**
     * Set after the first logged segment render failure, so later failures for the life of the
     * class are swallowed instead of flooding the log.
     */
    private static boolean loggedError;

    private MorphBodyChainRenderer() {}

    public static void renderAll(PoseStack poseStack, Camera camera, @Nullable Frustum frustum, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        // With no level loaded there are no players to draw.
        if (mc.level == null) return;

        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        Vec3 cam = camera.getPosition();
        boolean drawn = false;

        for (Player player : mc.level.players()) {
            if (player.isRemoved() || player.isSpectator()) continue;

            MorphInfo info = MorphHandler.INSTANCE.getMorphInfo(player);
            if (info == null || !info.isMorphed()) continue;

            MorphState appearance = appearanceState(info, partialTick);
            MorphBodyChain chain = appearance == null ? null : appearance.getBodyChain();
            if (chain == null || chain.getSegments().isEmpty()) continue;
            // Invisible players hide the chain too; first-person hides it only when the config turns it off.
            if (player.isInvisible()) continue;
            // Only an explicit FALSE hides the chain in first person; a null config value keeps it
            // drawn.
            if (player == mc.getCameraEntity() && !camera.isDetached()
                    && Boolean.FALSE.equals(chain.config.renderInFirstPerson)) continue;

            for (LivingEntity segment : chain.getSegments()) {
                if (frustum != null && !frustum.isVisible(segment.getBoundingBoxForCulling())) continue;

                // Positions and yaw are blended between last tick and this one so segments move
                // smoothly; for example partialTick 0.25 with xo 10 and x 14 gives x 11.
                double x = Mth.lerp(partialTick, segment.xo, segment.getX());
                double y = Mth.lerp(partialTick, segment.yo, segment.getY());
                double z = Mth.lerp(partialTick, segment.zo, segment.getZ());
                float yaw = Mth.rotLerp(partialTick, segment.yRotO, segment.getYRot());
                try {
                    // The dispatcher expects camera-relative coordinates, hence subtracting cam
                    // from each axis.
                    dispatcher.render(segment, x - cam.x, y - cam.y, z - cam.z,
                            yaw, partialTick, poseStack, bufferSource,
                            dispatcher.getPackedLightCoords(segment, partialTick));
                    drawn = true;
                } catch (RuntimeException | LinkageError error) {
                    if (!loggedError) {
                        loggedError = true;
                        Constants.LOGGER.error("Failed to render morph body segment {}", segment.getType(), error);
                    }
                }
            }
        }

        // endBatch flushes the pending buffered geometry; it is skipped when no segment was drawn.
        if (drawn) {
            bufferSource.endBatch();
        }
    }

    /**
     * Returns the morph state whose appearance the player is currently rendered as, or null
     * while no settled state applies.
     */
    @Nullable
    private static MorphState appearanceState(MorphInfo info, float partialTick) {
        LivingEntity standIn = info.getActiveAppearanceEntity(partialTick);
        if (standIn == null) return null;
        if (info.nextState != null && info.nextState.getBodyChain() != null
                && info.getMorphProgress(partialTick) >= 1.0f) return info.nextState;
        if (info.prevState != null && info.getTransitionProgressLinear(partialTick) <= 0.0f) return info.prevState;
        if (info.nextState != null && info.getTransitionProgressLinear(partialTick) >= 1.0f) return info.nextState;
        return null;
    }
}
