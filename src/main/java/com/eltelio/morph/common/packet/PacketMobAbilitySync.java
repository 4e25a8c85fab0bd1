/*
 * Builds on the server, and sends to clients, a summary of each loaded mob's visible traits:
 * active abilities with slot and cooldown, and passives. create resolves the traits for each mob's
 * default variant through MorphHandler. writeTo and readFrom use the same nested layout: mob
 * count, then per mob its id, entry count and the entries. The client handler receives the decoded
 * map.
 */
package com.eltelio.morph.common.packet;

import com.eltelio.morph.api.mob.MobData;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.mob.trait.ability.Ability;
import com.eltelio.morph.api.morph.MorphVariant;
import com.eltelio.morph.client.network.ClientPayloadHandler;
import com.eltelio.morph.common.mob.MobDataHandler;
import com.eltelio.morph.common.morph.MorphHandler;
import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.eltelio.morph.platform.PacketContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class PacketMobAbilitySync extends AbstractPacket {

    /**
     * Keyed by mob id; mobs with no visible traits are absent.
     */
    public Map<ResourceLocation, List<Entry>> entries = new HashMap<>();

    /** Server-side: build the packet from the currently-loaded mob data. */
    public static PacketMobAbilitySync create() {
        PacketMobAbilitySync packet = new PacketMobAbilitySync();
        for (Map.Entry<ResourceLocation, MobData> mob : MobDataHandler.getAllMobData().entrySet()) {
            List<Entry> list = new ArrayList<>();
            // Passives are deduplicated by key root within one mob, but each active ability is
            // kept.
            Set<String> seenPassives = new HashSet<>();
            List<Trait<?>> traits;
            try {
                // A mob whose traits fail to resolve is left out of the packet.
                traits = MorphHandler.INSTANCE.getTraitsForVariant(new MorphVariant(mob.getKey()), null);
            } catch (RuntimeException e) {
                // Skip that mob rather than taking down the whole sync packet.
                continue;
            }
            for (Trait<?> trait : traits) {
                if (trait == null || trait.isHidden()) continue;
                String keyRoot = trait.getTranslationKeyRoot();
                if (trait instanceof Ability<?> ability && ability.isActive()) {
                    // A missing slot defaults to 1 and a missing cooldown to 0; a negative
                    // cooldown such as -5 becomes 0.
                    int slot = ability.slot == null ? 1 : ability.slot;
                    int cooldown = ability.cooldown == null ? 0 : Math.max(0, ability.cooldown);
                    list.add(new Entry(trait.type, keyRoot, true, slot, cooldown));
                } else if (seenPassives.add(keyRoot)) {
                    // Passive entries always carry slot 0 and cooldown 0.
                    list.add(new Entry(trait.type, keyRoot, false, 0, 0));
                }
            }
            if (!list.isEmpty()) {
                packet.entries.put(mob.getKey(), list);
            }
        }
        return packet;
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeVarInt(this.entries.size());
        for (Map.Entry<ResourceLocation, List<Entry>> mob : this.entries.entrySet()) {
            buf.writeResourceLocation(mob.getKey());
            buf.writeVarInt(mob.getValue().size());
            for (Entry entry : mob.getValue()) {
                buf.writeUtf(entry.type);
                buf.writeUtf(entry.keyRoot);
                buf.writeBoolean(entry.active);
                buf.writeVarInt(entry.slot);
                buf.writeVarInt(entry.cooldown);
            }
        }
    }

    @Override
    public void readFrom(FriendlyByteBuf buf) {
        // A fresh map, so decoding never merges with existing contents.
        this.entries = new HashMap<>();
        int mobs = buf.readVarInt();
        for (int i = 0; i < mobs; i++) {
            ResourceLocation id = buf.readResourceLocation();
            int count = buf.readVarInt();
            List<Entry> list = new ArrayList<>(count);
            for (int j = 0; j < count; j++) {
                // Java evaluates arguments left to right, so the reads follow the write order:
                // type, key root, active, slot, cooldown.
                list.add(new Entry(readString(buf), readString(buf), buf.readBoolean(), buf.readVarInt(), buf.readVarInt()));
            }
            this.entries.put(id, list);
        }
    }

    @Override
    public void process(PacketContext context) {
        if (context.isClientbound()) {
            context.enqueueWork(() -> ClientPayloadHandler.handlePacketMobAbilitySync(this, context));
        }
    }

    /**
     * The type comes from the trait's type field; active marks an active ability.
     */
    public record Entry(String type, String keyRoot, boolean active, int slot, int cooldown) {
    }
}
