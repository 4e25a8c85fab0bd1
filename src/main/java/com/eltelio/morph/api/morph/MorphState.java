package com.eltelio.morph.api.morph;

import com.eltelio.morph.api.mob.MobData;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.common.morph.MorphHandler;
import com.eltelio.morph.common.resource.ResourceHandler;
import com.eltelio.morph.platform.PlatformHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * One side of a morph transition: a form, the player's copies of its traits, and the form's
 * entity, a ghost that stands for the player and never joins the level.
 */
public class MorphState {
    public final MorphVariant variant;
    public final List<Trait<?>> traits;
    @Nullable
    public final MobData.SegmentedBody segmentedBody;

    @Nullable
    private LivingEntity entity;
    private boolean entityMade;
    @Nullable
    private MorphBodyChain bodyChain;

    public MorphState(MorphVariant variant, List<Trait<?>> traits, @Nullable MobData.SegmentedBody segmentedBody) {
        this.variant = variant;
        this.traits = traits;
        this.segmentedBody = segmentedBody;
    }

    /**
     * The form's entity for this player, made once from the form: built with its variant's entity
     * data, then the variant tag readers applied; null for the player's own form or a type that
     * cannot be made.
     */
    @Nullable
    public LivingEntity getEntity(Player player) {
        if (!this.entityMade) {
            this.entityMade = true;
            Entity created = this.variant.isPlayerState() || this.variant.id == null ? null
                    : BuiltInRegistries.ENTITY_TYPE.getOptional(this.variant.id).map(type -> type.create(player.level())).orElse(null);
            if (created instanceof LivingEntity living) {
                living.setId(MorphInfo.getNextEntId());
                PlatformHelper.getInstance().getPersistentData(living).putUUID("Morph_Player_ID", player.getUUID());
                living.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
                if (this.variant.thisVariant != null) {
                    living.load(this.variant.thisVariant.entityData);
                    for (BiConsumer<LivingEntity, CompoundTag> reader : MorphHandler.INSTANCE.getVariantNbtTagReaders()) {
                        reader.accept(living, this.variant.thisVariant.entityData);
                    }
                }
                this.entity = living;
            }
        }
        return this.entity;
    }

    /**
     * The segmented body of the form, kept across calls; null when the form has none.
     */
    @Nullable
    public MorphBodyChain getBodyChain() {
        if (this.bodyChain == null && this.segmentedBody != null) {
            this.bodyChain = new MorphBodyChain(this.segmentedBody);
        }
        return this.bodyChain;
    }

    /**
     * Gives the traits their player and entity, then hooks them.
     */
    public void attach(Player player) {
        LivingEntity living = this.getEntity(player);
        for (Trait<?> trait : this.traits) {
            trait.player = player;
            trait.livingInstance = living;
            trait.stateTraits = this.traits;
            trait.addHooks();
        }
    }

    public void detach() {
        for (Trait<?> trait : this.traits) {
            trait.removeHooks();
        }
    }

    /**
     * The form, its traits as JSON and its segmented body: all a client needs to rebuild the
     * state.
     */
    public CompoundTag write(CompoundTag tag) {
        tag.put("variant", this.variant.write(new CompoundTag()));
        ListTag list = new ListTag();
        for (Trait<?> trait : this.traits) {
            list.add(StringTag.valueOf(ResourceHandler.GSON_MINIFY.toJson(trait, Trait.class)));
        }
        tag.put("traits", list);
        if (this.segmentedBody != null) {
            tag.putString("segmentedBody", ResourceHandler.GSON_MINIFY.toJson(this.segmentedBody));
        }
        return tag;
    }

    public static MorphState read(CompoundTag tag) {
        List<Trait<?>> traits = new ArrayList<>();
        ListTag list = tag.getList("traits", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            Trait<?> trait = ResourceHandler.GSON_MINIFY.fromJson(list.getString(i), Trait.class);
            if (trait != null) {
                traits.add(trait);
            }
        }
        MobData.SegmentedBody body = tag.contains("segmentedBody")
                ? ResourceHandler.GSON_MINIFY.fromJson(tag.getString("segmentedBody"), MobData.SegmentedBody.class) : null;
        return new MorphState(MorphVariant.read(tag.getCompound("variant")), traits, body);
    }
}
