// Stand-in for L_Ender's Cataclysm (not its code): the mod's entry point, with the sounds, the
// mobs (plain Mobs) and the projectiles and beams the morph mod names. A projectile whose class
// the morph mod does not name is a plain Cataclysm_Projectile.
package com.github.L_Ender.cataclysm;

import com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan.Abyss_Blast_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Cataclysm_Projectile;
import com.github.L_Ender.cataclysm.entity.projectile.Death_Laser_Beam_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ender_Guardian_Bullet_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Flare_Bomb_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Abyss_Fireball_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ignis_Fireball_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Lava_Bomb_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Homing_Missile_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Howitzer_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Wither_Missile_Entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

@Mod("cataclysm")
public class Cataclysm {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "cataclysm");
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "cataclysm");

    static {
        for (String sound : new String[]{"death_laser", "abyss_blast", "flamethrower", "monstrosityshoot", "enderguardianattack", "maledictus_spear", "rocket_launch"}) {
            ModContent.sound(SOUNDS, sound);
        }
        // In this stub each of these bosses is built as a plain Mob, so it has no attacks or
        // behaviour of its own, unlike Cataclysm, where each of these bosses has its own entity
        // class.
        ModContent.entity(ENTITIES, "the_harbinger", Mob::new, 1.4F, 3.0F, 350, 12);
        ModContent.entity(ENTITIES, "the_leviathan", Mob::new, 3.5F, 3.0F, 400, 14);
        ModContent.entity(ENTITIES, "ignis", Mob::new, 1.6F, 3.2F, 360, 14);
        ModContent.entity(ENTITIES, "netherite_monstrosity", Mob::new, 3.5F, 4.2F, 420, 16);
        ModContent.entity(ENTITIES, "maledictus", Mob::new, 1.2F, 3.0F, 300, 12);
        ModContent.entity(ENTITIES, "ender_guardian", Mob::new, 2.0F, 3.4F, 350, 14);
        for (String shot : new String[]{"void_scatter_arrow", "amethyst_cluster_projectile", "axe_blade", "phantom_arrow", "phantom_halberd", "blazing_bone",
                "lionfish_spike", "urchin_spike", "poison_dart", "water_spear", "lightning_spear", "tidal_hook", "tidal_tentacle", "void_howitzer"}) {
            ModContent.<Cataclysm_Projectile>entity(ENTITIES, shot, Cataclysm_Projectile::new, 0.5F, 0.5F, 0, 0);
        }
        ModContent.<Ignis_Fireball_Entity>entity(ENTITIES, "ignis_fireball", Ignis_Fireball_Entity::new, 0.6F, 0.6F, 0, 0);
        ModContent.<Ignis_Abyss_Fireball_Entity>entity(ENTITIES, "ignis_abyss_fireball", Ignis_Abyss_Fireball_Entity::new, 0.6F, 0.6F, 0, 0);
        ModContent.<Lava_Bomb_Entity>entity(ENTITIES, "lava_bomb", Lava_Bomb_Entity::new, 0.6F, 0.6F, 0, 0);
        ModContent.<Flare_Bomb_Entity>entity(ENTITIES, "flare_bomb", Flare_Bomb_Entity::new, 0.6F, 0.6F, 0, 0);
        ModContent.<Ender_Guardian_Bullet_Entity>entity(ENTITIES, "ender_guardian_bullet", Ender_Guardian_Bullet_Entity::new, 0.4F, 0.4F, 0, 0);
        ModContent.<Wither_Missile_Entity>entity(ENTITIES, "wither_missile", Wither_Missile_Entity::new, 0.5F, 0.5F, 0, 0);
        ModContent.<Wither_Homing_Missile_Entity>entity(ENTITIES, "wither_homing_missile", Wither_Homing_Missile_Entity::new, 0.5F, 0.5F, 0, 0);
        ModContent.<Wither_Howitzer_Entity>entity(ENTITIES, "wither_howitzer", Wither_Howitzer_Entity::new, 0.8F, 0.8F, 0, 0);
        ModContent.<Death_Laser_Beam_Entity>entity(ENTITIES, "death_laser_beam", Death_Laser_Beam_Entity::new, 0.1F, 0.1F, 0, 0);
        ModContent.<Abyss_Blast_Entity>entity(ENTITIES, "abyss_blast", Abyss_Blast_Entity::new, 0.1F, 0.1F, 0, 0);
    }

    public Cataclysm(IEventBus modBus) {
        SOUNDS.register(modBus);
        ENTITIES.register(modBus);
    }
}
