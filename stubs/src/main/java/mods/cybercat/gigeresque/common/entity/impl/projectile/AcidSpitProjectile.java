// Stand-in for Gigeresque (not its code): a glob of acid that flies along the direction it is
// given and hurts what it hits.
package mods.cybercat.gigeresque.common.entity.impl.projectile;

import mods.cybercat.gigeresque.common.entity.GigEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import standin.mods.ModProjectile;

public class AcidSpitProjectile extends ModProjectile {
    public AcidSpitProjectile(EntityType<? extends AcidSpitProjectile> type, Level level) {
        super(type, level, 4.0F);
    }

    public AcidSpitProjectile(Level level, LivingEntity owner, Vec3 direction) {
        super(GigEntities.ACID_SPIT.get(), level, owner, 4.0F);
        this.shoot(direction.x, direction.y, direction.z, 1.5F, 0.0F);
    }
}
