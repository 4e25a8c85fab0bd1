// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.PlayerSkin;

/** A player in the client's player list, with the skin it wears. */
public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return this.profile;
    }

    /** The stand-in has no skin textures: every player wears the default, wide model. */
    public PlayerSkin getSkin() {
        return new PlayerSkin(PlayerSkin.Model.WIDE);
    }
}
