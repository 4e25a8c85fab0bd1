// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

import javax.annotation.Nullable;

import net.bettercombat.client.animation.AttackAnimationSubStack;
import net.bettercombat.client.animation.PoseSubStack;
import net.bettercombat.client.particle.SlashParticleUtil;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/**
 * A player on the client, with what Better Combat adds to it: its attack animation, its four hand
 * pose layers and its slash particles waiting to spawn.
 */
public abstract class AbstractClientPlayer extends Player {
    private final AttackAnimationSubStack attackAnimation = new AttackAnimationSubStack();
    private final PoseSubStack mainHandBodyPose = new PoseSubStack();
    private final PoseSubStack mainHandItemPose = new PoseSubStack();
    private final PoseSubStack offHandBodyPose = new PoseSubStack();
    private final PoseSubStack offHandItemPose = new PoseSubStack();
    @Nullable
    private SlashParticleUtil.ScheduledSpawnArgs scheduledParticles;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.containing(0, 0, 0), 0.0F, profile);
    }

    @Override
    public void tick() {
        super.tick();
        this.updateAnimationsOnTick();
    }

    /**
     * Better Combat's update of the hand poses to the held weapons: the stand-in's have none.
     */
    public void updateAnimationsOnTick() {
    }

    /**
     * Plays the attack animation, fading in.
     */
    public void playAttackAnimation() {
        this.attackAnimation.base.addModifierLast(new AbstractFadeModifier() {
        });
        this.attackAnimation.base.setAnimation("attack");
    }

    public void playAttackParticles() {
        this.scheduledParticles = new SlashParticleUtil.ScheduledSpawnArgs();
    }
}
