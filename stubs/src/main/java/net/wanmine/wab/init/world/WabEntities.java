// Stand-in for Wan's Ancient Beasts (not its code): the beasts the morph mod's data names. The
// spike adjudicator, which the code names no class for, is a plain Mob.
package net.wanmine.wab.init.world;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.wanmine.wab.entity.Charger;
import net.wanmine.wab.entity.Crusher;
import net.wanmine.wab.entity.Eater;
import net.wanmine.wab.entity.Glider;
import net.wanmine.wab.entity.Raider;
import net.wanmine.wab.entity.Snatcher;
import net.wanmine.wab.entity.Soarer;
import net.wanmine.wab.entity.Surfer;
import net.wanmine.wab.entity.Tamer;
import net.wanmine.wab.entity.Toxlacanth;
import net.wanmine.wab.entity.Walker;
import standin.mods.ModContent;

public class WabEntities {
    public static final DeferredRegister<EntityType<?>> DEF_REG = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "wan_ancient_beasts");
    public static final DeferredHolder<EntityType<?>, EntityType<Charger>> CHARGER = ModContent.entity(DEF_REG, "charger", Charger::new, 1.5F, 1.8F, 40, 7);
    public static final DeferredHolder<EntityType<?>, EntityType<Crusher>> CRUSHER = ModContent.entity(DEF_REG, "crusher", Crusher::new, 2.5F, 2.5F, 80, 10);
    public static final DeferredHolder<EntityType<?>, EntityType<Eater>> EATER = ModContent.entity(DEF_REG, "eater", Eater::new, 2.5F, 3.0F, 100, 12);
    public static final DeferredHolder<EntityType<?>, EntityType<Raider>> RAIDER = ModContent.entity(DEF_REG, "raider", Raider::new, 1.2F, 2.0F, 40, 6);
    public static final DeferredHolder<EntityType<?>, EntityType<Soarer>> SOARER = ModContent.entity(DEF_REG, "soarer", Soarer::new, 1.5F, 1.2F, 30, 5);
    public static final DeferredHolder<EntityType<?>, EntityType<Snatcher>> SNATCHER = ModContent.entity(DEF_REG, "snatcher", Snatcher::new, 0.7F, 0.9F, 14, 3);
    public static final DeferredHolder<EntityType<?>, EntityType<Surfer>> SURFER = ModContent.entity(DEF_REG, "surfer", Surfer::new, 1.5F, 1.2F, 30, 4);
    public static final DeferredHolder<EntityType<?>, EntityType<Glider>> GLIDER = ModContent.entity(DEF_REG, "glider", Glider::new, 0.8F, 0.8F, 12, 2);
    public static final DeferredHolder<EntityType<?>, EntityType<Tamer>> TAMER = ModContent.entity(DEF_REG, "tamer", Tamer::new, 0.6F, 1.9F, 20, 4);
    public static final DeferredHolder<EntityType<?>, EntityType<Toxlacanth>> TOXLACANTH = ModContent.entity(DEF_REG, "toxlacanth", Toxlacanth::new, 1.0F, 0.8F, 20, 3);
    public static final DeferredHolder<EntityType<?>, EntityType<Walker>> WALKER = ModContent.entity(DEF_REG, "walker", Walker::new, 3.0F, 4.0F, 120, 10);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> SPIKE_ADJUDICATOR = ModContent.entity(DEF_REG, "spike_adjudicator", Mob::new, 1.5F, 1.5F, 60, 8);
}
