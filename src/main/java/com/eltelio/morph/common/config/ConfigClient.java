package com.eltelio.morph.common.config;

/**
 * Client settings, read from config/morph-client.json.
 */
public class ConfigClient {
    public boolean abilityHudEnabled = true;
}
