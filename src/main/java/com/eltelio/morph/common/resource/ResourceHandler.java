/*
 * Builds the mod's two shared Gson instances. One is indented and one is compact; both leave
 * HTML-sensitive characters unescaped and register the same trait factory. The factory steps in
 * only where the declared type is exactly Trait. On reading, it buffers the JSON value as a tree,
 * picks the concrete class from the "type" field, then binds the tree through the next adapter
 * Gson offers for that class. On writing, it goes straight to the next adapter for the value's
 * runtime class. Because getDelegateAdapter skips this factory, neither direction loops back into
 * it.
 */
package com.eltelio.morph.common.resource;

import com.eltelio.morph.Constants;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.common.mob.TraitHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class ResourceHandler
{
    /**
     * Multi-line, indented output; characters such as < > & = are written as they are instead of
     * as unicode escapes.
     */
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().registerTypeAdapterFactory(new TraitTypeFactory()).create();
    /**
     * Same settings without pretty printing, so a value is written on one line; both instances
     * read and write traits alike.
     */
    public static final Gson GSON_MINIFY = new GsonBuilder().disableHtmlEscaping().registerTypeAdapterFactory(new TraitTypeFactory()).create();

    private ResourceHandler()
    {
    }

    /**
     * Reads a value declared as Trait by its "type": the registered class is read, and keeps that
     * id as its type. An unknown type is logged and read as null. Concrete trait classes are read
     * and written as plain objects.
     */
    private static class TraitTypeFactory implements TypeAdapterFactory
    {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> token)
        {
            // The match is on the exact raw type, so subclasses fall through. Returning null makes
            // Gson try the next factory, which means a field declared as a concrete trait class
            // gets no "type" lookup.
            if (token.getRawType() != Trait.class)
            {
                return null;
            }
            TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
            // Kept so the anonymous adapter can pass the factory to getDelegateAdapter; inside it,
            // this would be the adapter.
            TypeAdapterFactory self = this;
            return new TypeAdapter<>()
            {
                @Override
                public void write(JsonWriter out, T value) throws IOException
                {
                    if (value == null)
                    {
                        out.nullValue();
                        return;
                    }
                    // Uses the value's runtime class rather than T, so the concrete class's own
                    // fields are written.
                    writeAs(gson, self, value.getClass(), value, out);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T read(JsonReader in) throws IOException
                {
                    // The whole value is buffered first because "type" may come after other
                    // fields, and the class must be known before binding.
                    JsonElement json = elements.read(in);
                    // A null or non-object value yields null silently, without the error log
                    // below.
                    if (json == null || !json.isJsonObject())
                    {
                        return null;
                    }
                    JsonObject object = json.getAsJsonObject();
                    // A missing "type" leaves null, which skips the lookup and ends in the unknown
                    // branch, logged as type null.
                    String type = object.has("type") ? object.get("type").getAsString() : null;
                    Class<? extends Trait> clazz = type == null ? null : TraitHandler.getTraitClass(type);
                    if (clazz == null)
                    {
                        Constants.LOGGER.error("Unknown trait type {}, skipped", type);
                        return null;
                    }
                    Trait<?> trait = gson.getDelegateAdapter(self, TypeToken.get(clazz)).fromJsonTree(object);
                    // The JSON id wins over whatever the constructor or binding set. For example,
                    // {"type":"abilityBdaNadderFire"} gets the class registered under that id and
                    // exactly that string.
                    trait.type = type;
                    return (T) trait;
                }
            };
        }

        @SuppressWarnings("unchecked")
        private static <V> void writeAs(Gson gson, TypeAdapterFactory self, Class<V> type, Object value, JsonWriter out) throws IOException
        {
            // The unchecked cast holds because callers pass value.getClass() as type.
            gson.getDelegateAdapter(self, TypeToken.get(type)).write(out, (V) value);
        }
    }
}
