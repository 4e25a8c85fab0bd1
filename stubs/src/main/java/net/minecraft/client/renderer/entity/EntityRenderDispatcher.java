// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.renderer.entity;

import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import standin.host.Out;

/** Renders entities: each render is printed. */
public class EntityRenderDispatcher {
    /** Full block and sky light, packed. */
    private static final int FULL_BRIGHT = 15728880;

    /** (x, y, z) is the entity's position relative to the camera, as it is printed. */
    public void render(Entity entity, double x, double y, double z, float yaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        Out.print("client", String.format(Locale.ROOT, "render entity %s #%d at (%.2f, %.2f, %.2f) yaw %.2f",
                BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), entity.getId(), x, y, z, yaw));
    }

    /** Every place is fully lit here. */
    public int getPackedLightCoords(Entity entity, float partialTick) {
        return FULL_BRIGHT;
    }
}
