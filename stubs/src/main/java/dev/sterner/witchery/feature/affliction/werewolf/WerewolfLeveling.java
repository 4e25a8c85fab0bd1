// Stand-in for Witchery (not its code): infecting a player with lycanthropy, which the stand-in
// prints.
package dev.sterner.witchery.feature.affliction.werewolf;

import net.minecraft.server.level.ServerPlayer;
import standin.host.Out;

public final class WerewolfLeveling {
    public static final WerewolfLeveling INSTANCE = new WerewolfLeveling();

    public void infectPlayer(ServerPlayer player) {
        Out.print("server", "witchery: " + player.getGameProfile().getName() + " is infected with lycanthropy");
    }
}
