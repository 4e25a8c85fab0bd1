// Stand-in for Better Combat (not its authors' code): only what the morph mod and its host use.
package net.bettercombat.logic;

/**
 * What Better Combat adds to every player: the count of its attacks in the current combo.
 */
public interface PlayerAttackProperties {
    int getComboCount();

    void setComboCount(int comboCount);
}
