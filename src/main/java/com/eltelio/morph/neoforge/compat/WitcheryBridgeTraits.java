/*
 * Connects this bridge to the morph mod and to NeoForge. Trait and ability type ids are registered
 * with TraitHandler. Morph-API hooks write and read Witchery variant NBT and give mirror-demon
 * fakes their owner's profile. Game-event handlers block or end morphs while the player is in
 * Witchery's death form and demorph a player whose werewolf shift is forced. REFLECTED is shared
 * by the server sync consumer and the client reflect effect so that a mirror fake is given a
 * profile only once.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.Constants;
import com.eltelio.morph.api.MorphApi;
import com.eltelio.morph.api.event.MorphEvent;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.morph.MorphFakeActions;
import com.eltelio.morph.common.mob.TraitHandler;

import dev.sterner.witchery.content.entity.AbstractSpectralEntity;
import dev.sterner.witchery.content.entity.MirrorDemonEntity;
import dev.sterner.witchery.content.entity.SpectralPigEntity;
import dev.sterner.witchery.core.api.event.WerewolfAfflictionEvent;
import dev.sterner.witchery.feature.death.DeathTransformationHelper;
import dev.sterner.witchery.feature.transformation.TransformationHandler;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ResolvableProfile;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Registration point for this bridge's own trait/ability types and event
 * hooks.
 */
final class WitcheryBridgeTraits {

    private WitcheryBridgeTraits() {
    }

