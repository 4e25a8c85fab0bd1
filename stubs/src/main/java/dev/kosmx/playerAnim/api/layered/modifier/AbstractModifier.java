// Stand-in for playerAnimator (not its authors' code): only what the morph mod and its host use.
package dev.kosmx.playerAnim.api.layered.modifier;

public abstract class AbstractModifier {
}
