package com.eltelio.morph.api.morph;

import com.eltelio.morph.common.morph.MorphHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Actions on a player's morph entities: the server's fake and the clients' copies. The copies on
 * the player's client and on the clients tracking the player are reached through client effects;
 * the actions named "All" act on the server's fake as well. Fields and methods are found by name
 * on the entity's class and its superclasses; an entity without them is left as it is.
 */
public final class MorphFakeActions {
    private static final String ENTITY_DATA = "morph:fake_entity_data";
    private static final String CALL = "morph:fake_call";
    private static final String ENTITY_EVENT = "morph:fake_entity_event";
    private static final String ANIMATION = "morph:fake_animation";

    private MorphFakeActions() {
    }

    /**
     * Registers the client effects that carry these actions to the clients.
     */
    public static void registerDefaults() {
        MorphClientEffects.register(ENTITY_DATA, (player, fake, state, data) -> setEntityDataOn(fake, data.getString("name"), readArgs(data)[0]));
        MorphClientEffects.register(CALL, (player, fake, state, data) -> call(fake, data.getString("name"), readArgs(data)));
        MorphClientEffects.register(ENTITY_EVENT, (player, fake, state, data) -> {
            if (fake != null) {
                fake.handleEntityEvent(data.getByte("event"));
            }
        });
        MorphClientEffects.register(ANIMATION, (player, fake, state, data) -> animate(fake, data));
    }

    /**
     * The player's morph entity on the server; null when not morphed.
     */
    @Nullable
    public static LivingEntity serverFake(Player player) {
        return MorphHandler.INSTANCE.getActiveMorphEntity(player);
    }

    /**
     * Sets the synced value held under the static {@code EntityDataAccessor} field of that name,
     * on the clients' copies.
     */
    public static void setEntityData(ServerPlayer player, String field, Object value) {
        send(player, ENTITY_DATA, field, false, value);
    }

    public static void setEntityDataAll(ServerPlayer player, String field, Object value) {
        send(player, ENTITY_DATA, field, true, value);
    }

    /**
     * Sets the value on this entity only, on the side it is on.
     */
    @SuppressWarnings("unchecked")
    public static void setEntityDataOn(@Nullable Entity entity, String field, Object value) {
        try {
            if (entity != null) {
                entity.getEntityData().set((EntityDataAccessor<Object>) field(entity.getClass(), field).get(null), value);
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // an entity of another kind has no such value
        }
    }

    /**
     * Calls the method on the clients' copies. The arguments are ints, booleans and strings; a
     * string given for an enum parameter is taken as the name of its constant.
     */
    public static void nativeCall(ServerPlayer player, String method, Object... args) {
        send(player, CALL, method, false, args);
    }

    public static void nativeCallAll(ServerPlayer player, String method) {
        send(player, CALL, method, true);
    }

    /**
     * The clients' copies handle the entity event as the entity would.
     */
    public static void entityEvent(ServerPlayer player, byte event) {
        CompoundTag data = new CompoundTag();
        data.putByte("event", event);
        MorphClientEffects.send(player, ENTITY_EVENT, data);
    }

    /**
     * Through {@code setAnimation} alone; no method here takes the duration.
     */
    public static void playNativeAnimation(ServerPlayer player, String animationFieldName, int durationTicks) {
        playNativeAnimation(player, animationFieldName, "setAnimation", null, durationTicks, null);
    }

    /**
     * Plays an animation of the morph's own mod on all the player's fakes: the animation in the
     * static field {@code animationFieldName} goes to the method {@code stateMachineMethodName},
     * then the method {@code clipName}, when given, gets {@code durationTicks} (Mutant Monsters:
     * {@code setAnimation} and {@code setAnimationTick(0)}). No caller gives an idle clip, and
     * none is played.
     */
    public static void playNativeAnimation(ServerPlayer player, String animationFieldName, String stateMachineMethodName,
            @Nullable String clipName, int durationTicks, @Nullable String idleClipName) {
        CompoundTag data = new CompoundTag();
        data.putString("field", animationFieldName);
        data.putString("method", stateMachineMethodName);
        if (clipName != null) {
            data.putString("clip", clipName);
        }
        data.putInt("ticks", durationTicks);
        send(player, ANIMATION, data, true);
    }

    /**
     * Calls a method without arguments on the target, on this side; a missing method does nothing.
     */
    public static void callOn(Object target, String method) {
        call(target, method);
    }

    private static void send(ServerPlayer player, String effect, String name, boolean all, Object... args) {
        CompoundTag data = new CompoundTag();
        data.putString("name", name);
        ListTag list = new ListTag();
        for (Object arg : args) {
            CompoundTag tag = new CompoundTag();
            switch (arg) {
                case Boolean value -> tag.putBoolean("boolean", value);
                case Byte value -> tag.putByte("byte", value);
                case Integer value -> tag.putInt("int", value);
                default -> tag.putString("string", arg.toString());
            }
            list.add(tag);
        }
        data.put("args", list);
        send(player, effect, data, all);
    }

    private static void send(ServerPlayer player, String effect, CompoundTag data, boolean all) {
        MorphClientEffects.send(player, effect, data);
        if (all) {
            MorphClientEffects.get(effect).apply(player, serverFake(player), MorphClientEffects.activeState(player), data);
        }
    }

    private static void animate(@Nullable LivingEntity fake, CompoundTag data) {
        try {
            if (fake != null) {
                call(fake, data.getString("method"), field(fake.getClass(), data.getString("field")).get(null));
                if (data.contains("clip")) {
                    call(fake, data.getString("clip"), data.getInt("ticks"));
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // a fake without the animation field plays nothing
        }
    }

    private static Object[] readArgs(CompoundTag data) {
        ListTag list = data.getList("args", Tag.TAG_COMPOUND);
        Object[] args = new Object[list.size()];
        for (int i = 0; i < args.length; i++) {
            CompoundTag tag = list.getCompound(i);
            args[i] = tag.contains("boolean") ? tag.getBoolean("boolean") : tag.contains("byte") ? tag.getByte("byte")
                    : tag.contains("int") ? tag.getInt("int") : tag.getString("string");
        }
        return args;
    }

    /**
     * Tries each method of that name and argument count, nearest class first, until one takes the
     * arguments.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void call(@Nullable Object target, String name, Object... args) {
        for (Class<?> type = target == null ? null : target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (!method.getName().equals(name) || method.getParameterCount() != args.length) {
                    continue;
                }
                Object[] values = args.clone();
                Class<?>[] parameters = method.getParameterTypes();
                try {
                    for (int i = 0; i < values.length; i++) {
                        if (parameters[i].isEnum() && values[i] instanceof String constant) {
                            values[i] = Enum.valueOf((Class) parameters[i], constant);
                        }
                    }
                    method.setAccessible(true);
                    method.invoke(target, values);
                    return;
                } catch (IllegalArgumentException otherTypes) {
                    // another method of that name may take them
                } catch (ReflectiveOperationException | RuntimeException failed) {
                    return;
                }
            }
        }
    }

    /**
     * The field of that name on the class or its nearest superclass that has one, made accessible.
     */
    public static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        for (Class<?> type = owner; type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new NoSuchFieldException(name);
    }
}
