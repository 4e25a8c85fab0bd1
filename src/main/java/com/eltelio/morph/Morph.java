/*
 * Boots the mod when the loader constructs it. It reads the server and client settings from JSON
 * files, registers the default and bridge traits, builds the packet channel and registers the
 * game-bus handler. On the physical client it also adds key mappings, GUI layers and the client
 * handler. Its three static fields are set once here and read by other classes, such as Ability
 * sending cooldowns through the channel.
 */
package com.eltelio.morph;

import com.eltelio.morph.client.core.KeyBinds;
import com.eltelio.morph.common.config.ConfigClient;
import com.eltelio.morph.common.config.ConfigServer;
import com.eltelio.morph.common.core.ServerEventHandlerImpl;
import com.eltelio.morph.common.mob.TraitHandler;
import com.eltelio.morph.common.packet.PacketAbilityCooldown;
import com.eltelio.morph.common.packet.PacketAbilityKey;
import com.eltelio.morph.common.packet.PacketInvalidateClientHealth;
import com.eltelio.morph.common.packet.PacketMobAbilitySync;
import com.eltelio.morph.common.packet.PacketMorphClientEffect;
import com.eltelio.morph.common.packet.PacketMorphInfo;
import com.eltelio.morph.common.packet.PacketPlayerData;
import com.eltelio.morph.common.packet.PacketSessionSync;
import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState;
import com.eltelio.morph.common.packet.PacketTriggerAnimation;
import com.eltelio.morph.common.packet.PacketUpdateMorph;
import com.eltelio.morph.ichunutil.common.network.PacketChannel;
import com.eltelio.morph.neoforge.NeoForgeClientEventHandler;
import com.eltelio.morph.neoforge.NeoForgeEventHandler;
import com.eltelio.morph.neoforge.compat.BridgeCompatTraits;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The mod's entry point: creates the settings, the packet channel and the listeners, and joins
 * them to the game.
 */
@Mod(Constants.MOD_ID)
public class Morph {
    /**
     * Null until the constructor has run, so packets can only be sent after mod construction.
     */
    public static PacketChannel channel;
    public static ConfigServer configServer;
    public static ConfigClient configClient;

    public Morph(IEventBus modBus, ModContainer container) {
        // On first launch a missing file is written with the class's defaults, so both files exist
        // afterwards for editing.
        configServer = readConfig("morph-server.json", ConfigServer.class);
        configClient = readConfig("morph-client.json", ConfigClient.class);
        TraitHandler.registerDefaults();
        BridgeCompatTraits.register();
        // The channel is named morph:channel with protocol "1", and it can only carry the packet
        // classes listed here.
        channel = new PacketChannel(ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "channel"), "1",
                PacketAbilityCooldown.class, PacketInvalidateClientHealth.class, PacketMobAbilitySync.class, PacketMorphClientEffect.class,
                PacketSyncNativeAbilityState.class, PacketTriggerAnimation.class, PacketMorphInfo.class, PacketPlayerData.class,
                PacketSessionSync.class, PacketUpdateMorph.class, PacketAbilityKey.class);
        // Registered on both sides, since it wraps the server-side event logic.
        NeoForge.EVENT_BUS.register(new NeoForgeEventHandler(new ServerEventHandlerImpl()));
        // Key mappings, GUI layers and the client handler are registered only on the physical
        // client, so a dedicated server never loads these client-only classes.
        if (FMLEnvironment.dist.isClient()) {
            // These registration events fire on the mod bus, not the game bus, so they are added
            // as listeners there.
            modBus.addListener(RegisterKeyMappingsEvent.class, KeyBinds::register);
            modBus.addListener(RegisterGuiLayersEvent.class, NeoForgeClientEventHandler::registerGuiLayers);
            NeoForge.EVENT_BUS.register(new NeoForgeClientEventHandler());
        }
    }

    /**
     * Reads a settings file from the config folder; a missing file is written with the defaults,
     * so a user can change them.
     */
    private static <T> T readConfig(String name, Class<T> type) {
        // Pretty printing keeps the written defaults readable for hand editing.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Path file = FMLPaths.CONFIGDIR.get().resolve(name);
        try {
            if (Files.exists(file)) {
                // An existing file is parsed as it is; an empty file makes Gson return null.
                return gson.fromJson(Files.readString(file, StandardCharsets.UTF_8), type);
            }
            // The settings class must have a no-argument constructor; without one the reflective
            // error becomes an IllegalStateException.
            T defaults = type.getDeclaredConstructor().newInstance();
            // Creates the config folder if it is absent, so the write below cannot fail for a
            // missing parent.
            Files.createDirectories(file.getParent());
            Files.writeString(file, gson.toJson(defaults), StandardCharsets.UTF_8);
            return defaults;
        } catch (IOException e) {
            // The constructor cannot throw checked exceptions, so a read or write failure is
            // rethrown unchecked and stops mod construction.
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
