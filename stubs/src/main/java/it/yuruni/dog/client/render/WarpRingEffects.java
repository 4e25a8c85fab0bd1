// Stand-in for DOG (not its code): the client's warp rings. They are not drawn here: each ring
// is printed where it opens.
package it.yuruni.dog.client.render;

import java.util.Locale;

import net.minecraft.world.entity.LivingEntity;
import standin.host.Out;

public final class WarpRingEffects {
    private WarpRingEffects() {
    }

    public static void addBurst(LivingEntity entity) {
        print("burst", entity);
    }

    public static void addTrailRing(LivingEntity entity) {
        print("trail ring", entity);
    }

    private static void print(String kind, LivingEntity entity) {
        Out.print("client", String.format(Locale.ROOT, "warp %s at (%.2f, %.2f, %.2f) on %s", kind, entity.getX(), entity.getY(), entity.getZ(), entity));
    }
}
