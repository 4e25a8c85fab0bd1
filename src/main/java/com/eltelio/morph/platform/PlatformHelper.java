/*
 * Gathers the loader-dependent operations the shared code needs: environment and mod queries, the
 * config directory, dynamic listener registration, networking, fake players, entity data and morph
 * lookup. Callers reach the single implementation through getInstance.
 */
package com.eltelio.morph.platform;

import com.eltelio.morph.api.morph.MorphInfo;
import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.Collection;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Per-loader capabilities that have no shared equivalent.
 */
public interface PlatformHelper {

    /**
     * Returns the shared PlatformHelperImpl.INSTANCE, so every caller works with the same object.
     */
    static PlatformHelper getInstance() {
        return PlatformHelperImpl.INSTANCE;
    }

    String getPlatformName();

    boolean isModLoaded(String id);

    boolean isDevelopmentEnvironment();

    boolean isClient();

    boolean isServer();

    String getModVersion();

    Path getConfigDir();

    void registerDynamicListener(Object listener);

    void unregisterDynamicListener(Object listener);

    /**
     * Supplies the transport that PacketChannel traffic is delivered over.
     */
    NetworkTransport getNetworkTransport();

    ServerPlayer createFakePlayer(ServerLevel level, GameProfile profile);

    // the entity's persistent data tag
    CompoundTag getPersistentData(Entity entity);

    /**
     * Gives the player's current morph state as a MorphInfo.
     */
    MorphInfo getMorphInfo(Player player);

    // collects the entity's drops into the given collection
    void setDropCapture(LivingEntity entity, Collection<ItemEntity> captured);
}