    /**
     * Mirror fakes whose player profile has already been applied; {@link #syncFake}
     * skips these.
     */
    private static final Set<LivingEntity> REFLECTED =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /**
     * Each type id maps to one class; registerAll lets several ids share one behaviour class.
     */
    static void register() {
        // player abilities
        registerAll(WitcheryStrikeAbility.class,
                "abilityWitcheryStrike", "abilityWitcheryReap", "abilityWitcheryBloodDrain",
                "abilityWitcheryUppercut", "abilityWitcheryBite", "abilityWitcheryDrain",
                "abilityWitcheryTransfix", "abilityWitcheryUprootSlam");
        registerAll(WitcheryAuraAbility.class,
                "abilityWitcheryAura", "abilityWitcheryWail", "abilityWitcheryHowl",
                "abilityWitcheryShriek", "abilityWitcheryDraught", "abilityWitcheryBloodRush");
        registerAll(WitcheryLeapAbility.class,
                "abilityWitcheryLeap", "abilityWitcheryDemonLeap", "abilityWitcheryHunt",
                "abilityWitcheryNightLunge");
        registerAll(WitcheryProjectileAbility.class,
                "abilityWitcheryProjectile", "abilityWitcheryScytheThrow",
                "abilityWitcheryHuntsmanSpear", "abilityWitcheryVolley",
                "abilityWitcherySilverBolt", "abilityWitcherySuppressionBolt");
        registerAll(WitcheryLeonardBrewAbility.class,
                "abilityWitcheryLeonardBrew", "abilityWitcheryPotionVolley", "abilityWitcheryBrewSwap");
        // the trickier, custom ones
        TraitHandler.registerTrait("abilityWitcheryHellfireBreath", WitcheryDemonBreathAbility.class);
        TraitHandler.registerTrait("abilityWitcheryEnrage", WitcheryDemonEnrageAbility.class);
        TraitHandler.registerTrait("abilityWitcheryDeathStep", WitcheryDeathStepAbility.class);
        TraitHandler.registerTrait("abilityWitcheryPackCall", WitcheryPackCallAbility.class);
        TraitHandler.registerTrait("abilityWitcheryBearTrap", WitcheryBearTrapAbility.class);
        TraitHandler.registerTrait("abilityWitcheryReflect", WitcheryReflectAbility.class);
        TraitHandler.registerTrait("abilityWitcheryHaunt", WitcheryHauntAbility.class);

        // passive traits: one behavior class per trigger shape (on-hit vs. passive)
        registerAll(WitcheryMeleeEffectTrait.class,
                "traitWitcheryMeleeEffect", "traitWitcheryWeakeningTouch", "traitWitcheryHuntsmanStrikes",
                "traitWitcheryHellfireTouch", "traitWitcheryLouseBite", "traitWitcheryNightmareTouch");
        registerAll(WitcheryPassiveEffectTrait.class,
                "traitWitcheryPassiveEffect", "traitWitcheryLunarVigor", "traitWitcheryNightEyes",
                "traitWitcheryPhotosynthesis", "traitWitcheryMiner");
        TraitHandler.registerTrait("traitWitcheryBrothers", WitcheryBrothersTrait.class);
        TraitHandler.registerTrait("traitWitcherySunburn", WitcherySunburnTrait.class);
        TraitHandler.registerTrait("traitWitcheryIntangible", WitcheryIntangibleTrait.class);

        // mirror demon owner linking and spectral reveal on the variant NBT
        MorphApi.getApiImpl().getVariantNbtTagSetters().add((entity, tag) -> {
            // A mirror demon without an OriginalUUID tag gets its own UUID there, and spectral
            // entities are always written as revealed.
            if (entity instanceof MirrorDemonEntity && !tag.hasUUID("OriginalUUID"))
                tag.putUUID("OriginalUUID", entity.getUUID());
            if (entity instanceof AbstractSpectralEntity || entity instanceof SpectralPigEntity)
                tag.putBoolean("Revealed", true);
        });
        MorphApi.getApiImpl().getVariantNbtTagReaders().add((entity, tag) -> {
            // When variant NBT is read back, spectral fakes get REVEALED entity data set to true,
            // matching the Revealed tag written above.
            if (entity instanceof AbstractSpectralEntity || entity instanceof SpectralPigEntity)
                MorphFakeActions.setEntityDataOn(entity, "REVEALED", true);
        });
        // a mirror demon fake takes on the morphed player's own profile
        MorphApi.getApiImpl().getModPlayerMorphSyncConsumers().add(WitcheryBridgeTraits::syncFake);
        // blocks morphing in Witchery's death form and clears Witchery's own forms
        MorphEvent.Morph.LISTENERS.add(WitcheryBridgeTraits::onMorph);

        NeoForge.EVENT_BUS.addListener(WitcheryBridgeTraits::onForceTransform);
        NeoForge.EVENT_BUS.addListener(WitcheryBridgeTraits::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(WitcheryBridgeTraits::onEntityJoin);
        // The bear trap's break handler is static, so it is registered here once rather than per
        // ability instance.
        NeoForge.EVENT_BUS.addListener(WitcheryBearTrapAbility::onBreak);
        NeoForge.EVENT_BUS.addListener(WitcheryBridgeTraits::onLoggedOut);
        // WitcheryClientEffects uses client-only classes such as Minecraft, so it is registered
        // only on the client distribution.
        if (FMLEnvironment.dist.isClient()) WitcheryClientEffects.register();
    }

    /**
     * Registers every id in types against the same class.
     */
    private static void registerAll(Class<? extends Trait> clz, String... types) {
        for (var type : types) TraitHandler.registerTrait(type, clz);
    }

    /** Called by {@link WitcheryClientEffects} once a mirror fake's profile has been applied. */
    static void markReflected(LivingEntity fake) {
        REFLECTED.add(fake);
    }

    private static void syncFake(LivingEntity fake, Player owner) {
        // The fake is added to REFLECTED before its data is set, so each fake gets the owner's
        // profile only once; fakes already marked by the client reflect effect are skipped.
        if (!(fake instanceof MirrorDemonEntity) || REFLECTED.contains(fake)) return;
        REFLECTED.add(fake);
        MorphFakeActions.setEntityDataOn(fake, "RESOLVABLE",
                new ResolvableProfile(owner.getGameProfile()));
    }

    private static void onMorph(MorphEvent.Morph event) {
        var player = event.getEntity();
        var variant = event.getVariant();
        // Only server players, uncancelled events and non-null variants are handled.
        if (!(player instanceof ServerPlayer) || event.isCanceled() || variant == null)
            return;
        // Returning to the default player state is never blocked, so a player in death form can
        // still demorph.
        if (variant.thisVariant != null && "default_player_state".equals(variant.thisVariant.identifier)) return;
        try {
            if (DeathTransformationHelper.INSTANCE.isDeath(player)) {
                // Cancels the morph and shows the reason on the action bar.
                event.setCanceled(true);
                player.displayClientMessage(Component.translatable("morph.witchery.death_form_blocks")
                        .withStyle(ChatFormatting.RED), true);
                return;
            }
            // Witchery's own bat/wolf/werewolf forms are dropped when morphing
            if (TransformationHandler.isBat(player)
                    || TransformationHandler.isWolf(player)
                    || TransformationHandler.isWerewolf(player))
                TransformationHandler.removeForm(player);
        } catch (LinkageError | RuntimeException e) {
            // A failure in the Witchery calls, including classes missing at runtime, is logged at
            // debug level and the morph goes ahead.
            Constants.LOGGER.debug("Witchery form check failed", e);
        }
    }

    private static void onForceTransform(WerewolfAfflictionEvent.ForceTransform event) {
        // When Witchery forces the werewolf transformation, a morphed player is demorphed and told
        // why.
        if (event.getPlayer() instanceof ServerPlayer player && WitcheryCompat.isMorphed(player)) {
            MorphApi.getApiImpl().demorph(player);
            player.displayClientMessage(Component.translatable("morph.witchery.moon_demorph")
                    .withStyle(ChatFormatting.GOLD), true);
        }
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        // Checks every 10 player ticks, twice a second at 20 ticks per second; a morphed player
        // found in death form is demorphed, and errors from the check are ignored.
        if (event.getEntity() instanceof ServerPlayer player && player.tickCount % 10 == 0 && WitcheryCompat.isMorphed(player)) {
            try {
                if (DeathTransformationHelper.INSTANCE.isDeath(player)) {
                    MorphApi.getApiImpl().demorph(player);
                    player.displayClientMessage(Component.translatable("morph.witchery.death_form_demorph")
                            .withStyle(ChatFormatting.DARK_GRAY), true);
                }
            } catch (LinkageError | RuntimeException ignored) {
            }
        }
    }

    /** Entities marked with {@code morph_witchery_summon} are not restored when loaded from disk. */
    private static void onEntityJoin(EntityJoinLevelEvent event) {
        // Only tagged entities loaded from disk are refused, and only on the server; a freshly
        // spawned summon with the tag still joins.
        if (event.loadedFromDisk() && !event.getLevel().isClientSide()
                && event.getEntity().getPersistentData().getBoolean(WitcheryCompat.SUMMON_TAG)) {
            event.setCanceled(true);
        }
    }

    private static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the player's enrage deadline so the entry does not outlive the session.
        WitcheryCompat.clear(event.getEntity());
    }

}
