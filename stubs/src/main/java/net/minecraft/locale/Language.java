// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The active translation table (key to text). */
public abstract class Language {
    private static Language instance = fromMap(Map.of());

    public static Language getInstance() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    /**
     * Reads flat JSON objects such as assets/&lt;namespace&gt;/lang/en_us.json; a later stream wins on
     * duplicate keys. The streams are not closed.
     */
    public static Language fromJsonStreams(List<InputStream> streams) {
        Map<String, String> table = new HashMap<>();
        for (InputStream stream : streams) {
            for (Map.Entry<String, JsonElement> entry : JsonParser
                    .parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
                    .getAsJsonObject().entrySet()) {
                table.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        return fromMap(table);
    }

    private static Language fromMap(Map<String, String> table) {
        return new Language() {
            @Override
            public String getOrDefault(String key, String fallback) {
                return table.getOrDefault(key, fallback);
            }

            @Override
            public boolean has(String key) {
                return table.containsKey(key);
            }
        };
    }

    /** The translation, or the key itself when missing. */
    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public abstract String getOrDefault(String key, String fallback);

    public abstract boolean has(String key);
}
