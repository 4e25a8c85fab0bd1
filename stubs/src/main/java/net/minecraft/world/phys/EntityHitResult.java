// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** A ray cast that reached an entity. */
public class EntityHitResult extends HitResult {
    private final Entity entity;

    /** A hit located at the entity's position. */
    public EntityHitResult(Entity entity) {
        this(entity, entity.position());
    }

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public Type getType() {
        return Type.ENTITY;
    }
}
