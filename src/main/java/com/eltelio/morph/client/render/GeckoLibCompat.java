/*
 * Detects GeckoLib once, at class load, by looking up its animatable types and the triggerAnim
 * method through reflection, and keeps them in static fields that stay null when lookup fails. The
 * query methods check those fields before use, so callers need no presence check of their own and
 * no GeckoLib type is linked directly.
 */
package com.eltelio.morph.client.render;

import com.eltelio.morph.Constants;

import java.lang.reflect.Method;

import net.minecraft.world.entity.LivingEntity;

/**
 * Soft-compatibility shim for GeckoLib. Every use goes through reflection so the mod stays
 * functional when GeckoLib is absent.
 */
public final class GeckoLibCompat {
    private static final Class<?> GEO_ANIMATABLE_CLASS;
    private static final Class<?> GEO_ENTITY_CLASS;
    private static final Method TRIGGER_ANIM_METHOD;

    static {
        Class<?> animatable;
        Class<?> geoEntity;
        Method trigger;
        try {
            animatable = Class.forName("software.bernie.geckolib.animatable.GeoAnimatable");
            geoEntity = Class.forName("software.bernie.geckolib.animatable.GeoEntity");
            trigger = geoEntity.getMethod("triggerAnim", String.class, String.class);
        } catch (ClassNotFoundException | NoSuchMethodException | LinkageError ignored) {
            animatable = null;
            geoEntity = null;
            trigger = null;
        }
        GEO_ANIMATABLE_CLASS = animatable;
        GEO_ENTITY_CLASS = geoEntity;
        TRIGGER_ANIM_METHOD = trigger;
    }

    private GeckoLibCompat() {
        // Utility class
    }

    public static boolean isPresent() {
        return GEO_ANIMATABLE_CLASS != null;
    }

    public static boolean isGeckoLibEntity(LivingEntity entity) {
        return GEO_ANIMATABLE_CLASS != null && entity != null && GEO_ANIMATABLE_CLASS.isInstance(entity);
    }

    public static void triggerAnimation(LivingEntity entity, String controllerName, String animName) {
        // The method is resolved on GeoEntity, so other targets are skipped. All three fields are
        // set or cleared together, so a non-null method means GEO_ENTITY_CLASS is non-null.
        if (TRIGGER_ANIM_METHOD == null || entity == null || !GEO_ENTITY_CLASS.isInstance(entity)) {
            return;
        }
        try {
            TRIGGER_ANIM_METHOD.invoke(entity, controllerName, animName);
        } catch (ReflectiveOperationException e) {
            Constants.LOGGER.warn("Failed to trigger GeckoLib animation {}.{} on {}",
                    controllerName, animName, entity, e);
        }
    }
}
