// Stand-in for Mutant Monsters (not its code): only the sounds the morph mod plays.
package fuzs.mutantmonsters.init;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

public class ModSoundEvents {
    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "mutantmonsters");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENTITY_MUTANT_CREEPER_CHARGE_SOUND_EVENT = ModContent.sound(REGISTRY, "entity.mutant_creeper.charge");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENTITY_MUTANT_CREEPER_PRIMED_SOUND_EVENT = ModContent.sound(REGISTRY, "entity.mutant_creeper.primed");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENTITY_MUTANT_ENDERMAN_TELEPORT_SOUND_EVENT = ModContent.sound(REGISTRY, "entity.mutant_enderman.teleport");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENTITY_MUTANT_ENDERMAN_MORPH_SOUND_EVENT = ModContent.sound(REGISTRY, "entity.mutant_enderman.morph");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENTITY_MUTANT_ENDERMAN_SCREAM_SOUND_EVENT = ModContent.sound(REGISTRY, "entity.mutant_enderman.scream");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENTITY_CREEPER_MINION_PRIMED_SOUND_EVENT = ModContent.sound(REGISTRY, "entity.creeper_minion.primed");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENTITY_MUTANT_ZOMBIE_GRUNT_SOUND_EVENT = ModContent.sound(REGISTRY, "entity.mutant_zombie.grunt");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENTITY_MUTANT_ZOMBIE_ROAR_SOUND_EVENT = ModContent.sound(REGISTRY, "entity.mutant_zombie.roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENTITY_MUTANT_ZOMBIE_ATTACK_SOUND_EVENT = ModContent.sound(REGISTRY, "entity.mutant_zombie.attack");
}
