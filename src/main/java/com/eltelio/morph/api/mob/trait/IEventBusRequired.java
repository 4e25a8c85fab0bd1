package com.eltelio.morph.api.mob.trait;

/**
 * Marks a trait whose {@code @SubscribeEvent} methods must be on the game's event bus while the
 * trait is hooked. {@link Trait#addHooks()} registers it and {@link Trait#removeHooks()} takes it off.
 */
public interface IEventBusRequired {
}
