// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.network.syncher;

/** The key of one synced value of an entity; entity classes hold theirs in static fields. */
public final class EntityDataAccessor<T> {
}
