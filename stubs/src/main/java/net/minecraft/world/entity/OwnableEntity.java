// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

/** An entity a player can own, such as a tamed animal. */
public interface OwnableEntity {
    @Nullable
    UUID getOwnerUUID();
}
