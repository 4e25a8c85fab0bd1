// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity.ai.navigation;

import java.util.Locale;

import net.minecraft.world.entity.Mob;
import standin.host.Out;

/**
 * A mob's way finder. The stand-in's mobs have no AI to walk a path: where a mob is sent is
 * printed, and there is no path to stop.
 */
public class PathNavigation {
    private final Mob mob;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        Out.print("server", String.format(Locale.ROOT, "%s moves to (%.2f, %.2f, %.2f) speed %.2f", this.mob, x, y, z, speed));
        return true;
    }

    public void stop() {
    }
}
