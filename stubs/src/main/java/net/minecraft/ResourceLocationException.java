// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft;

/**
 * Thrown for an id with a character not allowed in its namespace or path.
 */
public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
