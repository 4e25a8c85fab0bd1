/*
 * Holds mob data by entity type id in one static map, which setMobData replaces as a whole with an
 * immutable copy, so callers of getAllMobData cannot change it. A lookup returns null for an
 * unknown id.
 */
package com.eltelio.morph.common.mob;

import com.eltelio.morph.api.mob.MobData;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public final class MobDataHandler
{
    private static Map<ResourceLocation, MobData> mobData = Map.of();

    private MobDataHandler()
    {
    }

    public static void setMobData(Map<ResourceLocation, MobData> data)
    {
        mobData = Map.copyOf(data);
    }

    public static Map<ResourceLocation, MobData> getAllMobData()
    {
        return mobData;
    }

    @Nullable
    public static MobData getMobData(ResourceLocation entityId)
    {
        return mobData.get(entityId);
    }
}
