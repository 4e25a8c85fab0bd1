package com.eltelio.morph.ichunutil.client.key;

import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;

/**
 * A key mapping that reports its presses and releases: {@link #tick()}, once per client tick,
 * hands each edge to the handler (true for a press, false for a release).
 */
public class KeyBind {
    public final KeyMapping keyBinding;
    private final Consumer<Boolean> handler;
    private boolean held;

    public KeyBind(KeyMapping keyBinding, Consumer<Boolean> handler) {
        this.keyBinding = keyBinding;
        this.handler = handler;
    }

    /**
     * A press and release between two ticks still gives both edges, in order.
     */
    public void tick() {
        while (this.keyBinding.consumeClick()) {
            if (this.held) {
                this.handler.accept(false);
            }
            this.held = true;
            this.handler.accept(true);
        }
        if (this.held && !this.keyBinding.isDown()) {
            this.held = false;
            this.handler.accept(false);
        }
    }
}
