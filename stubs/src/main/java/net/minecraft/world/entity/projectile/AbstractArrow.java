// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /**
     * Shot by the owner: it starts at the owner's eyes, and a player's arrow can be picked up.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem,
            @Nullable ItemStack weapon) {
        // pickupItem and weapon are ignored here; Minecraft keeps both with the arrow.
        this(type, level);
        this.setOwner(owner);
        this.setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        if (owner instanceof Player) {
            this.pickup = Pickup.ALLOWED;
        }
    }

    public double getBaseDamage() {
        return this.baseDamage;
    }

    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.05;
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // Deals only speed times base damage, rounded up, and always discards the arrow; Minecraft
        // adds crits and piercing and bounces the arrow off a failed hit.
        float speed = (float) this.getDeltaMovement().length();
        int damage = Mth.ceil(Math.clamp(speed * this.baseDamage, 0.0, Integer.MAX_VALUE));
        hit.getEntity().hurt(this.damageSources().arrow(this, this.getOwner()), damage);
        this.discard();
    }

    public enum Pickup {
        DISALLOWED,
        ALLOWED
    }
}
