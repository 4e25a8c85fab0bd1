/*
 * Builds eleven ability key bindings when the class loads and records each one in a single shared
 * list. That list then drives both registration with the game's key-mapping event and the per-tick
 * loop. Each binding's callback sends its slot number and the pressed state to the server, so the
 * server learns which slot changed and whether it went down or up.
 */
package com.eltelio.morph.client.core;

import com.eltelio.morph.Morph;
import com.eltelio.morph.common.packet.PacketAbilityKey;
import com.eltelio.morph.ichunutil.client.key.KeyBind;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * The ability keys, slot 1 to 11 (default R, G, H, J, K, V, B, N, M, Z, X). A press or release
 * is sent to the server with the key's slot.
 */
public final class KeyBinds {
    /**
     * This list must be declared above the keyAbility fields. Static initializers run in text
     * order, so bind would otherwise add to a list that is still null.
     */
    private static final List<KeyBind> ALL = new ArrayList<>();

    public static final KeyBind keyAbility = bind(1, 82);
    public static final KeyBind keyAbility2 = bind(2, 71);
    public static final KeyBind keyAbility3 = bind(3, 72);
    public static final KeyBind keyAbility4 = bind(4, 74);
    public static final KeyBind keyAbility5 = bind(5, 75);
    public static final KeyBind keyAbility6 = bind(6, 86);
    public static final KeyBind keyAbility7 = bind(7, 66);
    public static final KeyBind keyAbility8 = bind(8, 78);
    public static final KeyBind keyAbility9 = bind(9, 77);
    public static final KeyBind keyAbility10 = bind(10, 90);
    public static final KeyBind keyAbility11 = bind(11, 88);

    private KeyBinds() {
    }

    private static KeyBind bind(int slot, int keyCode) {
        // The mapping's translation key is "key.morph.ability" plus the slot, so slot 3 gives
        // "key.morph.ability3". All eleven share one category.
        KeyBind bind = new KeyBind(new KeyMapping("key.morph.ability" + slot, keyCode, "key.categories.morph"),
                down -> Morph.channel.sendToServer(new PacketAbilityKey(slot, down)));
        ALL.add(bind);
        return bind;
    }

    /**
     * Registers each mapping once, in slot order, because ALL is filled in field order.
     */
    public static void register(RegisterKeyMappingsEvent event) {
        for (KeyBind bind : ALL) {
            event.register(bind.keyBinding);
        }
    }

    /**
     * Ticks every binding in the same slot order.
     */
    public static void tick() {
        for (KeyBind bind : ALL) {
            bind.tick();
        }
    }
}
