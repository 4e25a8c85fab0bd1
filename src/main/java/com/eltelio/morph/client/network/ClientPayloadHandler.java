/*
 * Turns clientbound packets into updates of client state. Each handler resolves its target from
 * the packet's entity id through the client level, then writes into the morph handler's per-player
 * info, the list of known forms, the client copy of the biomass upgrades, the ability HUD state,
 * or the morph entity itself. A packet naming a player is dropped when there is no client level or
 * when the id is not a player. The native-ability sync reaches the morph entity's fields and
 * methods by reflection, matching them by name and searching up the superclasses.
 */
package com.eltelio.morph.client.network;

import com.eltelio.morph.Constants;
import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.api.morph.MorphFakeActions;
import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.api.morph.MorphVariant;
import com.eltelio.morph.client.hud.MorphAbilityClientState;
import com.eltelio.morph.client.render.GeckoLibCompat;
import com.eltelio.morph.common.biomass.BiomassUpgradeHandler;
import com.eltelio.morph.common.morph.MorphHandler;
import com.eltelio.morph.common.morph.save.PlayerMorphData;
import com.eltelio.morph.common.packet.PacketAbilityCooldown;
import com.eltelio.morph.common.packet.PacketInvalidateClientHealth;
import com.eltelio.morph.common.packet.PacketMobAbilitySync;
import com.eltelio.morph.common.packet.PacketMorphClientEffect;
import com.eltelio.morph.common.packet.PacketMorphInfo;
import com.eltelio.morph.common.packet.PacketPlayerData;
import com.eltelio.morph.common.packet.PacketSessionSync;
import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState;
import com.eltelio.morph.common.packet.PacketTriggerAnimation;
import com.eltelio.morph.common.packet.PacketUpdateMorph;
import com.eltelio.morph.platform.PacketContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * The client's side of each clientbound packet; runs on the client's main thread.
 */
public final class ClientPayloadHandler {
    private ClientPayloadHandler() {
    }

    /**
     * Returns null when no level is loaded, the id is unknown, or the entity is not a player.
     * Every handler keyed by a player id goes through here.
     */
    @Nullable
    private static Player player(int entityId) {
        Minecraft mc = Minecraft.getInstance();
        Entity entity = mc.level == null ? null : mc.level.getEntity(entityId);
        return entity instanceof Player player ? player : null;
    }

    /**
     * Returns null whenever the player lookup fails; otherwise it returns whatever MorphHandler
     * reports as the active morph entity.
     */
    @Nullable
    private static LivingEntity morphEntity(int playerId) {
        Player player = player(playerId);
        return player == null ? null : MorphHandler.INSTANCE.getActiveMorphEntity(player);
    }

    /**
     * The packet is read into the player's existing morph info object rather than replacing that
     * object.
     */
    public static void handlePacketMorphInfo(PacketMorphInfo packet, PacketContext context) {
        Player player = player(packet.entityId);
        if (player != null) {
            MorphHandler.INSTANCE.getMorphInfo(player).read(packet.morphInfo);
        }
    }

