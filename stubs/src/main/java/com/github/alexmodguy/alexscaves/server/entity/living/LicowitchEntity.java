// Stand-in for Alex's Caves (not its code): the licowitch plays the animation it is given and
// raises possessed mobs, whose ids it keeps.
package com.github.alexmodguy.alexscaves.server.entity.living;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import standin.mods.AnimatedMob;

public class LicowitchEntity extends AnimatedMob {
    public static final String ANIMATION_SPELL_0 = "spell_0";

    private final Set<UUID> possessed = new HashSet<>();

    public LicowitchEntity(EntityType<? extends LicowitchEntity> type, Level level) {
        super(type, level);
    }

    private Mob createRandomPossessedMob() {
        EntityType<? extends Mob> type = this.getRandom().nextBoolean() ? EntityType.ZOMBIE : EntityType.SKELETON;
        return type.create(this.level());
    }

    public void addPossessedUUID(UUID uuid) {
        this.possessed.add(uuid);
    }

    public Set<UUID> getPossessedUUIDs() {
        return this.possessed;
    }
}
