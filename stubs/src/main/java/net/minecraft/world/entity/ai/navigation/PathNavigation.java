// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity.ai.navigation;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import standin.host.Out;

/**
 * Walks its mob straight towards the spot it is sent to, each tick by its movement speed times the
 * given factor; where a mob is sent is printed.
 */
public class PathNavigation {
    private final Mob mob;
    @Nullable
    private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        Out.print("server", String.format(Locale.ROOT, "%s moves to (%.2f, %.2f, %.2f) speed %.2f", this.mob, x, y, z, speedModifier));
        this.target = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
        return true;
    }

    public void stop() {
        this.target = null;
    }

    public void tick() {
        if (this.target == null) {
            return;
        }
        Vec3 way = this.target.subtract(this.mob.position()).multiply(1.0, 0.0, 1.0);
        if (way.lengthSqr() < 0.25) {
            this.stop();
            return;
        }
        Vec3 step = way.normalize().scale(this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * this.speedModifier);
        this.mob.setDeltaMovement(step.x, this.mob.getDeltaMovement().y, step.z);
    }
}
