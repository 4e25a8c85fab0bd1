// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;

/**
 * Every living entity has an instance of each registered attribute, at its default value unless
 * its type sets another base.
 */
public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(Map<Holder<Attribute>, Double> bases) {
        for (Holder<Attribute> attribute : new Holder[] {Attributes.MAX_HEALTH, Attributes.MOVEMENT_SPEED, Attributes.FLYING_SPEED,
                Attributes.ATTACK_DAMAGE, Attributes.ATTACK_KNOCKBACK, Attributes.ARMOR, Attributes.KNOCKBACK_RESISTANCE,
                Attributes.FOLLOW_RANGE, Attributes.SCALE}) {
            AttributeInstance instance = new AttributeInstance(attribute);
            if (bases.containsKey(attribute)) {
                instance.setBaseValue(bases.get(attribute));
            }
            this.instances.put(attribute, instance);
        }
    }

    @Nullable
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return this.instances.get(attribute);
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return this.instances.containsKey(attribute);
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = this.instances.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.getRegisteredName());
        }
        return instance.getValue();
    }
}
