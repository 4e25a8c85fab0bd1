package com.eltelio.morph.common.config;

/**
 * Server settings, read from config/morph-server.json.
 */
public class ConfigServer {
    /**
     * Completing this advancement unlocks the trait upgrades; blank turns the unlock off.
     */
    public String classicUpgradeTraitsAdvancement = "minecraft:end/kill_dragon";
    public boolean loseMorphOnDeath = false;
    public boolean silentMorphs = false;
    public double morphAmbientSoundVolume = 1.0D;
    /**
     * Seconds, at least 1; never shorter than the mob's own interval.
     */
    public int morphAmbientSoundInterval = 4;
    public boolean disableBetterCombatForMorphs = true;
    public int morphSegmentCount = 102;
    public boolean eaterRoarAffectsPlayers = true;
    public boolean snatcherStealFromPlayers = true;
    public boolean werewolfMorphBiteInfects = false;
}
