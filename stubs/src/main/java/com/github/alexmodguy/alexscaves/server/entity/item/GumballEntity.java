// Stand-in for Alex's Caves (not its code): a gumball, a projectile that bounces off blocks up to
// its maximum and hurts what it hits.
package com.github.alexmodguy.alexscaves.server.entity.item;

import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import standin.mods.ModProjectile;

public class GumballEntity extends ModProjectile {
    private int maximumBounces;
    private int bounces;
    private boolean targetsOnBounce;

    public GumballEntity(EntityType<? extends GumballEntity> type, Level level) {
        super(type, level, 2.0F);
    }

    public GumballEntity(Level level, LivingEntity owner) {
        super(ACEntityRegistry.GUMBALL.get(), level, owner, 2.0F);
    }

    public void setMaximumBounces(int maximumBounces) {
        this.maximumBounces = maximumBounces;
    }

    public void setTargetsOnBounce(boolean targetsOnBounce) {
        this.targetsOnBounce = targetsOnBounce;
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        if (this.bounces++ >= this.maximumBounces) {
            this.discard();
        } else {
            boolean vertical = hit.getDirection() == Direction.UP || hit.getDirection() == Direction.DOWN;
            this.setDeltaMovement(this.getDeltaMovement().multiply(vertical ? 1 : -1, vertical ? -1 : 1, vertical ? 1 : -1));
        }
    }
}
