// Stand-in for Better Combat (not its authors' code): only what the morph mod and its host use.
package net.bettercombat.logic;

/**
 * A swing in progress on the client, for the ticks it has left.
 */
public class WeaponSwing {
    public int ticksLeft = 10;
}
