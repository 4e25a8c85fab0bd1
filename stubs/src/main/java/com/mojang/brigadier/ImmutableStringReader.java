// Stand-in for Mojang's brigadier (not Mojang's code): only what the morph mod and its host use.
package com.mojang.brigadier;

/** Read-only view of a {@link StringReader}: the input and a cursor into it. */
public interface ImmutableStringReader {
    String getString();

    int getCursor();

    String getRemaining();

    boolean canRead(int length);

    boolean canRead();

    char peek();
}
