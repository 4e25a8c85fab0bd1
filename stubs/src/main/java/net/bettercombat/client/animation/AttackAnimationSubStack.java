// Stand-in for Better Combat (not its authors' code): only what the morph mod and its host use.
package net.bettercombat.client.animation;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;

/**
 * The layer of a player's attack animation; the stand-in's animations are their names.
 */
public class AttackAnimationSubStack {
    public final ModifierLayer<String> base = new ModifierLayer<>();
}
