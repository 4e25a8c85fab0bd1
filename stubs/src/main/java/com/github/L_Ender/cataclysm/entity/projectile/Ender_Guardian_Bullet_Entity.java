// Stand-in for L_Ender's Cataclysm (not its code): the ender guardian bullet, a projectile shot by its owner.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Ender_Guardian_Bullet_Entity extends Cataclysm_Projectile {
    public Ender_Guardian_Bullet_Entity(EntityType<? extends Ender_Guardian_Bullet_Entity> type, Level level) {
        super(type, level);
    }

    public Ender_Guardian_Bullet_Entity(EntityType<? extends Ender_Guardian_Bullet_Entity> type, Level level, LivingEntity owner) {
        super(type, level, owner);
    }
}
