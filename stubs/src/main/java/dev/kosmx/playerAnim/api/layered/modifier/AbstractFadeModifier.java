// Stand-in for playerAnimator (not its authors' code): only what the morph mod and its host use.
package dev.kosmx.playerAnim.api.layered.modifier;

/**
 * Fades a layer's animation in or out.
 */
public abstract class AbstractFadeModifier extends AbstractModifier {
}
