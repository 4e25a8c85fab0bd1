package com.eltelio.morph.client.render.hand;

import com.eltelio.morph.ichunutil.client.model.TabulaModelRenderer;

public class HandInfoImpl implements HandHandler.HandInfo {
    /**
     * Class path of this info's model. Must be a subclass of {@link net.minecraft.client.model.EntityModel}
     */
    public String forClass;

    /**
     * The Class of this info's model. Must be a subclass of {@link net.minecraft.client.model.EntityModel}
     */
    public Class<? extends net.minecraft.client.model.EntityModel> modelClass;

    /**
     * The paths to the model's parts for the left and right arms.
     */
    public String[] parts;

    /**
     * This always returns an empty array, so no hand parts are supplied for either side.
     */
    @Override
    public TabulaModelRenderer[] getHandParts(net.minecraft.world.entity.HumanoidArm side, net.minecraft.client.model.EntityModel model) {
        return new TabulaModelRenderer[0];
    }

    @Override
    public com.mojang.blaze3d.vertex.PoseStack[] getPlacementCorrectors(net.minecraft.world.entity.HumanoidArm arm) {
        return new com.mojang.blaze3d.vertex.PoseStack[0];
    }

    /**
     * The first successful call caches the class in modelClass, and later calls return true at
     * once. A null or empty forClass, an unknown class, or a class that is not an EntityModel
     * subclass gives false.
     */
    @Override
    public boolean setup() {
        if (modelClass != null) return true;

        if (forClass != null && !forClass.isEmpty()) {
            try {
                Class<?> clz = Class.forName(forClass);

                if (net.minecraft.client.model.EntityModel.class.isAssignableFrom(clz)) {
                    //noinspection unchecked
                    modelClass = (Class<? extends net.minecraft.client.model.EntityModel>) clz;
                    return true;
                }
            } catch (ClassNotFoundException e) {
                return false;
            }
        }

        return false;
    }

    @Override
    public Class<? extends net.minecraft.client.model.EntityModel> getModelClass() {
        return modelClass;
    }
}
