/*
 * Holds the mod id, which names the mod and its packet channel, and one shared logger.
 */
package com.eltelio.morph;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Constants {
    public static final String MOD_ID = "morph";
    public static final Logger LOGGER = LoggerFactory.getLogger("Morph");

    private Constants() {
    }
}
