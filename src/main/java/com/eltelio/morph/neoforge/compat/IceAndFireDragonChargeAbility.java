/*
 * Gives a morph an Ice and Fire breath ability. For fire, ice and lightning the morph's entity
 * must descend from DragonBaseEntity. Use then starts a continuous breath: breathAttack is called
 * by reflection, breathing flags and tick fields are set, and they are synced to clients. Tick
 * repeats this while firing. Release stops the breath and starts the cooldown; removal stops it
 * without a cooldown. Other elements fire one projectile toward a point range blocks along the
 * player's view.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState;
import com.iafenvoy.iceandfire.entity.DragonChargeEntity;
import com.iafenvoy.iceandfire.entity.FireDragonChargeEntity;
import com.iafenvoy.iceandfire.entity.HydraBreathEntity;
import com.iafenvoy.iceandfire.entity.IceDragonChargeEntity;
import com.iafenvoy.iceandfire.entity.LightningDragonChargeEntity;
import com.iafenvoy.iceandfire.entity.PixieChargeEntity;
import com.iafenvoy.iceandfire.entity.SeaSerpentBubblesEntity;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.iafenvoy.iceandfire.registry.IafSounds;

import java.lang.reflect.Field;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.phys.Vec3;

public class IceAndFireDragonChargeAbility extends BridgeAbility<IceAndFireDragonChargeAbility> {
    /**
     * Matched by name against each class in the entity's hierarchy, not by type check.
     */
    private static final String DRAGON_BASE_CLASS_NAME = "com.iafenvoy.iceandfire.entity.DragonBaseEntity";

    /**
     * Written to fireBreathTicks while breathing and set to 0 on stop.
     */
    private static final int DRAGON_BREATH_TICKS_ACTIVE = 25;

    /**
     * During continuous breath the sound plays at the start and then every fifth tick.
     */
    private static final int DRAGON_BREATH_SOUND_INTERVAL = 5;

    /**
     * Compared without case; unknown values fall back to the fire charge and fire sound.
     */
    public String element;

    /**
     * Distance in blocks from the eyes to the aim point; default 48.
     */
    public Double range;

    /**
     * Length of the projectile's velocity vector per tick; default 0.22.
     */
    public Double speed;

    /**
     * True from startDragonBreath until stopDragonBreath; only continuous breath sets it.
     */
    private transient boolean firing;

    private transient int soundCooldown;

    public IceAndFireDragonChargeAbility() {
        this.type = "abilityIceAndFireDragonCharge";
    }

    /**
     * holdToUse defaults to true only for continuous elements; for others it stays null for
     * BridgeAbility to handle.
     */
    @Override
    public void addHooks() {
        if (this.element == null) {
            this.element = "fire";
        }

        if (this.cooldown == null) {
            this.cooldown = 45;
        }

        if (this.holdToUse == null && this.usesContinuousDragonBreath()) {
            this.holdToUse = true;
        }

        if (this.range == null) {
            this.range = 48.0D;
        }

        if (this.speed == null) {
            this.speed = 0.22D;
        }

        super.addHooks();
    }

    /**
     * Returns true when a breath or projectile was started; a continuous element on a non-dragon
     * form does nothing and returns false.
     */
    @Override
    protected boolean use(ServerPlayer player) {
        if (player.level() instanceof ServerLevel level) {
            if (this.usesContinuousDragonBreath()) {
                if (!this.isDragonBreatherInstance()) {
                    return false;
                }

                Vec3 target = player.getEyePosition().add(player.getViewVector(1.0F).scale(this.range));
                this.startDragonBreath(player, target);
                return true;
            }

            Vec3 look = player.getViewVector(1.0F);
            Vec3 spawn = player.getEyePosition().add(look.scale(2.0D));
            Vec3 aim = player.getEyePosition().add(look.scale(this.range));
            // The projectile aims from its spawn point two blocks ahead toward the aim point;
            // normalizing and scaling by speed 0.22 gives a vector 0.22 long.
            Vec3 velocity = aim.subtract(spawn).normalize().scale(this.speed);
            Object entityObject = switch (this.element.toLowerCase()) {
                case "ice" -> new IceDragonChargeEntity(IafEntities.ICE_DRAGON_CHARGE.get(), level, spawn.x, spawn.y, spawn.z, velocity.x, velocity.y, velocity.z);
                case "lightning" -> new LightningDragonChargeEntity(IafEntities.LIGHTNING_DRAGON_CHARGE.get(), level, spawn.x, spawn.y, spawn.z, velocity.x, velocity.y, velocity.z);
                case "hydra" -> this.createHydraBreath(level, player, spawn, velocity);
                case "sea_serpent" -> new SeaSerpentBubblesEntity(IafEntities.SEA_SERPENT_BUBBLES.get(), level, spawn.x, spawn.y, spawn.z, velocity.x, velocity.y, velocity.z);
                case "pixie" -> new PixieChargeEntity(IafEntities.PIXIE_CHARGE.get(), level, spawn.x, spawn.y, spawn.z, velocity.x, velocity.y, velocity.z);
                default -> new FireDragonChargeEntity(IafEntities.FIRE_DRAGON_CHARGE.get(), level, spawn.x, spawn.y, spawn.z, velocity.x, velocity.y, velocity.z);
            };
            // Owner is set through whichever projectile type was built; hydra breath already got
            // its owner in createHydraBreath.
            if (entityObject instanceof Fireball fireball) {
                fireball.setOwner(player);
            } else if (entityObject instanceof DragonChargeEntity dragonCharge) {
                dragonCharge.setOwner(player);
            }
            Entity entity = (Entity) entityObject;

            // The projectile takes the player's facing before it is added to the level.
            entity.setYRot(player.getYRot());
            entity.setXRot(player.getXRot());
            level.addFreshEntity(entity);
            this.playBreathSound(player);
            return true;
        }

        return false;
    }

    private HydraBreathEntity createHydraBreath(ServerLevel level, ServerPlayer player, Vec3 spawn, Vec3 velocity) {
        HydraBreathEntity breath = new HydraBreathEntity(IafEntities.HYDRA_BREATH.get(), level);
        breath.setPos(spawn.x, spawn.y, spawn.z);
        breath.setOwner(player);
        breath.setDeltaMovement(velocity);
        return breath;
    }

    /**
     * Plays the element's sound at volume 1.6 and a pitch from 0.9 to 1.05.
     */
    private void playBreathSound(ServerPlayer player) {
        SoundEvent sound = switch (this.element.toLowerCase()) {
            case "ice" -> IafSounds.ICEDRAGON_BREATH.get();
            case "lightning" -> IafSounds.LIGHTNINGDRAGON_BREATH.get();
            case "hydra" -> IafSounds.HYDRA_SPIT.get();
            case "sea_serpent" -> IafSounds.SEA_SERPENT_BREATH.get();
            case "pixie" -> IafSounds.PIXIE_WAND.get();
            default -> IafSounds.FIREDRAGON_BREATH.get();
        };
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 1.6F, 0.9F + (player.getRandom().nextFloat() * 0.15F));
    }

    /**
     * Each firing tick re-aims at the current view and sends the breath call and state again.
     */
    @Override
    public void tick(float strength) {
        if (!this.firing) {
            return;
        }

        // If the form is no longer a dragon or the player is not on the server, firing ends
        // without a cooldown or sync.
        if (!(this.player instanceof ServerPlayer serverPlayer) || !this.isDragonBreatherInstance()) {
            this.firing = false;
            return;
        }

        // Strength under 1 means the form is being left: the breath is released.
        if (strength < 1.0F) {
            this.onRelease(serverPlayer);
            return;
        }

        Vec3 target = this.player.getEyePosition().add(this.player.getViewVector(1.0F).scale(this.range));
        this.setDragonBreathActive(true);
        this.invokeNativeMethod(this.livingInstance, "breathAttack", new Class<?>[]{double.class, double.class, double.class, boolean.class}, target.x, target.y, target.z, false);
        this.syncDragonBreathState(serverPlayer, true);
        // Post-decrement trace: start sets 4, then ticks count 4, 3, 2, 1 down to 0, and on the
        // fifth tick the check passes, the sound plays and the counter resets to 4.
        if (this.soundCooldown-- <= 0) {
            this.playBreathSound(serverPlayer);
            this.soundCooldown = DRAGON_BREATH_SOUND_INTERVAL - 1;
        }
    }

    @Override
    protected void onRelease(ServerPlayer player) {
        this.stopDragonBreath(player, true);
    }

    @Override
    public void removeHooks() {
        // Removal stops the breath without starting the cooldown.
        if (this.player instanceof ServerPlayer serverPlayer) {
            this.stopDragonBreath(serverPlayer, false);
        }
        super.removeHooks();
    }

    /**
     * Does nothing unless firing, so a release after removal, or a second stop, starts no
     * cooldown.
     */
    private void stopDragonBreath(ServerPlayer player, boolean cooldown) {
        if (!this.firing) {
            return;
        }

        this.firing = false;
        this.soundCooldown = 0;
        this.setDragonBreathActive(false);
        this.syncDragonBreathState(player, false);
        if (cooldown) {
            this.startCooldown();
        }
    }

    private void startDragonBreath(ServerPlayer player, Vec3 target) {
        this.setDragonBreathActive(true);
        this.invokeNativeMethod(this.livingInstance, "breathAttack", new Class<?>[]{double.class, double.class, double.class, boolean.class}, target.x, target.y, target.z, false);
        this.syncDragonBreathState(player, true);
        this.firing = true;
        this.soundCooldown = DRAGON_BREATH_SOUND_INTERVAL - 1;
        this.playBreathSound(player);
    }

    /**
     * Sends clients the same three changes that setDragonBreathActive makes on the server entity.
     */
    private void syncDragonBreathState(ServerPlayer player, boolean active) {
        this.syncNativeState(
                player,
                PacketSyncNativeAbilityState.Op.methodBoolean("setBreathingFire", active),
                PacketSyncNativeAbilityState.Op.fieldInt("fireBreathTicks", active ? DRAGON_BREATH_TICKS_ACTIVE : 0),
                PacketSyncNativeAbilityState.Op.fieldInt("fireStopTicks", 0)
        );
    }

    /**
     * The elements that breathe continuously rather than fire one projectile.
     */
    private boolean usesContinuousDragonBreath() {
        return "fire".equalsIgnoreCase(this.element) || "ice".equalsIgnoreCase(this.element) || "lightning".equalsIgnoreCase(this.element);
    }

    /**
     * Walks the superclass chain of the morph's entity; a null entity gives false.
     */
    private boolean isDragonBreatherInstance() {
        for (Class<?> type = this.livingInstance == null ? null : this.livingInstance.getClass(); type != null; type = type.getSuperclass()) {
            if (DRAGON_BASE_CLASS_NAME.equals(type.getName())) {
                return true;
            }
        }

        return false;
    }

    private void setDragonBreathActive(boolean active) {
        this.invokeNativeMethod(this.livingInstance, "setBreathingFire", new Class<?>[]{boolean.class}, active);
        this.setNativeIntField("fireBreathTicks", active ? DRAGON_BREATH_TICKS_ACTIVE : 0);
        this.setNativeIntField("fireStopTicks", 0);
    }

    /**
     * Sets the field in the first class up the hierarchy that declares it; if no class has it, or
     * reflection fails, the value is silently left unchanged.
     */
    private void setNativeIntField(String fieldName, int value) {
        if (this.livingInstance == null) {
            return;
        }

        try {
            for (Class<?> type = this.livingInstance.getClass(); type != null; type = type.getSuperclass()) {
                try {
                    Field field = type.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    field.setInt(this.livingInstance, value);
                    return;
                } catch (NoSuchFieldException ignored) {
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    /**
     * Copies the shared bridge settings and this ability's config; firing state and the sound
     * counter start fresh.
     */
    @Override
    public IceAndFireDragonChargeAbility copy() {
        IceAndFireDragonChargeAbility copy = new IceAndFireDragonChargeAbility();
        this.copyBridgeFieldsTo(copy);
        copy.element = this.element;
        copy.range = this.range;
        copy.speed = this.speed;
        return copy;
    }
}
