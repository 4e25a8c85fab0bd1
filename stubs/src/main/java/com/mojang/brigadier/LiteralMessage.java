// Stand-in for Mojang's brigadier (not Mojang's code): only what the morph mod and its host use.
package com.mojang.brigadier;

/** A {@link Message} holding plain text. */
public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return string;
    }
}
