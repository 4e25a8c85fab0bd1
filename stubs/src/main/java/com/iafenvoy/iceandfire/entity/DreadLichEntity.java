// Stand-in for Ice and Fire (not its code): the dread lich, which plays the animation it is given,
// keeps its minion count and attacks from afar with a fireball cast from its hand (a body width
// ahead of its eyes).
package com.iafenvoy.iceandfire.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import standin.mods.AnimatedMob;

public class DreadLichEntity extends AnimatedMob {
    public static final String ANIMATION_SUMMON = "summon";

    private int minionCount;

    public DreadLichEntity(EntityType<? extends DreadLichEntity> type, Level level) {
        super(type, level);
    }

    public void performRangedAttack(LivingEntity target, float power) {
        Vec3 direction = target.getEyePosition().subtract(this.getEyePosition()).normalize();
        SmallFireball fireball = new SmallFireball(EntityType.SMALL_FIREBALL, this.level());
        fireball.setOwner(this);
        fireball.setPos(this.getEyePosition().add(direction.scale(this.getBbWidth() + 0.5)));
        fireball.shoot(direction.x, direction.y, direction.z, 1.5F * power, 0.0F);
        this.level().addFreshEntity(fireball);
    }

    public int getMinionCount() {
        return this.minionCount;
    }

    public void setMinionCount(int count) {
        this.minionCount = count;
    }
}
