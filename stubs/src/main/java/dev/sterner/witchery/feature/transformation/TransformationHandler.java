// Stand-in for Witchery (not its code): a player's bat, wolf or werewolf form, kept in the player's
// persistent data.
package dev.sterner.witchery.feature.transformation;

import net.minecraft.world.entity.player.Player;

public final class TransformationHandler {
    private static final String FORM = "witchery:form";

    private TransformationHandler() {
    }

    public static void setBatForm(Player player) {
        player.getPersistentData().putString(FORM, "bat");
    }

    public static void setWolfForm(Player player) {
        player.getPersistentData().putString(FORM, "wolf");
    }

    public static void setWereWolfForm(Player player) {
        player.getPersistentData().putString(FORM, "werewolf");
    }

    public static boolean isBat(Player player) {
        return "bat".equals(player.getPersistentData().getString(FORM));
    }

    public static boolean isWolf(Player player) {
        return "wolf".equals(player.getPersistentData().getString(FORM));
    }

    public static boolean isWerewolf(Player player) {
        return "werewolf".equals(player.getPersistentData().getString(FORM));
    }

    public static void removeForm(Player player) {
        player.getPersistentData().remove(FORM);
    }
}
