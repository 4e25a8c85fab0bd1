// Stand-in for Better Combat (not its authors' code): only what the morph mod and its host use.
package net.bettercombat.client.particle;

public class SlashParticleUtil {
    /**
     * Slash particles waiting to spawn.
     */
    public static class ScheduledSpawnArgs {
    }
}
