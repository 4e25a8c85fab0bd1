/*
 * Turns one player's kept data to and from NBT. write lists each acquired MorphVariant under
 * morphs and stores the unlock flag and copies of the two compound tags. read replaces everything,
 * so a missing key comes back as an empty list, false or an empty compound.
 */
package com.eltelio.morph.common.morph.save;

import com.eltelio.morph.api.morph.MorphVariant;

import java.util.ArrayList;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/**
 * What a player keeps: the acquired forms, whether trait upgrades are unlocked, the current
 * morph and the traits' stored data.
 */
public class PlayerMorphData {
    /**
     * getMorph returns the first entry whose id matches, so one entry per entity type is expected,
     * and MorphHandler adds new variants to that entry.
     */
    public final ArrayList<MorphVariant> morphs = new ArrayList<>();
    public boolean traitUpgradesUnlocked;
    /**
     * The player's morph as MorphInfo.write gives it, restored when the player logs in.
     */
    public CompoundTag morphInfo = new CompoundTag();
    /**
     * MorphTraitData's buckets.
     */
    public CompoundTag traitData = new CompoundTag();

    @Nullable
    public MorphVariant getMorph(ResourceLocation id) {
        for (MorphVariant morph : this.morphs) {
            // A morph with a null id never matches.
            if (id.equals(morph.id)) {
                return morph;
            }
        }
        return null;
    }

    public CompoundTag write(CompoundTag tag) {
        ListTag list = new ListTag();
        for (MorphVariant morph : this.morphs) {
            list.add(morph.write(new CompoundTag()));
        }
        tag.put("morphs", list);
        tag.putBoolean("traitUpgradesUnlocked", this.traitUpgradesUnlocked);
        // Writing copies means later changes to these fields do not reach a tag already written.
        tag.put("morphInfo", this.morphInfo.copy());
        tag.put("traitData", this.traitData.copy());
        return tag;
    }

    public void read(CompoundTag tag) {
        this.morphs.clear();
        ListTag list = tag.getList("morphs", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            this.morphs.add(MorphVariant.read(list.getCompound(i)));
        }
        this.traitUpgradesUnlocked = tag.getBoolean("traitUpgradesUnlocked");
        this.morphInfo = tag.getCompound("morphInfo");
        this.traitData = tag.getCompound("traitData");
    }
}
