package com.eltelio.morph.common.compat;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * The plugin of the mod's mixin config: a mixin on another mod's classes applies only when that
 * mod is present, so the mod loads without it.
 */
public class CompatMixinPlugin implements IMixinConfigPlugin {

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Better Combat's mixins also reach into playerAnimator's layers, so they need both mods;
        // another mod's mixin needs that mod, which holds its target.
        if (mixinClassName.contains(".compat.bettercombat.")) {
            return isPresent("net.bettercombat.api.CombatFlags") && isPresent("dev.kosmx.playerAnim.api.layered.ModifierLayer");
        }
        return !mixinClassName.contains(".compat.") || isPresent(targetClassName);
    }

    private static boolean isPresent(String className) {
        return CompatMixinPlugin.class.getClassLoader().getResource(className.replace('.', '/') + ".class") != null;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
