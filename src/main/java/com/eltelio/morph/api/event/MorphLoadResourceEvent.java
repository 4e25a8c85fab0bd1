package com.eltelio.morph.api.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Posted on the game bus after a kind of the mod's data has been (re)loaded and is in place.
 */
public class MorphLoadResourceEvent extends Event {
    private final Type type;

    public MorphLoadResourceEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return this.type;
    }

    public static void post(Type type) {
        NeoForge.EVENT_BUS.post(new MorphLoadResourceEvent(type));
    }

    public enum Type {
        MOB
    }
}
