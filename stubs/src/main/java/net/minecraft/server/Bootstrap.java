// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;

/**
 * Fills the registries once, before anything reads them.
 */
public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        Object[] contents = {SoundEvents.PLAYER_HURT, ParticleTypes.FLAME, MobEffects.POISON, Attributes.MAX_HEALTH, Blocks.AIR, Items.AIR,
                Potions.WATER, DamageTypes.GENERIC, EntityType.PLAYER};
        if (contents.length == 0) {
            throw new IllegalStateException();
        }
    }
}
