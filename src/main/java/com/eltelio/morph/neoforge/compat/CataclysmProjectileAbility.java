/*
 * Spawns a Cataclysm projectile or beam entity in front of a server player when the ability is
 * used. addHooks fills defaults for unset settings, and use then routes through createProjectile.
 * Beam names go to fixed reflective constructors. Every other name goes through the launched path,
 * which resolves a registry id, tries a known constructor shape and falls back to
 * EntityType.create. That path then aims the entity and applies optional setters reflectively,
 * skipping any the entity lacks. Any failure yields null, so use returns false and plays no sound.
 */
package com.eltelio.morph.neoforge.compat;

import java.lang.reflect.Constructor;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Launches a Cataclysm projectile directly from the player's eye line.
 */
public class CataclysmProjectileAbility extends BridgeAbility<CataclysmProjectileAbility> {
    /**
     * Matched case-insensitively; names that entityId does not list resolve to the
     * cataclysm:wither_missile entity through the launched path.
     */
    public String projectile;
    public Double range;
    /**
     * Launch speed: passed to Projectile.shoot, or used as the length of the motion vector for
     * non-projectile entities.
     */
    public Double velocity;
    public Double damage;
    public Double hpDamage;
    /**
     * Lifetime argument, passed only to the two beam constructors.
     */
    public Integer duration;
    /**
     * Left null by addHooks, like fire and setup, so the matching setter is skipped and the entity
     * keeps its own value.
     */
    public Boolean soul;
    public Boolean fire;
    public Integer setup;
    /**
     * Applied only to death_laser_beam through setHead; abyss_blast returns before the setters
     * run.
     */
    public Integer head;
    /**
     * Extra float passed only to the abyss_blast constructor.
     */
    public Double beamDirection;

    public CataclysmProjectileAbility() {
        // copy() writes this value again after copying the bridge fields.
        type = "abilityCataclysmProjectile";
    }

    /** Applies defaults for missing properties/fields before hooks are built. */
    @Override
    public void addHooks() {
        if (projectile == null) projectile = "wither_missile";
        if (cooldown == null) cooldown = 60;
        if (range == null) range = 40.0D;
        if (velocity == null) velocity = 1.35D;
        if (damage == null) damage = 8.0D;
        if (hpDamage == null) hpDamage = 0.0D;
        if (duration == null) duration = 40;
        if (head == null) head = 0;
        if (beamDirection == null) beamDirection = 0.0D;
        // Defaults are set before the superclass builds hooks, so later calls to use never see
        // null for these settings.
        super.addHooks();
    }

    /** Activates the configured Cataclysm projectile or beam. */
    @Override
    protected boolean use(ServerPlayer player) {
        // On a client-side level nothing is spawned and use reports failure.
        if (player.level() instanceof ServerLevel level) {
            Entity entity = createProjectile(level, player);
            // Null covers an unregistered entity type, a missing class and any reflection error.
            if (entity == null) {
                return false;
            }
            // The sound plays only after a successful spawn.
            level.addFreshEntity(entity);
            playProjectileSound(player);
            return true;
        }
        return false;
    }

    private Entity createProjectile(ServerLevel level, ServerPlayer player) {
        // Only these two names use beam constructors; abyss_blast needs the twelve-argument form
        // with the extra direction float.
        return switch (projectile.toLowerCase()) {
            case "death_laser_beam" ->
                    createBeam(level, player, entityId(), "com.github.L_Ender.cataclysm.entity.projectile.Death_Laser_Beam_Entity", false);
            case "abyss_blast" ->
                    createBeam(level, player, entityId(), "com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Blast_Entity", true);
            default -> createLaunchedProjectile(level, player);
        };
    }

    private Entity createLaunchedProjectile(ServerLevel level, ServerPlayer player) {
        // If the Cataclysm entity is not registered, the lookup is empty and the launch is
        // abandoned.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(entityId())).orElse(null);
        if (type == null) {
            return null;
        }
        // An owning constructor is tried first; names with no class mapping, such as axe_blade, go
        // straight to the plain type.create fallback.
        Entity entity = constructOwned(type, level, player);
        if (entity == null) {
            entity = type.create(level);
        }
        if (entity == null) {
            return null;
        }
        Vec3 look = player.getViewVector(1.0F).normalize();
        // Spawns 1.2 blocks along the unit look vector. Looking straight along +X from eye x=10,
        // the entity appears at x=11.2.
        Vec3 spawn = player.getEyePosition().add(look.scale(1.2D));
        entity.setPos(spawn.x, spawn.y, spawn.z);
        entity.setYRot(player.getYRot());
        entity.setXRot(player.getXRot());
        if (entity instanceof Projectile cataclysmProjectile) {
            cataclysmProjectile.setOwner(player);
            // Inaccuracy 0.5 adds a little random spread. Non-projectiles instead get look scaled
            // by velocity, a motion of length 1.35 per tick with the default.
            cataclysmProjectile.shoot(look.x, look.y, look.z, velocity.floatValue(), 0.5F);
        } else {
            entity.setDeltaMovement(look.scale(velocity));
        }
        // Each setter is called only if the entity's class has it, so entities without damage
        // setters keep their built-in damage.
        invoke(entity, "setDamage", new Class[]{float.class}, damage.floatValue());
        invoke(entity, "setHpDamage", new Class[]{float.class}, hpDamage.floatValue());
        if (setup != null) {
            invoke(entity, "setUp", new Class[]{int.class}, setup);
        }
        if (soul != null) {
            invoke(entity, "setSoul", new Class[]{boolean.class}, soul);
        }
        if (fire != null) {
            invoke(entity, "setFire", new Class[]{boolean.class}, fire);
        }
        // setFired(true) is attempted on every launched entity.
        invoke(entity, "setFired", new Class[]{boolean.class}, true);
        return entity;
    }

