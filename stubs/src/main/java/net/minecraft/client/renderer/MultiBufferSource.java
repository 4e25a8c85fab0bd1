// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.renderer;

import standin.host.Out;

/** Where renderers put what they draw; here nothing is kept. */
public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        /** Flushes what was drawn; printed. */
        public void endBatch() {
            Out.print("client", "end batch");
        }
    }
}
