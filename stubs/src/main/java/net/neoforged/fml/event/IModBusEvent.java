// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the morph mod and its host use.
package net.neoforged.fml.event;

/**
 * Marks the events that are posted on a mod's own bus.
 */
public interface IModBusEvent {
}
