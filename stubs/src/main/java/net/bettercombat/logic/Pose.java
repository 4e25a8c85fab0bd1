// Stand-in for Better Combat (not its authors' code): only what the morph mod and its host use.
package net.bettercombat.logic;

/**
 * The names of the hand poses of the held weapons; empty for none.
 */
public record Pose(String mainHand, String offHand) {
}
