// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.advancements;

import java.util.List;

/**
 * An advancement: the criteria that must all be granted for it to be done.
 */
public record Advancement(List<String> criteria) {
}
