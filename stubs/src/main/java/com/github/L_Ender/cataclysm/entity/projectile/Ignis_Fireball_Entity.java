// Stand-in for L_Ender's Cataclysm (not its code): the ignis fireball, a projectile shot by its owner.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Ignis_Fireball_Entity extends Cataclysm_Projectile {
    public Ignis_Fireball_Entity(EntityType<? extends Ignis_Fireball_Entity> type, Level level) {
        super(type, level);
    }

    public Ignis_Fireball_Entity(EntityType<? extends Ignis_Fireball_Entity> type, Level level, LivingEntity owner) {
        super(type, level, owner);
    }
}
