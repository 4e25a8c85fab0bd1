package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.api.morph.MorphFakeActions;
import com.mojang.authlib.GameProfile;

import dev.sterner.witchery.content.entity.MirrorDemonEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.item.component.ResolvableProfile;

/**
 * Witchery-specific {@link MorphClientEffects} handlers.
 */
final class WitcheryClientEffects {
    private WitcheryClientEffects() {
    }

    static void register() {
        // Applies the reflected player's profile (and skin model, if the player is
        // known to the client connection) to a mirror demon fake.
        MorphClientEffects.register("witchery:mirror_reflect", (player, fake, state, data) -> {
            // Data without an "id" UUID is ignored, and the demon is not marked as reflected.
            if (!(fake instanceof MirrorDemonEntity demon) || !data.hasUUID("id")) {
                return;
            }
            GameProfile gameProfile = new GameProfile(data.getUUID("id"), data.getString("name"));
            // The profile from the client's player list is preferred. The fallback profile carries
            // only the id and name from the data.
            if (Minecraft.getInstance().getConnection() != null) {
                PlayerInfo info = Minecraft.getInstance().getConnection().getPlayerInfo(gameProfile.getId());
                if (info != null) {
                    gameProfile = info.getProfile();
                    // MODEL is 1 for a slim skin, 0 otherwise; it is left unchanged when the
                    // player is not in the list.
                    MorphFakeActions.setEntityDataOn(demon, "MODEL", (byte) (info.getSkin().model() == PlayerSkin.Model.SLIM ? 1 : 0));
                }
            }
            MorphFakeActions.setEntityDataOn(demon, "RESOLVABLE", new ResolvableProfile(gameProfile));
            // keeps the sync consumer from overwriting the profile set here
            WitcheryBridgeTraits.markReflected(demon);
        });
    }
}
