// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;
    @Nullable
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    /**
     * The entity that caused the damage: the shooter of an arrow, the attacker of a melee hit.
     */
    @Nullable
    public Entity getEntity() {
        return this.causingEntity;
    }

    /**
     * The entity that hit: the arrow itself, or the attacker of a melee hit.
     */
    @Nullable
    public Entity getDirectEntity() {
        return this.directEntity;
    }

    public boolean isDirect() {
        return this.causingEntity == this.directEntity;
    }

    @Nullable
    public Vec3 getSourcePosition() {
        if (this.damageSourcePosition != null) {
            return this.damageSourcePosition;
        }
        return this.directEntity != null ? this.directEntity.position() : null;
    }

    public String getMsgId() {
        return this.type.value().msgId();
    }

    public DamageType type() {
        return this.type.value();
    }

    public Holder<DamageType> typeHolder() {
        return this.type;
    }

    public boolean is(TagKey<DamageType> tag) {
        return this.type.is(tag);
    }

    public boolean is(ResourceKey<DamageType> key) {
        return this.type.is(key.location());
    }

    /**
     * Uses the ".player" key whenever an entity caused or dealt the damage. Minecraft uses the
     * plain key with the attacker's name there, keeps ".player" for the victim's kill credit when
     * both entities are null, and has an ".item" form for named weapons.
     */
    public Component getLocalizedDeathMessage(LivingEntity killed) {
        String key = "death.attack." + this.getMsgId();
        Entity killer = this.causingEntity == null ? this.directEntity : this.causingEntity;
        return killer != null
                ? Component.translatable(key + ".player", killed.getDisplayName(), killer.getDisplayName())
                : Component.translatable(key, killed.getDisplayName());
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.getMsgId() + ")";
    }
}
