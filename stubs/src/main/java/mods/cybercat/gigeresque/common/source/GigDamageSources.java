// Stand-in for Gigeresque (not its code): its damage types, registered beside the game's.
package mods.cybercat.gigeresque.common.source;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.neoforged.neoforge.registries.DeferredRegister;

public class GigDamageSources {
    public static final DeferredRegister<DamageType> DEF_REG = DeferredRegister.create(DamageTypes.REGISTRY, "gigeresque");
    public static final ResourceKey<DamageType> XENO = register("xeno");
    public static final ResourceKey<DamageType> EXECUTION = register("execution");

    private static ResourceKey<DamageType> register(String name) {
        return DEF_REG.register(name, () -> new DamageType(name, 0.1F)).unwrapKey().orElseThrow();
    }
}
