package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.MorphTraitData;
import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.api.morph.MorphFakeActions;
import com.mojang.authlib.GameProfile;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.ResolvableProfile;

/**
 * {@code reflect} (mirror_reflect): change your skin to a player you look at, or to your own if you
 * look at nothing. The body part is the server-side fake ({@link MorphFakeActions}
 * {@code setEntityDataOn}); the client applies the {@code witchery:mirror_reflect} visual on the
 * fake.
 */
public class WitcheryReflectAbility extends BridgeAbility<WitcheryReflectAbility> {
    public static final String EFFECT_REFLECT = "witchery:mirror_reflect";

    /** Maximum distance to a player you can look at and copy. */
    public Double range;

    public WitcheryReflectAbility() { this.type = "abilityWitcheryReflect"; }

    @Override
    public void addHooks() {
        if (cooldown == null) cooldown = 100;
        if (range == null) range = 24.0D;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // A non-player target or no target at all falls back to the user's own profile, which
        // restores their own skin.
        LivingEntity found = getLookTarget(player, range, 0.8D);
        ServerPlayer targetPlayer = found instanceof ServerPlayer sp ? sp : player;
        GameProfile profile = targetPlayer.getGameProfile();
        // Applied on every use, so this also works as the way back to the user's own look.
        WitcheryReflectAbility.apply(player, profile);

        if (player.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, player.getX(), player.getY(1.0D), player.getZ(), 40, 0.4D, 0.8D, 0.4D, 0.05D);
            level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0F, 0.6F);
        }
        MorphTraitData.actionBar(player, Component.translatable(
                "morph.witchery.reflect", profile.getName()).withStyle(ChatFormatting.LIGHT_PURPLE));
        // Always succeeds, even when no server-side fake exists to update.
        return true;
    }

    /** Server-side: swap the body-part fake's profile + client-side: paint the reflect visual. */
    static void apply(ServerPlayer player, GameProfile profile) {
        LivingEntity fake = WitcheryCompat.serverFake(player);
        // Without a fake only the client visual is sent.
        if (fake != null) {
            MorphFakeActions.setEntityDataOn(fake, "RESOLVABLE", new ResolvableProfile(profile));
        }
        // The client receives the profile's UUID under "id" and its name under "name".
        CompoundTag tag = new CompoundTag();
        tag.putUUID("id", profile.getId());
        tag.putString("name", profile.getName());
        MorphClientEffects.send(player, EFFECT_REFLECT, tag);
    }

    @Override
    public WitcheryReflectAbility copy() {
        WitcheryReflectAbility ability = new WitcheryReflectAbility();
        copyBridgeFieldsTo(ability);
        ability.type = this.type;
        ability.range = this.range;
        return ability;
    }
}
