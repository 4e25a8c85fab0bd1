// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

/**
 * A mob of the stand-in. It has no AI; it walks where its navigation is sent, and it plays its
 * ambient sound now and then, as the game's mobs do.
 */
public class Mob extends LivingEntity {
    public int ambientSoundTime;
    @Nullable
    private LivingEntity target;
    private boolean aggressive;

    protected final PathNavigation navigation = new PathNavigation(this);
    private boolean persistenceRequired;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public PathNavigation getNavigation() {
        return this.navigation;
    }

    /** The mob is kept when far from players; the stand-in despawns nothing. */
    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    /**
     * Returns groupData untouched, unlike Minecraft, which here also gives the mob a random
     * follow-range bonus and sometimes makes it left-handed.
     */
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
            @Nullable SpawnGroupData groupData) {
        return groupData;
    }

    @Nullable
    public LivingEntity getTarget() {
        return this.target;
    }

    /**
     * Posts LivingChangeTargetEvent; the mob takes the target the listeners leave, unless they
     * cancel.
     */
    public void setTarget(@Nullable LivingEntity target) {
        LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target));
        if (!event.isCanceled()) {
            this.target = event.getNewAboutToBeSetTarget();
        }
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public boolean isAggressive() {
        return this.aggressive;
    }

    public boolean canAttack(LivingEntity target) {
        return target.isAlive() && !(target instanceof Player player && (player.isCreative() || player.isSpectator()));
    }

    /**
     * Deals only the attack damage attribute; Minecraft's also applies the knockback attribute and
     * weapon enchantment effects.
     */
    public boolean doHurtTarget(Entity target) {
        return target.hurt(this.damageSources().mobAttack(this), (float) this.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE));
    }

    public int getAmbientSoundInterval() {
        return 80;
    }

    /**
     * Minecraft's Mob returns null here and each mob class names its own sound; this stub builds
     * one from the type's key, so minecraft:zombie gives minecraft:entity.zombie.ambient.
     */
    @Nullable
    protected SoundEvent getAmbientSound() {
        ResourceLocation id = this.getType().builtInRegistryHolder().unwrapKey().map(key -> key.location()).orElse(null);
        return id == null || !this.getType().hasAmbientSound ? null : SoundEvents.register(id.getNamespace() + ":entity." + id.getPath() + ".ambient");
    }

    public void playAmbientSound() {
        SoundEvent sound = this.getAmbientSound();
        if (sound != null) {
            this.playSound(sound, this.getSoundVolume(), this.getVoicePitch());
        }
    }

    @Override
    public SoundSource getSoundSource() {
        return this.getType().getCategory() == MobCategory.MONSTER ? SoundSource.HOSTILE : SoundSource.NEUTRAL;
    }

    private void resetAmbientSoundTime() {
        this.ambientSoundTime = -this.getAmbientSoundInterval();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (!this.level().isClientSide) {
            this.navigation.tick();
        }
        if (this.isAlive() && this.random.nextInt(1000) < this.ambientSoundTime++) {
            this.resetAmbientSoundTime();
            this.playAmbientSound();
        }
    }
}
