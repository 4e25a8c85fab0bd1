/*
 * Implements a Dread Lich morph ability that spawns a configured number of dread thralls around
 * the player and turns them on the aimed entity. When the morph's living instance is a dread lich,
 * it first drives that lich through invokeNativeMethod: it plays the summon animation and syncs it
 * to the client, fires a ranged attack at the target, and raises the minion count. The config
 * fields stay null until addHooks fills defaults, and copy carries them to a fresh instance along
 * with the bridge fields.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState;
import com.iafenvoy.iceandfire.entity.DreadLichEntity;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.iafenvoy.iceandfire.registry.IafSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

/**
 * Dread Lich: plays the lich's summon animation, fires the lich's own ranged
 * attack at the look target, raises its minion count, and summons dread thralls
 * around the player.
 */
public class IceAndFireDreadLichSummonAbility extends BridgeAbility<IceAndFireDreadLichSummonAbility> {

    /**
     * Maximum distance used by getLookTarget to pick the aimed entity; defaults to 16 blocks.
     */
    public Double range;
    /**
     * Thralls spawned per use, and also the floor for the lich's minion count; defaults to 2, and
     * zero or less spawns none.
     */
    public Integer count;
    /**
     * Random extra distance beyond one block for thrall placement; with the default 4, thralls
     * land between 1 and 5 blocks from the player horizontally.
     */
    public Double spawnRadius;

    public IceAndFireDreadLichSummonAbility() {
        this.type = "abilityIceAndFireDreadLichSummon";
    }

    @Override
    public void addHooks() {
        // Each default is applied only while the field is still null, so values set beforehand are
        // kept; all are filled before super.addHooks runs.
        if (this.cooldown == null) {
            this.cooldown = 180;
        }
        if (this.range == null) {
            this.range = 16.0;
        }
        if (this.count == null) {
            this.count = 2;
        }
        if (this.spawnRadius == null) {
            this.spawnRadius = 4.0;
        }
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // Creating and finalising entities needs a ServerLevel; on any other level the use fails
        // and returns false.
        if (!(player.level() instanceof ServerLevel level)) {
            return false;
        }

        // The target may be null; the lich attack and thrall targeting are then skipped, but the
        // thralls still spawn.
        LivingEntity target = this.getLookTarget(player, this.range, 1.4D);

        // Lich-specific animation + state sync before the thralls arrive.
        if (this.livingInstance instanceof DreadLichEntity lich) {
            this.setNativeAnimation(lich, "ANIMATION_SUMMON");
            this.syncNativeState(player, PacketSyncNativeAbilityState.Op.nativeAnimField("ANIMATION_SUMMON"));

            // The lich's own ranged attack at the aimed target.
            if (target != null) {
                this.invokeNativeMethod(lich, "performRangedAttack",
                        new Class<?>[]{LivingEntity.class, float.class}, target, 1.0F);
            }

            // Raise the lich's minion count to at least the number summoned.
            Object minionCount = this.invokeNativeMethod(lich, "getMinionCount", new Class<?>[0]);
            // Any non-Integer result, including null, counts as zero.
            int currentMinionCount = minionCount instanceof Integer value ? value : 0;
            // Example: a current count of 0 with count 2 becomes 2, while a current count of 5
            // stays 5.
            this.invokeNativeMethod(lich, "setMinionCount", new Class<?>[]{int.class},
                    Math.max(currentMinionCount, this.count));
        }

        // Spawn the thralls at random points around the player.
        for (int i = 0; i < this.count; i++) {
            Entity thrall = IafEntities.DREAD_THRALL.get().create(level);
            // A failed create skips that slot without retrying, so fewer than count thralls can
            // appear.
            if (thrall == null) {
                continue;
            }
            // The angle is uniform over a full circle and the distance falls in [1, 1 +
            // spawnRadius); the thrall keeps the player's Y with no ground check.
            double angle = player.getRandom().nextDouble() * Math.PI * 2.0D;
            double distance = 1.0D + player.getRandom().nextDouble() * this.spawnRadius;
            thrall.moveTo(
                    player.getX() + Math.cos(angle) * distance,
                    player.getY(),
                    player.getZ() + Math.sin(angle) * distance,
                    player.getYRot(),
                    0.0F
            );
            // Finalising and targeting happen before addFreshEntity puts the thrall into the
            // level.
            if (thrall instanceof Mob mob) {
                mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()),
                        MobSpawnType.MOB_SUMMONED, null);
                if (target != null) {
                    mob.setTarget(target);
                }
            }
            level.addFreshEntity(thrall);
        }

        // A null player argument sends the sound to every nearby player, the user included.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                IafSounds.DREAD_LICH_SUMMON.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        // Returns true even when no thrall could be created.
        return true;
    }

    @Override
    public IceAndFireDreadLichSummonAbility copy() {
        IceAndFireDreadLichSummonAbility ability = new IceAndFireDreadLichSummonAbility();
        this.copyBridgeFieldsTo(ability);
        ability.range = this.range;
        ability.count = this.count;
        ability.spawnRadius = this.spawnRadius;
        return ability;
    }
}
