// Stand-in for Mutant Monsters (not its code): entity helpers the morph mod calls.
package fuzs.mutantmonsters.util;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class EntityUtil {
    private EntityUtil() {
    }

    public static void sendParticlePacket(Entity entity, ParticleOptions particle, int count) {
        if (entity.level() instanceof ServerLevel level) {
            level.sendParticles(particle, entity.getX(), entity.getY(0.5), entity.getZ(), count, entity.getBbWidth() / 2.0,
                    entity.getBbHeight() / 2.0, entity.getBbWidth() / 2.0, 0.0);
        }
    }

    public static void teleportTo(LivingEntity entity, double x, double y, double z) {
        entity.teleportTo(x, y, z);
    }

    /**
     * The stand-in's ravager is a plain mob, which has no stun.
     */
    public static void stunRavager(LivingEntity entity) {
    }

    /**
     * The stand-in has no shields to disable.
     */
    public static void disableShield(LivingEntity entity, int ticks) {
    }

    /**
     * The entity's new motion is sent to the clients (the host sends it when marked).
     */
    public static void sendPlayerVelocityPacket(Entity entity) {
        entity.hurtMarked = true;
    }

    /**
     * How far, in degrees, the entity's head turns from the direction opposite to (x, z): with
     * (x, z) pointing from a target back to the entity, 0 means it faces the target.
     */
    public static float getHeadAngle(LivingEntity entity, double x, double z) {
        double turn = (entity.yHeadRot - Math.toDegrees(Math.atan2(z, x)) - 90.0) % 360.0;
        return (float) Math.abs(turn > 180.0 ? turn - 360.0 : turn < -180.0 ? turn + 360.0 : turn);
    }
}
