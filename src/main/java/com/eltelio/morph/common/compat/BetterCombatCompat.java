package com.eltelio.morph.common.compat;

import com.eltelio.morph.Morph;
import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.api.morph.MorphState;
import com.eltelio.morph.common.morph.MorphHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Compatibility gate for BetterCombat.
 */
public final class BetterCombatCompat {
    private static final ResourceLocation PLAYER = ResourceLocation.withDefaultNamespace("player");

    private BetterCombatCompat() {
    }

    /**
     * Whether BetterCombat should be disabled for this player because the config asks for it
     * and the player is in a non-player morph.
     */
    public static boolean isSuppressed(Player player) {
        // A null server config leaves BetterCombat active, just as the option being off does.
        if (player == null || Morph.configServer == null || !Morph.configServer.disableBetterCombatForMorphs) {
            return false;
        }
        return hasNonPlayerForm(MorphHandler.INSTANCE.getMorphInfo(player));
    }

    static boolean hasNonPlayerForm(MorphInfo info) {
        // Either side of a transition counts, so the player stays suppressed while morphing into
        // or out of a non-player form.
        return info != null && (isNonPlayer(info.nextState) || isNonPlayer(info.prevState));
    }

    private static boolean isNonPlayer(MorphState state) {
        // A state with no variant or no variant id is treated as the player form.
        return state != null && state.variant != null
                && state.variant.id != null && !PLAYER.equals(state.variant.id);
    }
}
