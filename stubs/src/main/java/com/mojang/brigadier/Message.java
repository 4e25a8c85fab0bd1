// Stand-in for Mojang's brigadier (not Mojang's code): only what the morph mod and its host use.
package com.mojang.brigadier;

/** A text shown to the user, e.g. in an error. */
public interface Message {
    String getString();
}