    private Entity constructOwned(EntityType<?> type, ServerLevel level, ServerPlayer player) {
        String className = projectileClassName();
        if (className == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            // getConstructors returns constructors in no fixed order, so the first constructor
            // matching any shape below is used.
            for (Constructor<?> constructor : clazz.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                // (Level, LivingEntity, Vec3) receives the normalized look vector and (Level,
                // LivingEntity, boolean) receives false; other third types fall through to the
                // next checks.
                if (params.length == 3 && Level.class.isAssignableFrom(params[0]) && LivingEntity.class.isAssignableFrom(params[1])) {
                    if (params[2] == Vec3.class) {
                        return (Entity) constructor.newInstance(level, player, player.getViewVector(1.0F).normalize());
                    }
                    if (params[2] == boolean.class) {
                        return (Entity) constructor.newInstance(level, player, false);
                    }
                }
                if (params.length == 3 && EntityType.class.isAssignableFrom(params[0]) && Level.class.isAssignableFrom(params[1]) && LivingEntity.class.isAssignableFrom(params[2])) {
                    return (Entity) constructor.newInstance(type, level, player);
                }
                // The (LivingEntity, Vec3, Level, float) shape receives the configured damage as
                // its float.
                if (params.length == 4 && LivingEntity.class.isAssignableFrom(params[0]) && params[1] == Vec3.class && Level.class.isAssignableFrom(params[2])
                        && params[3] == float.class) {
                    return (Entity) constructor.newInstance(player, player.getViewVector(1.0F).normalize(), level, damage.floatValue());
                }
            }
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            // Any failure returns null, and createLaunchedProjectile then falls back to
            // type.create.
            return null;
        }
        return null;
    }

