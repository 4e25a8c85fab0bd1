// Stand-in for L_Ender's Cataclysm (not its code): a projectile of the mod, flying through the
// host's Projectile and hurting what it hits by its damage. The projectiles the morph mod names
// by class are this one, shot by their owner.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.ModProjectile;

public class Cataclysm_Projectile extends ModProjectile {
    public Cataclysm_Projectile(EntityType<? extends Cataclysm_Projectile> type, Level level) {
        super(type, level, 6.0F);
    }

    protected Cataclysm_Projectile(EntityType<? extends Cataclysm_Projectile> type, Level level, LivingEntity owner) {
        super(type, level, owner, 6.0F);
    }
}
