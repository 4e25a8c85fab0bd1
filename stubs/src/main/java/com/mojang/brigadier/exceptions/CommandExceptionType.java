// Stand-in for Mojang's brigadier (not Mojang's code): only what the morph mod and its host use.
package com.mojang.brigadier.exceptions;

/** Marker for the kinds of {@link CommandSyntaxException}. */
public interface CommandExceptionType {
}
