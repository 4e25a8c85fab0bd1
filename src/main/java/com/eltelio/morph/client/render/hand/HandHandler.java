package com.eltelio.morph.client.render.hand;

import com.eltelio.morph.ichunutil.client.model.TabulaModelRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.HumanoidArm;

/**
 * First-person hands of a morph, told by hand infos.
 */
public final class HandHandler {
    private HandHandler() {
    }

    /**
     * Which model a hand info is for, and its hand parts for each arm.
     */
    public interface HandInfo {
        TabulaModelRenderer[] getHandParts(HumanoidArm side, EntityModel model);

        PoseStack[] getPlacementCorrectors(HumanoidArm arm);

        /**
         * False when the info cannot be used.
         */
        boolean setup();

        Class<? extends EntityModel> getModelClass();
    }
}
