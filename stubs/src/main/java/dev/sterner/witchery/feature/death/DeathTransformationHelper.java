// Stand-in for Witchery (not its code): whether a player has taken Death's form.
package dev.sterner.witchery.feature.death;

import net.minecraft.world.entity.player.Player;

public final class DeathTransformationHelper {
    public static final DeathTransformationHelper INSTANCE = new DeathTransformationHelper();
    private static final String DEATH = "witchery:death";

    public boolean isDeath(Player player) {
        return player.getPersistentData().getBoolean(DEATH);
    }

    public void setDeath(Player player, boolean death) {
        player.getPersistentData().putBoolean(DEATH, death);
    }
}
