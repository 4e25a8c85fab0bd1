// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * A map of names to tags. Getters of a missing key (or a key holding another type) give
 * 0, "", false, an empty array or a new empty compound/list, never null.
 */
public final class CompoundTag implements Tag {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    private final Map<String, Tag> tags;

    public CompoundTag() {
        this.tags = new HashMap<>();
    }

    private CompoundTag(Map<String, Tag> tags) {
        this.tags = tags;
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    /** Stores {@code tag} under {@code key}; returns the tag it replaced, or null. */
    public Tag put(String key, Tag tag) {
        Objects.requireNonNull(tag, "Null tag for key " + key);
        return tags.put(key, tag);
    }

    /** The tag under {@code key}, or null. */
    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    /** True when {@code key} holds a tag of {@code type}; {@link #TAG_ANY_NUMERIC} (99) matches any number. */
    public boolean contains(String key, int type) {
        int id = getTagType(key);
        if (id == type) {
            return true;
        }
        return type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    /** The type id of the tag under {@code key}, or 0 (TAG_END) when absent. */
    public byte getTagType(String key) {
        Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.getId();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    /** The live key set. */
    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    public String getString(String key) {
        return contains(key, TAG_STRING) ? tags.get(key).getAsString() : "";
    }

    public void putByte(String key, byte value) {
        put(key, ByteTag.valueOf(value));
    }

    public byte getByte(String key) {
        return number(key).byteValue();
    }

    public void putShort(String key, short value) {
        put(key, ShortTag.valueOf(value));
    }

    public short getShort(String key) {
        return number(key).shortValue();
    }

    public void putInt(String key, int value) {
        put(key, IntTag.valueOf(value));
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public void putLong(String key, long value) {
        put(key, LongTag.valueOf(value));
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public void putFloat(String key, float value) {
        put(key, FloatTag.valueOf(value));
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public void putDouble(String key, double value) {
        put(key, DoubleTag.valueOf(value));
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    /** Stored as a byte, 1 or 0. */
    public void putBoolean(String key, boolean value) {
        put(key, ByteTag.valueOf(value));
    }

    public boolean getBoolean(String key) {
        return getByte(key) != 0;
    }

    /** Any numeric tag under {@code key}, converted as Java's Number does; 0 otherwise. */
    private Number number(String key) {
        return tags.get(key) instanceof NumericTag t ? t.getAsNumber() : 0;
    }

    public void putIntArray(String key, int[] value) {
        put(key, new IntArrayTag(value));
    }

    /** The live array, or a new empty one. */
    public int[] getIntArray(String key) {
        return tags.get(key) instanceof IntArrayTag t ? t.getAsIntArray() : new int[0];
    }

    /** Stored as an int array of 4: most significant bits first, high int before low int. */
    public void putUUID(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** Throws IllegalArgumentException when {@link #hasUUID} is false. */
    public UUID getUUID(String key) {
        if (!hasUUID(key)) {
            throw new IllegalArgumentException("No UUID under key " + key);
        }
        int[] a = getIntArray(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof IntArrayTag t && t.getAsIntArray().length == 4;
    }

    /** The live child compound (edits stick), or a new empty one not attached to this tag. */
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    /**
     * The live list under {@code key} when it holds {@code elementType} elements (or is empty),
     * else a new empty list not attached to this tag.
     */
    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    /** Copies every tag of {@code other} in, merging nested compounds key by key. */
    public CompoundTag merge(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            Tag value = e.getValue();
            if (value instanceof CompoundTag src && tags.get(e.getKey()) instanceof CompoundTag dst) {
                dst.merge(src);
            } else {
                put(e.getKey(), value.copy());
            }
        }
        return this;
    }

    @Override
    public CompoundTag copy() {
        Map<String, Tag> copied = new HashMap<>();
        tags.forEach((k, v) -> copied.put(k, v.copy()));
        return new CompoundTag(copied);
    }

    @Override
    public String getAsString() {
        return toString();
    }

    /** Writes each entry as type byte, UTF name, payload, then a closing TAG_END byte. */
    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    /** SNBT-like text, keys sorted. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (String key : tags.keySet().stream().sorted().toList()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(SIMPLE_KEY.matcher(key).matches() ? key : StringTag.quote(key));
            sb.append(':').append(tags.get(key));
        }
        return sb.append('}').toString();
    }
}
