// Stand-in for Better Combat (not its authors' code): only what the morph mod and its host use.
package net.bettercombat.api;

import net.minecraft.world.entity.player.Player;

public class CombatFlags {
    /**
     * Whether Better Combat leaves this player's attacks to the game: never, in the stand-in.
     */
    public static boolean isAttackDisabled(Player player) {
        return false;
    }
}
