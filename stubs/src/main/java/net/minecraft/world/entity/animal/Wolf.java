// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity.animal;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A wolf, which a player can tame; the stand-in keeps its owner, without the AI that follows it. */
public class Wolf extends PathfinderMob {
    @Nullable
    private UUID owner;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    public void tame(Player player) {
        this.owner = player.getUUID();
    }
}
