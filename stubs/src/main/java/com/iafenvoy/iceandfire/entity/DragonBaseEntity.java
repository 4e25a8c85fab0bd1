// Stand-in for Ice and Fire (not its code): a dragon. It keeps whether it breathes fire and its
// breath ticks; its breath at a point is a charge of its element, shot from its mouth (a body
// width ahead of its eyes) towards that point.
package com.iafenvoy.iceandfire.entity;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DragonBaseEntity extends Mob {
    private final Supplier<? extends EntityType<? extends DragonChargeEntity>> charge;
    private boolean breathingFire;
    private int fireBreathTicks;
    private int fireStopTicks;

    public DragonBaseEntity(EntityType<? extends DragonBaseEntity> type, Level level, Supplier<? extends EntityType<? extends DragonChargeEntity>> charge) {
        super(type, level);
        this.charge = charge;
    }

    /**
     * The flag changes nothing in this stand-in.
     */
    public void breathAttack(double x, double y, double z, boolean flag) {
        Vec3 direction = new Vec3(x, y, z).subtract(this.getEyePosition()).normalize();
        DragonChargeEntity charge = this.charge.get().create(this.level());
        charge.setOwner(this);
        charge.setPos(this.getEyePosition().add(direction.scale(this.getBbWidth())));
        charge.shoot(direction.x, direction.y, direction.z, 1.5F, 0.0F);
        this.level().addFreshEntity(charge);
    }

    public void setBreathingFire(boolean breathing) {
        this.breathingFire = breathing;
    }

    public boolean isBreathingFire() {
        return this.breathingFire;
    }

    public int getFireBreathTicks() {
        return this.fireBreathTicks;
    }
}
