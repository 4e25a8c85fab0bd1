/*
 * Gives callers AlienEntity's static IS_CRAWLING entity-data key, for reading or writing the
 * crawling flag.
 */
package com.eltelio.morph.neoforge.mixin.compat.gigeresque;

import mods.cybercat.gigeresque.common.entity.AlienEntity;

import net.minecraft.network.syncher.EntityDataAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

// Exposes AlienEntity's IS_CRAWLING entity-data key.
@Mixin(AlienEntity.class)
public interface GigeresqueAlienEntityAccessor {

    @Accessor("IS_CRAWLING")
    static EntityDataAccessor<Boolean> morph$getIsCrawling() {
        // Never runs; Mixin supplies the real body.
        throw new AssertionError();
    }
}
