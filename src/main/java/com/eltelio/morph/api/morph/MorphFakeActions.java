package com.eltelio.morph.api.morph;

import com.eltelio.morph.common.morph.MorphHandler;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Actions on a player's morph entities: the server's fake and the clients' copies.
 */
public final class MorphFakeActions {
    private MorphFakeActions() {
    }

    /**
     * Registers the client effects that carry these actions to the clients.
     */
    public static void registerDefaults() {
    }

    /**
     * The player's morph entity on the server; null when not morphed.
     */
    @Nullable
    public static LivingEntity serverFake(Player player) {
        return MorphHandler.INSTANCE.getActiveMorphEntity(player);
    }
}
