// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the morph mod and its host use.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * The stand-in host plays client and server in one JVM, as single-player does.
     */
    public static final Dist dist = Dist.CLIENT;
    public static final boolean production = false;
}
