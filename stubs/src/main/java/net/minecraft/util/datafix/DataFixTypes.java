// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL, PLAYER, SAVED_DATA_COMMAND_STORAGE
}
