// Stand-in for Better Combat (not its authors' code): only what the morph mod and its host use.
package net.bettercombat.logic;

import javax.annotation.Nullable;

import net.bettercombat.api.AttackHand;
import net.minecraft.world.entity.player.Player;

/**
 * The attacks of the held weapons. The stand-in has no weapon data: every hand swings, and any
 * item in the main hand is held with both hands.
 */
public class PlayerAttackHelper {
    @Nullable
    public static AttackHand getCurrentAttack(Player player, int comboCount) {
        return new AttackHand();
    }

    public static boolean isDualWielding(Player player) {
        return false;
    }

    public static boolean isTwoHandedWielding(Player player) {
        return !player.getMainHandItem().isEmpty();
    }

    public static Pose poseForPlayer(Player player) {
        return new Pose("", "");
    }

    public static double getRangeWithWeapon(Player player, double range) {
        return range;
    }
}
