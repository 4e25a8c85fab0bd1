/*
 * Plays a mob's ambient sound for the player morphed into it, from the server. handle returns
 * false only when the mob is not a player's morph; every other path returns true, whether or not a
 * sound played. Each check below returns early on the server side. The sound plays only for a
 * living, non-silent, non-spectator player whose fully completed, active morph is this exact mob.
 * Timing is throttled through the per-morph state in MorphInfoImpl.
 */
package com.eltelio.morph.common.morph;

import com.eltelio.morph.Morph;
import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.mixin.LivingEntityInvokerMixin;
import com.eltelio.morph.mixin.MobAmbientSoundAccessor;

import java.util.UUID;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public final class MorphAmbientSounds {
    private MorphAmbientSounds() {
    }

    public static boolean handle(Mob morph) {
        UUID playerUuid = MorphHandler.INSTANCE.getUuidOfPlayerForMorph(morph);
        if (playerUuid == null) {
            return false;
        }

        // Silent mobs, the client side and the server-wide silentMorphs setting all return true
        // without a sound.
        if (morph.level().isClientSide || morph.isSilent() || Morph.configServer.silentMorphs) {
            return true;
        }

        Player playerEntity = morph.level().getPlayerByUUID(playerUuid);
        if (playerEntity == null || !playerEntity.isAlive() || playerEntity.isSilent() || playerEntity.isSpectator()) {
            return true;
        }

        MorphInfo morphInfo = MorphHandler.INSTANCE.getMorphInfo(playerEntity);
        if (!(morphInfo instanceof MorphInfoImpl impl) || !morphInfo.isMorphed()) {
            return true;
        }

        // Progress below 1 means the morph is still transitioning, and another active entity means
        // this mob is stale.
        if (morphInfo.getMorphProgress(1.0F) < 1.0F || morphInfo.getActiveMorphEntity() != morph) {
            return true;
        }

        LivingEntityInvokerMixin invoke = (LivingEntityInvokerMixin) morph;
        float volume = MorphAmbientSoundState.getVolume(invoke.callGetSoundVolume(), Morph.configServer.morphAmbientSoundVolume);
        if (volume <= 0.0F) {
            return true;
        }

        // The config value is taken as seconds, at least 1, times 20 ticks, but never shorter than
        // the mob's own interval: a config of 4 gives 80, and a mob interval of 120 gives 120.
        long interval = Math.max(Math.max(1L, Morph.configServer.morphAmbientSoundInterval) * 20L, morph.getAmbientSoundInterval());
        if (impl.tryPlayAmbientSound(morph.level().getGameTime(), interval)) {
            SoundEvent sound = ((MobAmbientSoundAccessor) morph).morph$getAmbientSound();
            if (sound != null) {
                // A null player in playSound sends it to everyone nearby, the morphed player
                // included, at the player's position.
                morph.level().playSound(null, playerEntity.getX(), playerEntity.getY(), playerEntity.getZ(), sound, morph.getSoundSource(), volume, invoke.callGetVoicePitch());
            }
        }
        return true;
    }
}
