/*
 * Carries an ordered list of typed operations for one player's morph. Each Op pairs a Kind with a
 * name and a value whose Java type depends on the kind. The static builders are the only way to
 * build an Op outside readFrom. writeTo writes the kind ordinal, the name, then a kind-specific
 * payload, and readFrom uses the same switch, so the value types stay matched on both sides.
 */
package com.eltelio.morph.common.packet;

import com.eltelio.morph.client.network.ClientPayloadHandler;
import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.eltelio.morph.platform.PacketContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * Syncs an ability's side-effects on a player's morph mob to clients as a list of named
 * field/method operations, applied by
 * {@link ClientPayloadHandler#handlePacketSyncNativeAbilityState}.
 */
public class PacketSyncNativeAbilityState extends AbstractPacket {

    /** Operation carried by a single {@link Op}. */
    public enum Kind {
        /**
         * Kinds travel as their ordinal in one byte, so both sides need the same constant order,
         * and reordering or inserting constants changes the wire meaning.
         */
        FIELD_VEC3, FIELD_INT, FIELD_BOOLEAN,
        METHOD_BOOLEAN, METHOD_INT, METHOD_VEC3, METHOD_NO_ARG, METHOD_ENUM,
        NATIVE_ANIM_FIELD, NATIVE_ANIMATION_STATE_START
    }

    /** A single sync operation. Use the static builders to construct a well-typed instance. */
    public static class Op {
        public final Kind kind;
        public final String name;
        /**
         * Vec3 or null for the VEC3 kinds, Integer for the INT kinds and animation start, Boolean
         * for the BOOLEAN kinds, a two-element String array for METHOD_ENUM, and null otherwise.
         */
        public final Object value;

        private Op(Kind kind, String name, Object value) {
            this.kind = kind;
            this.name = name;
            this.value = value;
        }

        public static Op fieldVec3(String field, Vec3 value) { return new Op(Kind.FIELD_VEC3, field, value); }
        public static Op fieldInt(String field, int value) { return new Op(Kind.FIELD_INT, field, value); }
        public static Op fieldBoolean(String field, boolean value) { return new Op(Kind.FIELD_BOOLEAN, field, value); }
        public static Op methodBoolean(String method, boolean value) { return new Op(Kind.METHOD_BOOLEAN, method, value); }
        public static Op methodInt(String method, int value) { return new Op(Kind.METHOD_INT, method, value); }
        public static Op methodVec3(String method, Vec3 value) { return new Op(Kind.METHOD_VEC3, method, value); }
        public static Op methodNoArg(String method) { return new Op(Kind.METHOD_NO_ARG, method, null); }
        /**
         * The enum is sent by declaring class name and constant name, not by ordinal.
         */
        public static Op methodEnum(String method, Enum<?> value) { return new Op(Kind.METHOD_ENUM, method, new String[]{value.getDeclaringClass().getName(), value.name()}); }
        public static Op nativeAnimField(String staticField) { return new Op(Kind.NATIVE_ANIM_FIELD, staticField, null); }
        /**
         * The controller name goes in name and the start tick in value.
         */
        public static Op nativeAnimationStateStart(String controller, int startTick) { return new Op(Kind.NATIVE_ANIMATION_STATE_START, controller, startTick); }
    }

    public int playerId;
    /** Written and read in order. */
    public List<Op> ops = new ArrayList<>();

    public PacketSyncNativeAbilityState() {
    }

    public PacketSyncNativeAbilityState(int playerId, Op... ops) {
        this.playerId = playerId;
        // Arrays.asList gives a fixed-size list backed by the varargs array, so the list cannot
        // grow after construction.
        this.ops = Arrays.asList(ops);
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeVarInt(playerId);
        buf.writeVarInt(ops.size());
        for (Op op : ops) {
            buf.writeByte(op.kind.ordinal());
            buf.writeUtf(op.name);
            switch (op.kind) {
                case FIELD_VEC3, METHOD_VEC3 -> {
                    Vec3 v = (Vec3) op.value;
                    // A presence flag lets a null Vec3 round-trip; the coordinates follow only
                    // when it is true.
                    buf.writeBoolean(v != null);
                    if (v != null) {
                        buf.writeDouble(v.x);
                        buf.writeDouble(v.y);
                        buf.writeDouble(v.z);
                    }
                }
                // The cast unboxes, so these kinds need a non-null Integer value.
                case FIELD_INT, METHOD_INT, NATIVE_ANIMATION_STATE_START -> buf.writeVarInt((int) op.value);
                case FIELD_BOOLEAN, METHOD_BOOLEAN -> buf.writeBoolean((boolean) op.value);
                case METHOD_ENUM -> {
                    String[] parts = (String[]) op.value;
                    buf.writeUtf(parts[0]);
                    buf.writeUtf(parts[1]);
                }
                // These kinds have no payload beyond the name.
                case METHOD_NO_ARG, NATIVE_ANIM_FIELD -> {
                }
            }
        }
    }

    @Override
    public void readFrom(FriendlyByteBuf buf) {
        playerId = buf.readVarInt();
        int size = buf.readVarInt();
        List<Op> read = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // An out-of-range byte throws ArrayIndexOutOfBoundsException and aborts decoding.
            Kind kind = Kind.values()[buf.readByte()];
            String name = readString(buf);
            Object value = switch (kind) {
                // The doubles are read left to right as x, y, z.
                case FIELD_VEC3, METHOD_VEC3 -> buf.readBoolean()
                        ? new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble())
                        : null;
                case FIELD_INT, METHOD_INT, NATIVE_ANIMATION_STATE_START -> buf.readVarInt();
                case FIELD_BOOLEAN, METHOD_BOOLEAN -> buf.readBoolean();
                // The class name comes first, then the constant name.
                case METHOD_ENUM -> new String[]{readString(buf), readString(buf)};
                case METHOD_NO_ARG, NATIVE_ANIM_FIELD -> null;
            };
            read.add(new Op(kind, name, value));
        }
        this.ops = read;
    }

    @Override
    public void process(PacketContext context) {
        if (context.isClientbound()) {
            context.enqueueWork(() -> ClientPayloadHandler.handlePacketSyncNativeAbilityState(this, context));
        }
    }
}
