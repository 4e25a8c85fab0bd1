// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/** The type of an entity's model; no model is built here. */
public abstract class EntityModel<T extends Entity> {
}
