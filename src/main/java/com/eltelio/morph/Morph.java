package com.eltelio.morph;

import com.eltelio.morph.common.config.ConfigClient;
import com.eltelio.morph.common.config.ConfigServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

/**
 * The mod's entry point: creates the settings, the packet channel and the listeners, and joins
 * them to the game.
 */
@Mod(Constants.MOD_ID)
public class Morph {
    public static ConfigServer configServer;
    public static ConfigClient configClient;

    public Morph(IEventBus modBus, ModContainer container) {
        configServer = readConfig("morph-server.json", ConfigServer.class);
        configClient = readConfig("morph-client.json", ConfigClient.class);
    }

    /**
     * Reads a settings file from the config folder; a missing file is written with the defaults,
     * so a user can change them.
     */
    private static <T> T readConfig(String name, Class<T> type) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Path file = FMLPaths.CONFIGDIR.get().resolve(name);
        try {
            if (Files.exists(file)) {
                return gson.fromJson(Files.readString(file, StandardCharsets.UTF_8), type);
            }
            T defaults = type.getDeclaredConstructor().newInstance();
            Files.createDirectories(file.getParent());
            Files.writeString(file, gson.toJson(defaults), StandardCharsets.UTF_8);
            return defaults;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
