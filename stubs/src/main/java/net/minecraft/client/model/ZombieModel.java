// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.model;

import net.minecraft.world.entity.Mob;

public class ZombieModel<T extends Mob> extends HumanoidModel<T> {
}
