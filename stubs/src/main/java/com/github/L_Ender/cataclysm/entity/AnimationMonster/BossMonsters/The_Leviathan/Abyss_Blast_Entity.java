// Stand-in for L_Ender's Cataclysm (not its code): the Leviathan's abyss blast, a beam that hurts
// as the death laser does. The stand-in's blast holds its rotation whatever its beam direction.
package com.github.L_Ender.cataclysm.entity.AnimationMonster.BossMonsters.The_Leviathan;

import com.github.L_Ender.cataclysm.entity.projectile.Death_Laser_Beam_Entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Abyss_Blast_Entity extends Death_Laser_Beam_Entity {
    public Abyss_Blast_Entity(EntityType<? extends Abyss_Blast_Entity> type, Level level) {
        super(type, level);
    }

    public Abyss_Blast_Entity(EntityType<? extends Abyss_Blast_Entity> type, Level level, LivingEntity caster, double x, double y, double z, float yRot,
            float xRot, int duration, float damage, float hpDamage, float beamDirection) {
        super(type, level, caster, x, y, z, yRot, xRot, duration, damage, hpDamage);
    }
}
