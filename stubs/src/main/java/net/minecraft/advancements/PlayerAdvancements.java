// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.advancements;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerAdvancementManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

/**
 * One player's advancement progress. Completing an advancement posts NeoForge's earn event.
 */
public class PlayerAdvancements {
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();
    private ServerPlayer player;

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return this.progress.computeIfAbsent(advancement, holder -> new AdvancementProgress(holder.value()));
    }

    /**
     * On completion this stub only posts the earn event; Minecraft also grants the advancement's
     * rewards and may announce it in chat.
     */
    public boolean award(AdvancementHolder advancement, String criterion) {
        AdvancementProgress progress = this.getOrStartProgress(advancement);
        boolean wasDone = progress.isDone();
        if (!progress.grantProgress(criterion)) {
            return false;
        }
        if (!wasDone && progress.isDone()) {
            NeoForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(this.player, advancement));
        }
        return true;
    }

    public boolean revoke(AdvancementHolder advancement, String criterion) {
        return this.getOrStartProgress(advancement).revokeProgress(criterion);
    }

    /**
     * Writes the granted criteria, by advancement id, to the player's file.
     */
    public void save(Path file) {
        // Only criterion names are written, unlike Minecraft, whose file also records when each
        // criterion was obtained and a data version.
        JsonObject json = new JsonObject();
        for (Map.Entry<AdvancementHolder, AdvancementProgress> entry : this.progress.entrySet()) {
            JsonArray criteria = new JsonArray();
            entry.getValue().getCompletedCriteria().forEach(criteria::add);
            json.add(entry.getKey().id().toString(), criteria);
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, json.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void load(Path file, ServerAdvancementManager manager) {
        if (!Files.exists(file)) {
            return;
        }
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                AdvancementHolder holder = manager.get(ResourceLocation.parse(entry.getKey()));
                if (holder != null) {
                    entry.getValue().getAsJsonArray().forEach(criterion -> this.getOrStartProgress(holder).grantProgress(criterion.getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
