// Stand-in for Witchery (not its code): the one setting the morph mod reads, the dimensions where
// the sun does not burn vampires (none unless set).
package dev.sterner.witchery;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class Config {
    public static final Config INSTANCE = new Config();

    private final AtomicReference<List<String>> vampireSunSafeDimensions = new AtomicReference<>(List.of());

    public AtomicReference<List<String>> getVAMPIRE_SUN_SAFE_DIMENSIONS() {
        return this.vampireSunSafeDimensions;
    }
}
