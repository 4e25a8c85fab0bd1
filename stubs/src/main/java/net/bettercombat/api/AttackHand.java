// Stand-in for Better Combat (not its authors' code): only what the morph mod and its host use.
package net.bettercombat.api;

/**
 * The attack a player's next swing makes.
 */
public class AttackHand {
}
