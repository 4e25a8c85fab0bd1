// Stand-in host (not any mod's code): a projectile of a stand-in mod. It flies through the host's
// Projectile and hurts the entity it hits by its damage, as its owner's shot.
package standin.mods;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public abstract class ModProjectile extends Projectile {
    protected float damage;

    protected ModProjectile(EntityType<? extends ModProjectile> type, Level level, float damage) {
        super(type, level);
        this.damage = damage;
    }

    /**
     * Shot by the owner: it starts at the owner's eyes.
     */
    protected ModProjectile(EntityType<? extends ModProjectile> type, Level level, LivingEntity owner, float damage) {
        this(type, level, damage);
        this.setOwner(owner);
        this.setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        hit.getEntity().hurt(this.damageSources().mobProjectile(this, this.getOwner() instanceof LivingEntity owner ? owner : null), this.damage);
        this.discard();
    }
}
