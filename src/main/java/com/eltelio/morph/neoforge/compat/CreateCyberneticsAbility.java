/*
 * Base for abilities that need a server-side per-tick hook: `tick` calls `serverTick` at most once
 * per player tick, only at full strength and only for a server player. `copy` round-trips through
 * Gson, so transient state starts fresh in each copy.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.resource.ResourceHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public abstract class CreateCyberneticsAbility<T extends CreateCyberneticsAbility<T>> extends BridgeAbility<T> {
    /**
     * Being transient, it is left out of the Gson copy, so each copy starts at -1.
     */
    private transient int lastServerTick = -1;

    @Override
    public void tick(float strength) {
        // Matching on `tickCount` stops a second `tick` call within the same player tick from
        // running `serverTick` twice.
        if (!(strength < 1.0F) && player instanceof ServerPlayer serverPlayer && this.player.tickCount != lastServerTick) {
            lastServerTick = this.player.tickCount;
            serverTick(serverPlayer);
        }
    }

    protected void serverTick(ServerPlayer player) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public T copy() {
        return (T) ResourceHandler.GSON_MINIFY.fromJson(ResourceHandler.GSON_MINIFY.toJson(this), getClass());
    }

    protected static Vec3 horizontalLook(ServerPlayer player) {
        Vec3 look = player.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0.0D, look.z);
        // When the player looks almost straight up or down, the flat vector is near zero, so the
        // facing comes from yaw alone.
        if (flat.lengthSqr() < 1.0E-6D) return Vec3.directionFromRotation(0.0F, player.getYRot());
        return flat.normalize();
    }
}
