// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the morph mod and its host use.
package net.neoforged.neoforge.common.util;

import java.util.HashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
    private static final Map<GameProfile, FakePlayer> PLAYERS = new HashMap<>();

    private FakePlayerFactory() {
    }

    /**
     * One fake player per profile, made on first use.
     */
    public static FakePlayer get(ServerLevel level, GameProfile profile) {
        return PLAYERS.computeIfAbsent(profile, key -> new FakePlayer(level, key));
    }
}
