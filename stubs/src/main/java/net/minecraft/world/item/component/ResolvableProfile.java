// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.item.component;

import com.mojang.authlib.GameProfile;

/** A player profile, as a head or a player-shaped mob wears it. */
public record ResolvableProfile(GameProfile gameProfile) {
}