    /**
     * The data is stored under the local player's UUID and is ignored while no local player
     * exists.
     */
    public static void handlePacketPlayerData(PacketPlayerData packet, PacketContext context) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            MorphHandler.INSTANCE.setClientPlayerData(mc.player.getUUID(), packet.playerData);
        }
    }

    /**
     * The form replaces the client's copy of it; a form with no variant left is dropped.
     */
    public static void handlePacketUpdateMorph(PacketUpdateMorph packet, PacketContext context) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        MorphVariant morph = MorphVariant.read(packet.morphVariant);
        PlayerMorphData data = MorphHandler.INSTANCE.getPlayerMorphData(mc.player);
        // Forms are matched by entity type id only. A known form with a null id is never removed
        // here. For example, a packet whose form has an empty variant list removes the known form
        // with that id and adds nothing.
        data.morphs.removeIf(known -> known.id != null && known.id.equals(morph.id));
        if (!morph.variants.isEmpty()) {
            data.morphs.add(morph);
        }
    }

    /**
     * Replaces the whole client upgrade map with the sent collection.
     */
    public static void handlePacketSessionSync(PacketSessionSync packet, PacketContext context) {
        BiomassUpgradeHandler.setClientUpgrades(packet.upgrades);
    }

    public static void handlePacketMobAbilitySync(PacketMobAbilitySync packet, PacketContext context) {
        MorphAbilityClientState.setMobAbilities(packet.entries);
    }

    /**
     * The cooldown is stamped with the client level's game time, so the HUD measures the duration
     * against the client's own clock. The packet is skipped while there is no level.
     */
    public static void handlePacketAbilityCooldown(PacketAbilityCooldown packet, PacketContext context) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            MorphAbilityClientState.startCooldown(packet.slot, packet.keyRoot, packet.duration, mc.level.getGameTime());
        }
    }

    /**
     * Applies the effect's registered handler with the player's morph entity, state and data.
     */
    public static void handlePacketMorphClientEffect(PacketMorphClientEffect packet, PacketContext context) {
        Player player = player(packet.playerId);
        MorphClientEffects.Handler handler = MorphClientEffects.get(packet.effectId);
        if (player == null || handler == null) {
            return;
        }
        MorphInfo info = MorphHandler.INSTANCE.getMorphInfo(player);
        // The state passed to the handler is nextState, the side of the transition the player is
        // moving to, together with the entity the info reports as active.
        handler.apply(player, info.getActiveMorphEntity(), info.nextState, packet.data);
    }

    public static void handlePacketTriggerAnimation(PacketTriggerAnimation packet, PacketContext context) {
        // morphEntity may return null here, and that null is passed on to GeckoLibCompat
        // unchanged.
        GeckoLibCompat.triggerAnimation(morphEntity(packet.playerId), packet.controllerName, packet.animName);
    }

    /**
     * The health the server sent is shown again: it is clamped to the player's max health now.
     */
    public static void handlePacketInvalidateClientHealth(PacketInvalidateClientHealth packet, PacketContext context) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.setHealth(mc.player.getHealth());
        }
    }

    /**
     * Applies each operation, in order, to the player's morph entity; an operation that does not
     * fit the entity is logged and skipped.
     */
    public static void handlePacketSyncNativeAbilityState(PacketSyncNativeAbilityState packet, PacketContext context) {
        LivingEntity entity = morphEntity(packet.playerId);
        if (entity == null) {
            return;
        }
        // Operations run in packet order, and each one has its own try. For ops [a, b, c] where b
        // names a missing method, a and c still apply and only b is logged.
        for (PacketSyncNativeAbilityState.Op op : packet.ops) {
            try {
                apply(entity, op);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Constants.LOGGER.warn("Cannot apply {} {} to {}", op.kind, op.name, entity, e);
            }
        }
    }

    /**
     * op.value must already hold the type its kind names: Vec3, a boxed int or boolean, or a
     * String array for enums. A mismatch makes set or invoke throw IllegalArgumentException, which
     * the caller logs.
     */
    private static void apply(LivingEntity entity, PacketSyncNativeAbilityState.Op op) throws ReflectiveOperationException {
        switch (op.kind) {
            // The three field kinds share one path: Field.set unboxes the value into a primitive
            // field.
            case FIELD_VEC3, FIELD_INT, FIELD_BOOLEAN -> MorphFakeActions.field(entity.getClass(), op.name).set(entity, op.value);
            case METHOD_BOOLEAN -> method(entity.getClass(), op.name, boolean.class).invoke(entity, op.value);
            case METHOD_INT -> method(entity.getClass(), op.name, int.class).invoke(entity, op.value);
            case METHOD_VEC3 -> method(entity.getClass(), op.name, Vec3.class).invoke(entity, op.value);
            case METHOD_NO_ARG -> method(entity.getClass(), op.name).invoke(entity);
            case METHOD_ENUM -> {
                // For METHOD_ENUM, the value holds the enum class name followed by the constant
                // name. An unknown constant makes Enum.valueOf throw, which is logged like any
                // other failure.
                String[] parts = (String[]) op.value;
                // The class is loaded through the entity's class loader so that mod enums resolve.
                // It is not initialized at this point.
                Class<?> type = Class.forName(parts[0], false, entity.getClass().getClassLoader());
                @SuppressWarnings({"unchecked", "rawtypes"})
                Object constant = Enum.valueOf((Class) type, parts[1]);
                method(entity.getClass(), op.name, type).invoke(entity, constant);
            }
            case NATIVE_ANIM_FIELD -> {
                // A static animation of the entity's class, given to setAnimation as the server does.
                Field field = MorphFakeActions.field(entity.getClass(), op.name);
                method(entity.getClass(), "setAnimation", field.getType()).invoke(entity, field.get(null));
            }
            case NATIVE_ANIMATION_STATE_START -> {
                // The name is the key getAnimationState takes, as on the server.
                Object state = method(entity.getClass(), "getAnimationState", String.class).invoke(entity, op.name);
                // start is looked up with getMethod, so it must be public on the state's class or
                // one of its supertypes. Its int argument comes from op.value.
                state.getClass().getMethod("start", int.class).invoke(state, op.value);
            }
        }
    }

    /**
     * Searches from the owner class up through its superclasses, not its interfaces, and returns
     * the first declared method that matches the name and parameter count and whose first
     * parameter type accepts parameters[0]. Only that first parameter is compared. Because a
     * primitive class is assignable only to itself, boolean.class matches a boolean parameter but
     * not a Boolean one. setAccessible lets private and protected methods be invoked.
     */
    private static Method method(Class<?> owner, String name, Class<?>... parameters) throws NoSuchMethodException {
        for (Class<?> type = owner; type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == parameters.length
                        && (parameters.length == 0 || method.getParameterTypes()[0].isAssignableFrom(parameters[0]))) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        // Thrown once the search passes Object without a match. The caller logs it as a
        // ReflectiveOperationException.
        throw new NoSuchMethodException(name);
    }
}
