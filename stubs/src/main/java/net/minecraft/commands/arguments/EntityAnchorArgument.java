// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.commands.arguments;

import java.util.function.Function;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityAnchorArgument {
    /** The point of an entity that looks: its feet or its eyes. */
    public enum Anchor {
        FEET(Entity::position),
        EYES(Entity::getEyePosition);

        private final Function<Entity, Vec3> transform;

        Anchor(Function<Entity, Vec3> transform) {
            this.transform = transform;
        }

        public Vec3 apply(Entity entity) {
            return this.transform.apply(entity);
        }
    }
}
