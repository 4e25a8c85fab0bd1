/*
 * Answers the shared code's platform questions through NeoForge and FML. Mod presence and version
 * come from ModList, side and environment from FMLEnvironment, and the config folder from
 * FMLPaths. Listeners go on the game event bus, while entity data and drop capture go through
 * NeoForge's entity extensions. Morph info is taken from MorphHandler, and each helper keeps one
 * NetworkTransportImpl.
 */
package com.eltelio.morph.platform;

import com.eltelio.morph.Constants;
import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.common.morph.MorphHandler;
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
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

/**
 * NeoForge's side of PlatformHelper.
 */
public class PlatformHelperImpl implements PlatformHelper {
    /**
     * The single helper the shared code reaches, so every channel registered through it shares one
     * transport and one type map.
     */
    public static final PlatformHelper INSTANCE = new PlatformHelperImpl();

    private final NetworkTransport networkTransport = new NetworkTransportImpl();

    @Override
    public String getPlatformName() {
        return "NeoForge";
    }

    @Override
    public boolean isModLoaded(String id) {
        return ModList.get().isLoaded(id);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return !FMLEnvironment.production;
    }

    @Override
    public boolean isClient() {
        return FMLEnvironment.dist.isClient();
    }

    /**
     * Follows the physical side, so a client running its own integrated server reports false here
     * and true from isClient.
     */
    @Override
    public boolean isServer() {
        return !this.isClient();
    }

    @Override
    public String getModVersion() {
        // Falls back to an empty string when no container has the mod id.
        return ModList.get().getModContainerById(Constants.MOD_ID).map(ModContainer::getVersion).orElse("");
    }

    @Override
    public Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public void registerDynamicListener(Object listener) {
        // Registers on the game bus, not on the mod's own event bus.
        NeoForge.EVENT_BUS.register(listener);
    }

    @Override
    public void unregisterDynamicListener(Object listener) {
        NeoForge.EVENT_BUS.unregister(listener);
    }

    @Override
    public NetworkTransport getNetworkTransport() {
        return this.networkTransport;
    }

    @Override
    public ServerPlayer createFakePlayer(ServerLevel level, GameProfile profile) {
        return FakePlayerFactory.get(level, profile);
    }

    @Override
    public CompoundTag getPersistentData(Entity entity) {
        return entity.getPersistentData();
    }

    @Override
    public MorphInfo getMorphInfo(Player player) {
        return MorphHandler.INSTANCE.getMorphInfo(player);
    }

    @Override
    public void setDropCapture(LivingEntity entity, Collection<ItemEntity> captured) {
        // While capture is set, items the entity drops are collected into captured instead of
        // being spawned in the world.
        entity.captureDrops(captured);
    }
}
