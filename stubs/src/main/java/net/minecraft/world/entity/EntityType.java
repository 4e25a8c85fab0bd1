// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;

/**
 * An entity type: its factory, size and category. Every vanilla mob of the stand-in is a plain
 * {@link PathfinderMob}; its type gives its health, attack and whether it has an ambient sound.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, MobCategory.MISC, 0.6F, 1.8F, 20, 1, false);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, 0, 0, false);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, MobCategory.MISC, 0.5F, 0.5F, 0, 0, false);
    public static final EntityType<Snowball> SNOWBALL = register("snowball", Snowball::new, MobCategory.MISC, 0.25F, 0.25F, 0, 0, false);
    public static final EntityType<SmallFireball> SMALL_FIREBALL = register("small_fireball", SmallFireball::new, MobCategory.MISC, 0.3125F, 0.3125F, 0, 0, false);
    public static final EntityType<LargeFireball> FIREBALL = register("fireball", LargeFireball::new, MobCategory.MISC, 1.0F, 1.0F, 0, 0, false);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0.0F, 0.0F, 0, 0, false);
    public static final EntityType<ThrownPotion> POTION = register("potion", ThrownPotion::new, MobCategory.MISC, 0.25F, 0.25F, 0, 0, false);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, 20, 3, true);
    public static final EntityType<Mob> HUSK = mob("husk", MobCategory.MONSTER, 0.6F, 1.95F, 20, 3, true);
    public static final EntityType<Mob> DROWNED = mob("drowned", MobCategory.MONSTER, 0.6F, 1.95F, 20, 3, true);
    public static final EntityType<Mob> SKELETON = mob("skeleton", MobCategory.MONSTER, 0.6F, 1.99F, 20, 2, true);
    public static final EntityType<Mob> STRAY = mob("stray", MobCategory.MONSTER, 0.6F, 1.99F, 20, 2, true);
    public static final EntityType<Mob> WITHER_SKELETON = mob("wither_skeleton", MobCategory.MONSTER, 0.7F, 2.4F, 20, 4, true);
    public static final EntityType<Mob> CREEPER = mob("creeper", MobCategory.MONSTER, 0.6F, 1.7F, 20, 2, false);
    public static final EntityType<Mob> SPIDER = mob("spider", MobCategory.MONSTER, 1.4F, 0.9F, 16, 2, true);
    public static final EntityType<Mob> CAVE_SPIDER = mob("cave_spider", MobCategory.MONSTER, 0.7F, 0.5F, 12, 2, true);
    public static final EntityType<Mob> ENDERMAN = mob("enderman", MobCategory.MONSTER, 0.6F, 2.9F, 40, 7, true);
    public static final EntityType<Mob> ENDERMITE = mob("endermite", MobCategory.MONSTER, 0.4F, 0.3F, 8, 2, true);
    public static final EntityType<Mob> SILVERFISH = mob("silverfish", MobCategory.MONSTER, 0.4F, 0.3F, 8, 1, true);
    public static final EntityType<Mob> BLAZE = mob("blaze", MobCategory.MONSTER, 0.6F, 1.8F, 20, 6, true);
    public static final EntityType<Mob> GHAST = mob("ghast", MobCategory.MONSTER, 4.0F, 4.0F, 10, 0, true);
    /**
     * Minecraft's slime starts at 0.52 and is scaled by its random size, with health equal to its
     * size squared; here every slime is 1.04 wide with 4 health.
     */
    public static final EntityType<Mob> SLIME = mob("slime", MobCategory.MONSTER, 1.04F, 1.04F, 4, 2, false);
    public static final EntityType<Mob> WITCH = mob("witch", MobCategory.MONSTER, 0.6F, 1.95F, 26, 0, true);
    public static final EntityType<Mob> PHANTOM = mob("phantom", MobCategory.MONSTER, 0.9F, 0.5F, 20, 6, true);
    public static final EntityType<Mob> RAVAGER = mob("ravager", MobCategory.MONSTER, 1.95F, 2.2F, 100, 12, true);
    public static final EntityType<Mob> WARDEN = mob("warden", MobCategory.MONSTER, 0.9F, 2.9F, 500, 30, true);
    public static final EntityType<Mob> EVOKER = mob("evoker", MobCategory.MONSTER, 0.6F, 1.95F, 24, 5, true);
    public static final EntityType<Mob> VINDICATOR = mob("vindicator", MobCategory.MONSTER, 0.6F, 1.95F, 24, 5, true);
    public static final EntityType<Mob> PILLAGER = mob("pillager", MobCategory.MONSTER, 0.6F, 1.95F, 24, 5, true);
    public static final EntityType<Mob> GUARDIAN = mob("guardian", MobCategory.MONSTER, 0.85F, 0.85F, 30, 6, true);
    public static final EntityType<Mob> ELDER_GUARDIAN = mob("elder_guardian", MobCategory.MONSTER, 1.9975F, 1.9975F, 80, 8, true);
    public static final EntityType<Mob> SHULKER = mob("shulker", MobCategory.MONSTER, 1.0F, 1.0F, 30, 0, true);
    public static final EntityType<Mob> BREEZE = mob("breeze", MobCategory.MONSTER, 0.6F, 1.77F, 30, 0, true);
    public static final EntityType<Mob> PIGLIN = mob("piglin", MobCategory.MONSTER, 0.6F, 1.95F, 16, 5, true);
    public static final EntityType<Mob> HOGLIN = mob("hoglin", MobCategory.MONSTER, 1.3965F, 1.4F, 40, 6, true);
    public static final EntityType<Mob> ENDER_DRAGON = mob("ender_dragon", MobCategory.MONSTER, 16.0F, 8.0F, 200, 10, true);
    public static final EntityType<Mob> WITHER = mob("wither", MobCategory.MONSTER, 0.9F, 3.5F, 300, 8, true);
    public static final EntityType<Mob> PIG = mob("pig", MobCategory.CREATURE, 0.9F, 0.9F, 10, 0, true);
    public static final EntityType<Mob> COW = mob("cow", MobCategory.CREATURE, 0.9F, 1.4F, 10, 0, true);
    public static final EntityType<Mob> SHEEP = mob("sheep", MobCategory.CREATURE, 0.9F, 1.3F, 8, 0, true);
    public static final EntityType<Mob> CHICKEN = mob("chicken", MobCategory.CREATURE, 0.4F, 0.7F, 4, 0, true);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, MobCategory.CREATURE, 0.6F, 0.85F, 8, 4, true);
    public static final EntityType<Mob> FOX = mob("fox", MobCategory.CREATURE, 0.6F, 0.7F, 10, 2, true);
    public static final EntityType<Mob> CAT = mob("cat", MobCategory.CREATURE, 0.6F, 0.7F, 10, 3, true);
    public static final EntityType<Mob> HORSE = mob("horse", MobCategory.CREATURE, 1.3964F, 1.6F, 22, 0, true);
    public static final EntityType<Mob> LLAMA = mob("llama", MobCategory.CREATURE, 0.9F, 1.87F, 22, 0, true);
    public static final EntityType<Mob> GOAT = mob("goat", MobCategory.CREATURE, 0.9F, 1.3F, 10, 2, true);
    public static final EntityType<Mob> POLAR_BEAR = mob("polar_bear", MobCategory.CREATURE, 1.4F, 1.4F, 30, 6, true);
    public static final EntityType<Mob> PANDA = mob("panda", MobCategory.CREATURE, 1.3F, 1.25F, 20, 6, true);
    public static final EntityType<Mob> BEE = mob("bee", MobCategory.CREATURE, 0.7F, 0.6F, 10, 2, false);
    public static final EntityType<Mob> FROG = mob("frog", MobCategory.CREATURE, 0.5F, 0.5F, 10, 0, true);
    public static final EntityType<Mob> TURTLE = mob("turtle", MobCategory.CREATURE, 1.2F, 0.4F, 30, 0, true);
    public static final EntityType<Mob> IRON_GOLEM = mob("iron_golem", MobCategory.MISC, 1.4F, 2.7F, 100, 15, false);
    public static final EntityType<Mob> SNOW_GOLEM = mob("snow_golem", MobCategory.MISC, 0.7F, 1.9F, 4, 0, true);
    public static final EntityType<Mob> BAT = mob("bat", MobCategory.AMBIENT, 0.5F, 0.9F, 6, 0, true);
    public static final EntityType<Mob> SQUID = mob("squid", MobCategory.WATER_CREATURE, 0.8F, 0.8F, 10, 0, true);
    public static final EntityType<Mob> DOLPHIN = mob("dolphin", MobCategory.WATER_CREATURE, 0.9F, 0.6F, 10, 3, true);
    public static final EntityType<Mob> AXOLOTL = mob("axolotl", MobCategory.AXOLOTLS, 0.75F, 0.42F, 14, 2, true);

    @Nullable
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    /**
     * Minecraft keeps no health or attack on the type; its mobs take them from their registered
     * default attributes.
     */
    final double maxHealth;
    final double attackDamage;
    /**
     * Minecraft has no such flag; each mob's own class supplies its ambient sound.
     */
    final boolean hasAmbientSound;

    public EntityType(@Nullable EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, double maxHealth,
            double attackDamage, boolean hasAmbientSound) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.maxHealth = maxHealth;
        this.attackDamage = attackDamage;
        this.hasAmbientSound = hasAmbientSound;
    }

    private static <T extends Entity> EntityType<T> register(String name, @Nullable EntityFactory<T> factory, MobCategory category,
            float width, float height, double health, double attack, boolean ambient) {
        // Every type gets an eye height of 0.85 of its height here, while Minecraft sets its own
        // for many types, such as the spider.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, name,
                new EntityType<>(factory, category, EntityDimensions.scalable(width, height), health, attack, ambient));
    }

    private static EntityType<Mob> mob(String name, MobCategory category, float width, float height, double health, double attack,
            boolean ambient) {
        return register(name, PathfinderMob::new, category, width, height, health, attack, ambient);
    }

    /**
     * A new entity of this type in the level, not yet added to it; null for types that cannot be
     * made this way (players).
     */
    @Nullable
    public T create(Level level) {
        // Minecraft also returns null when the type's feature flag is not enabled in the level;
        // this stub checks only the factory.
        return this.factory == null ? null : this.factory.create(this, level);
    }

    public EntityDimensions getDimensions() {
        return this.dimensions;
    }

    public float getWidth() {
        return this.dimensions.width();
    }

    public float getHeight() {
        return this.dimensions.height();
    }

    public MobCategory getCategory() {
        return this.category;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() {
        return Component.translatable(this.getDescriptionId());
    }

    public Holder<EntityType<?>> builtInRegistryHolder() {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return this.builtInRegistryHolder().is(tag);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
