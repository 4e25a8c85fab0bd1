// Stand-in for Create Cybernetics (not its code): the mod's entry point, with its mobs, the
// Sandevistan's startup sound and two pieces of cyberware, one of them scavenged.
package com.perigrine3.createcybernetics;

import com.perigrine3.createcybernetics.effect.ModEffects;
import com.perigrine3.createcybernetics.entity.custom.AbstractCyberPiglinGangEntity;
import com.perigrine3.createcybernetics.entity.custom.CyberskeletonEntity;
import com.perigrine3.createcybernetics.entity.custom.CyberzombieEntity;
import com.perigrine3.createcybernetics.entity.custom.HogBoyEntity;
import com.perigrine3.createcybernetics.entity.custom.RipperEntity;
import com.perigrine3.createcybernetics.entity.custom.SmasherEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

@Mod("createcybernetics")
public class CreateCybernetics {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "createcybernetics");
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "createcybernetics");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "createcybernetics");
    public static final DeferredHolder<Item, Item> CYBERARM = ITEMS.register("cyberarm", Item::new);
    public static final DeferredHolder<Item, Item> SCAVENGED_CYBERARM = ITEMS.register("scavenged_cyberarm", Item::new);

    static {
        ModContent.sound(SOUNDS, "sandy_startup");
        ModContent.entity(ENTITIES, "cyber_piglin", AbstractCyberPiglinGangEntity::new, 0.6F, 1.95F, 16, 5);
        ModContent.entity(ENTITIES, "hog_boy", HogBoyEntity::new, 0.6F, 1.95F, 20, 4);
        ModContent.entity(ENTITIES, "smasher", SmasherEntity::new, 1.4F, 2.9F, 150, 14);
        ModContent.entity(ENTITIES, "cyberzombie", CyberzombieEntity::new, 0.6F, 1.95F, 30, 5);
        ModContent.entity(ENTITIES, "cyberskeleton", CyberskeletonEntity::new, 0.6F, 1.99F, 25, 4);
        ModContent.entity(ENTITIES, "ripper", RipperEntity::new, 0.6F, 1.95F, 40, 7);
    }

    public CreateCybernetics(IEventBus modBus) {
        ENTITIES.register(modBus);
        SOUNDS.register(modBus);
        ITEMS.register(modBus);
        ModEffects.MOB_EFFECTS.register(modBus);
    }
}
