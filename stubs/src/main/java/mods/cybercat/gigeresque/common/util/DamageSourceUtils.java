// Stand-in for Gigeresque (not its code): damage that burns, falls, poisons or starves does not
// pierce an alien's skin.
package mods.cybercat.gigeresque.common.util;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;

public class DamageSourceUtils {
    public static boolean isDamageSourceNotPuncturing(DamageSource source, DamageSources sources) {
        return source.is(DamageTypeTags.IS_FIRE) || source.is(DamageTypes.FALL) || source.is(DamageTypes.MAGIC) || source.is(DamageTypes.WITHER)
                || source.is(DamageTypes.FELL_OUT_OF_WORLD) || source.is(DamageTypes.GENERIC_KILL);
    }
}