    private Entity createBeam(ServerLevel level, ServerPlayer player, String entityId, String className, boolean extraDirection) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(entityId)).orElse(null);
        if (type == null) {
            return null;
        }
        try {
            // The beam starts one view-vector length beyond the eye, using the player's current
            // yaw and pitch.
            Vec3 start = player.getEyePosition().add(player.getViewVector(1.0F).scale(1.0D));
            Class<?> clazz = Class.forName(className);
            if (extraDirection) {
                // The abyss_blast form returns at once, so fire and head are never applied to it.
                return (Entity) clazz.getConstructor(EntityType.class, Level.class, LivingEntity.class, double.class, double.class, double.class, float.class,
                        float.class, int.class, float.class, float.class, float.class).newInstance(type, level, player, start.x, start.y, start.z,
                        player.getYRot(), player.getXRot(), duration, damage.floatValue(), hpDamage.floatValue(), beamDirection.floatValue());
            }
            Entity entity = (Entity) clazz.getConstructor(EntityType.class, Level.class, LivingEntity.class, double.class, double.class, double.class, float.class,
                    float.class, int.class, float.class, float.class).newInstance(type, level, player, start.x, start.y, start.z, player.getYRot(), player.getXRot(),
                    duration, damage.floatValue(), hpDamage.floatValue());
            if (fire != null) {
                invoke(entity, "setFire", new Class[]{boolean.class}, fire);
            }
            if (head != null) {
                invoke(entity, "setHead", new Class[]{int.class}, head);
            }
            return entity;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            return null;
        }
    }

    /** Returns the registered Cataclysm entity value for the selected projectile. */
    private String entityId() {
        // Known names map to themselves; anything else becomes wither_missile. For example,
        // "Lava_Bomb" lowercases to "lava_bomb" and yields "cataclysm:lava_bomb".
        return "cataclysm:" + switch (projectile.toLowerCase()) {
            case "ignis_fireball" -> "ignis_fireball";
            case "ignis_abyss_fireball" -> "ignis_abyss_fireball";
            case "lava_bomb" -> "lava_bomb";
            case "flare_bomb" -> "flare_bomb";
            case "ender_guardian_bullet" -> "ender_guardian_bullet";
            case "death_laser_beam" -> "death_laser_beam";
            case "abyss_blast" -> "abyss_blast";
            case "void_scatter_arrow" -> "void_scatter_arrow";
            case "amethyst_cluster_projectile" -> "amethyst_cluster_projectile";
            case "axe_blade" -> "axe_blade";
            case "phantom_arrow" -> "phantom_arrow";
            case "phantom_halberd" -> "phantom_halberd";
            case "blazing_bone" -> "blazing_bone";
            case "lionfish_spike" -> "lionfish_spike";
            case "urchin_spike" -> "urchin_spike";
            case "poison_dart" -> "poison_dart";
            case "water_spear" -> "water_spear";
            case "lightning_spear" -> "lightning_spear";
            case "tidal_hook" -> "tidal_hook";
            case "tidal_tentacle" -> "tidal_tentacle";
            case "void_howitzer" -> "void_howitzer";
            case "wither_homing_missile" -> "wither_homing_missile";
            case "wither_howitzer" -> "wither_howitzer";
            default -> "wither_missile";
        };
    }

    private String projectileClassName() {
        // Only these eight names have a class for constructOwned; all others return null and rely
        // on type.create.
        return switch (projectile.toLowerCase()) {
            case "ignis_fireball" -> "com.github.L_Ender.cataclysm.entity.projectile.Ignis_Fireball_Entity";
            case "ignis_abyss_fireball" ->
                    "com.github.L_Ender.cataclysm.entity.projectile.Ignis_Abyss_Fireball_Entity";
            case "lava_bomb" -> "com.github.L_Ender.cataclysm.entity.projectile.Lava_Bomb_Entity";
            case "flare_bomb" -> "com.github.L_Ender.cataclysm.entity.projectile.Flare_Bomb_Entity";
            case "ender_guardian_bullet" ->
                    "com.github.L_Ender.cataclysm.entity.projectile.Ender_Guardian_Bullet_Entity";
            case "wither_missile" -> "com.github.L_Ender.cataclysm.entity.projectile.Wither_Missile_Entity";
            case "wither_homing_missile" ->
                    "com.github.L_Ender.cataclysm.entity.projectile.Wither_Homing_Missile_Entity";
            case "wither_howitzer" -> "com.github.L_Ender.cataclysm.entity.projectile.Wither_Howitzer_Entity";
            default -> null;
        };
    }


    private void invoke(Entity entity, String method, Class<?>[] types, Object... args) {
        try {
            // getMethod finds public methods, including inherited ones. Boxed arguments are
            // unboxed for the primitive parameter types. A missing method or an exception thrown
            // inside the setter is ignored.
            entity.getClass().getMethod(method, types).invoke(entity, args);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    private void playProjectileSound(ServerPlayer player) {
        // An explicit soundEventId replaces the per-projectile default; BridgeAbility plays it after
        // use, so it is not played here. Names with no default produce no sound unless an id is
        // configured.
        String resolvedSoundId = soundEventId != null ? null : switch (projectile.toLowerCase()) {
            case "death_laser_beam" -> "cataclysm:death_laser";
            case "abyss_blast" -> "cataclysm:abyss_blast";
            case "ignis_fireball", "ignis_abyss_fireball" -> "cataclysm:flamethrower";
            case "lava_bomb", "flare_bomb" -> "cataclysm:monstrosityshoot";
            case "ender_guardian_bullet" -> "cataclysm:enderguardianattack";
            case "water_spear", "lightning_spear", "phantom_halberd" -> "cataclysm:maledictus_spear";
            case "wither_missile", "wither_homing_missile", "wither_howitzer" -> "cataclysm:rocket_launch";
            default -> null;
        };
        // soundVolume, soundPitch and resolveSound come from BridgeAbility.
        SoundEvent sound = resolveSound(resolvedSoundId);
        if (sound != null) {
            // A null source player sends the sound to all nearby players, the caster included, at
            // the caster's feet.
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, soundVolume.floatValue(), soundPitch.floatValue());
        }
    }

    /** Copies bridge and Cataclysm projectile fields to a new ability instance. */
    @Override
    public CataclysmProjectileAbility copy() {
        // The copied values are Strings and wrapper objects, which are immutable, so the copy and
        // the original can share them.
        CataclysmProjectileAbility copy = new CataclysmProjectileAbility();
        copyBridgeFieldsTo(copy);
        copy.type = type;
        copy.projectile = projectile;
        copy.range = range;
        copy.velocity = velocity;
        copy.damage = damage;
        copy.hpDamage = hpDamage;
        copy.duration = duration;
        copy.soul = soul;
        copy.fire = fire;
        copy.setup = setup;
        copy.head = head;
        copy.beamDirection = beamDirection;
        return copy;
    }
}
