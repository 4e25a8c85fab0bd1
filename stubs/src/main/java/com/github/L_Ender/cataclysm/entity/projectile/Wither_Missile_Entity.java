// Stand-in for L_Ender's Cataclysm (not its code): the wither missile, a projectile shot by its owner.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Wither_Missile_Entity extends Cataclysm_Projectile {
    public Wither_Missile_Entity(EntityType<? extends Wither_Missile_Entity> type, Level level) {
        super(type, level);
    }

    public Wither_Missile_Entity(EntityType<? extends Wither_Missile_Entity> type, Level level, LivingEntity owner) {
        super(type, level, owner);
    }
}
