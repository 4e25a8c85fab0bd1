// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.inventory;

/**
 * A player's own inventory screen.
 */
public class InventoryMenu {
    /**
     * Sends the changed slots to the client; the stand-in syncs no inventory to its client, so
     * there is nothing to send.
     */
    public void broadcastChanges() {
    }
}
