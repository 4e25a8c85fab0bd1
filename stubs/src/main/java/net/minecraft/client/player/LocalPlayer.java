// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import standin.host.Out;

/**
 * The client's own player. Its position follows the server's copy, as movement packets would.
 */
public class LocalPlayer extends AbstractClientPlayer {
    private boolean creative;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    @Override
    public boolean isCreative() {
        return this.creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Out.print("client", (actionBar ? "action bar: " : "chat: ") + message.getString());
    }
}
