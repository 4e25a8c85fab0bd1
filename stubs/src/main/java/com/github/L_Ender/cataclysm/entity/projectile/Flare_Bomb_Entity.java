// Stand-in for L_Ender's Cataclysm (not its code): the flare bomb, a projectile shot by its owner.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Flare_Bomb_Entity extends Cataclysm_Projectile {
    public Flare_Bomb_Entity(EntityType<? extends Flare_Bomb_Entity> type, Level level) {
        super(type, level);
    }

    public Flare_Bomb_Entity(EntityType<? extends Flare_Bomb_Entity> type, Level level, LivingEntity owner) {
        super(type, level, owner);
    }
}
