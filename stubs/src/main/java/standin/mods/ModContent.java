// Stand-in host (not any mod's code): how the stand-in mods register their sounds and entity
// types, each under the mod's namespace.
package standin.mods;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModContent {
    private ModContent() {
    }

    public static DeferredHolder<SoundEvent, SoundEvent> sound(DeferredRegister<SoundEvent> register, String name) {
        return register.register(name, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(register.getNamespace(), name)));
    }

    /**
     * A mob (with health) or another entity (without) of the given size.
     */
    public static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> entity(DeferredRegister<EntityType<?>> register, String name,
            EntityType.EntityFactory<T> factory, float width, float height, double health, double attack) {
        return register.register(name, () -> new EntityType<>(factory, health > 0 ? MobCategory.MONSTER : MobCategory.MISC,
                EntityDimensions.scalable(width, height), health, attack, health > 0));
    }
}
