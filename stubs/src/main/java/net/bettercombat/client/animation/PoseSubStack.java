// Stand-in for Better Combat (not its authors' code): only what the morph mod and its host use.
package net.bettercombat.client.animation;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;

import javax.annotation.Nullable;

/**
 * The layer of one hand pose of a player, for a body part or the held item.
 */
public class PoseSubStack {
    public final ModifierLayer<String> base = new ModifierLayer<>();

    public void setPose(@Nullable String pose, boolean isLeftHanded) {
        this.base.setAnimation(pose);
    }
}
