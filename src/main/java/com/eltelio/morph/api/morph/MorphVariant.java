package com.eltelio.morph.api.morph;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/**
 * A form: an entity type and the variants of it that were acquired, each with the entity data
 * captured from the mob that was killed. As a morph state's form, {@code thisVariant} is the
 * variant in use.
 */
public class MorphVariant {
    public static final ResourceLocation PLAYER = ResourceLocation.withDefaultNamespace("player");
    public static final String PLAYER_STATE = "default_player_state";

    @Nullable
    public ResourceLocation id;
    public final List<Variant> variants = new ArrayList<>();
    @Nullable
    public Variant thisVariant;

    public MorphVariant(@Nullable ResourceLocation id) {
        this.id = id;
    }

    /**
     * The player's own form.
     */
    public static MorphVariant playerState() {
        MorphVariant variant = new MorphVariant(PLAYER);
        variant.thisVariant = new Variant(PLAYER_STATE, new CompoundTag());
        variant.variants.add(variant.thisVariant);
        return variant;
    }

    @Nullable
    public Variant getVariantById(String identifier) {
        for (Variant variant : this.variants) {
            if (variant.identifier.equals(identifier)) {
                return variant;
            }
        }
        return null;
    }

    public boolean removeVariant(Variant variant) {
        return this.variants.removeIf(v -> v.identifier.equals(variant.identifier));
    }

    /**
     * This form with the given variant in use.
     */
    public MorphVariant withVariant(Variant variant) {
        MorphVariant copy = new MorphVariant(this.id);
        copy.variants.add(variant);
        copy.thisVariant = variant;
        return copy;
    }

    public boolean isPlayerState() {
        return this.thisVariant != null && PLAYER_STATE.equals(this.thisVariant.identifier);
    }

    public CompoundTag write(CompoundTag tag) {
        if (this.id != null) {
            tag.putString("id", this.id.toString());
        }
        ListTag list = new ListTag();
        for (Variant variant : this.variants) {
            list.add(variant.write(new CompoundTag()));
        }
        tag.put("variants", list);
        if (this.thisVariant != null) {
            tag.putString("thisVariant", this.thisVariant.identifier);
        }
        return tag;
    }

    public static MorphVariant read(CompoundTag tag) {
        MorphVariant morph = new MorphVariant(ResourceLocation.tryParse(tag.getString("id")));
        ListTag list = tag.getList("variants", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            morph.variants.add(Variant.read(list.getCompound(i)));
        }
        if (tag.contains("thisVariant")) {
            morph.thisVariant = morph.getVariantById(tag.getString("thisVariant"));
        }
        return morph;
    }

    /**
     * One variant of a form: the entity data it is built with, and an identifier that is the same
     * for the same entity type and equal data.
     */
    public static class Variant {
        public final String identifier;
        public final CompoundTag entityData;

        public Variant(String identifier, CompoundTag entityData) {
            this.identifier = identifier;
            this.entityData = entityData;
        }

        public static Variant of(ResourceLocation id, CompoundTag entityData) {
            return new Variant(UUID.nameUUIDFromBytes((id + entityData.toString()).getBytes()).toString(), entityData);
        }

        public CompoundTag write(CompoundTag tag) {
            tag.putString("identifier", this.identifier);
            tag.put("entityData", this.entityData.copy());
            return tag;
        }

        public static Variant read(CompoundTag tag) {
            return new Variant(tag.getString("identifier"), tag.getCompound("entityData"));
        }
    }
}
