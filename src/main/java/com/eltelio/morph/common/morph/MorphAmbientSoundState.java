/*
 * Rate-limits a morph's ambient sound and computes its volume. tryPlay keeps the last play and
 * last attempt times per instance, and getVolume is a stateless helper.
 */
package com.eltelio.morph.common.morph;

public final class MorphAmbientSoundState {
    private long lastSoundTime = Long.MIN_VALUE;
    private long lastAttemptTime = Long.MIN_VALUE;

    public boolean tryPlay(long gameTime, long interval) {
        interval = Math.max(1L, interval);
        // On the first call, or when game time has gone backwards, the baseline resets so a sound
        // waits a full interval: with interval 80, a first call at 1000 returns false and a call
        // at 1080 plays.
        if (this.lastAttemptTime == Long.MIN_VALUE || gameTime < this.lastAttemptTime) {
            this.lastSoundTime = gameTime;
        }
        this.lastAttemptTime = gameTime;

        if (gameTime - this.lastSoundTime < interval) {
            return false;
        }

        this.lastSoundTime = gameTime;
        return true;
    }

    public static float getVolume(float mobVolume, double volumeMultiplier) {
        if (!Float.isFinite(mobVolume) || !Double.isFinite(volumeMultiplier)) {
            return 0.0F;
        }
        // Non-finite input gives silence; otherwise both factors are clamped, so 1.5 and 0.5 give
        // 0.5.
        return (float) (Math.clamp(mobVolume, 0.0F, 1.0F) * Math.clamp(volumeMultiplier, 0.0D, 1.0D));
    }
}
