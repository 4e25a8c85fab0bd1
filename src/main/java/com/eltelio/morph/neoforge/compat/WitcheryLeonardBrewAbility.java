package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.MorphTraitData;
import com.eltelio.morph.api.morph.MorphFakeActions;

import dev.sterner.witchery.content.entity.LeonardEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.phys.Vec3;

/**
 * Leonard's brew attack, two modes:
 * <ul>
 * <li>"throw": throws {@link #count} splash potions along the player's facing;
 * the potions come from {@code LeonardEntity#selectPotion} when the player's fake
 * is a Leonard, otherwise from a small fallback pool.</li>
 * <li>"swap": cycles the stored brew phase (0-2), syncs it to the fakes and
 * shows it on the action bar.</li>
 * </ul>
 */
public class WitcheryLeonardBrewAbility extends BridgeAbility<WitcheryLeonardBrewAbility> {

    public static final String MODE_THROW = "throw";
    public static final String MODE_SWAP = "swap";
    /**
     * Key of the per-player data holding the brew phase. It is shared by the swap and throw modes.
     */
    private static final String PHASE_KEY = "witchery_leonard";

    /** "throw" or "swap" (see header). */
    public String mode;
    /** Projectiles per "throw" use (default 3). */
    public Integer count;
    /** Projectile speed (default 0.75). */
    public Double velocity;
    /** First shot's spread; each extra shot widens it by 3 (default 4). */
    public Double inaccuracy;

    public WitcheryLeonardBrewAbility() { this.type = "abilityWitcheryLeonardBrew"; }

    @Override
    public void addHooks() {
        if (this.mode == null) this.mode = MODE_THROW;
        // The mode is defaulted first so this check sees it: swap defaults to 40 ticks, everything
        // else to 60.
        if (this.cooldown == null) this.cooldown = MODE_SWAP.equals(this.mode) ? 40 : 60;
        if (this.count == null) this.count = 3;
        if (this.velocity == null) this.velocity = 0.75;
        if (this.inaccuracy == null) this.inaccuracy = 4.0;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return false;
        // If the fake is missing or is not a Leonard, leo is null and potions come from the
        // fallback pool.
        LivingEntity fake = WitcheryCompat.serverFake(player);
        LeonardEntity leo = fake instanceof LeonardEntity l ? l : null;

        if (MODE_SWAP.equals(this.mode)) {
            // Cycles 0 to 1 to 2 and back to 0.
            int phase = (storedPhase(player) + 1) % 3;
            // The phase lives in player data, so it survives independently of the fake.
            MorphTraitData.get(player, PHASE_KEY).putInt("phase", phase);
            MorphFakeActions.setEntityDataAll(player, "DATA_PHASE", phase);
            level.sendParticles(ParticleTypes.WITCH, player.getX(), player.getY(1.0D), player.getZ(),
                    40, 0.6D, 0.6D, 0.6D, 0.05D);
            level.playSound(null, player.blockPosition(), SoundEvents.WITCH_CELEBRATE, SoundSource.PLAYERS,
                    1.0F, 0.7F + phase * 0.15F);
            MorphTraitData.actionBar(player, Component.translatable("morph.witchery.brew_phase." + phase)
                    .withStyle(ChatFormatting.DARK_PURPLE));
            return true;
        }
        // throw: align the body's phase to the stored one first.
        if (leo != null && leo.getPhase() != storedPhase(player)) {
            MorphFakeActions.setEntityDataOn(leo, "DATA_PHASE", storedPhase(player));
        }
        // A count of 0 or less still throws one potion.
        int shots = Math.max(1, this.count);
        for (int i = 0; i < shots; i++) {
            // A potion is picked per projectile, so one volley can mix brews.
            Holder<Potion> potion = leo != null ? leo.selectPotion() : fallbackPotion(player);
            ThrownPotion thrown = new ThrownPotion(level, player);
            thrown.setItem(PotionContents.createItemStack(Items.SPLASH_POTION, potion));
            // Aim 10 degrees above the look direction.
            Vec3 dir = Vec3.directionFromRotation(player.getXRot() - 10f, player.getYRot());
            // Each shot widens the spread by 3. With the defaults (4 and 3 shots) the shots get 4,
            // 7 and 10.
            thrown.shoot(dir.x, dir.y, dir.z, this.velocity.floatValue(), this.inaccuracy.floatValue() + i * 3f);
            level.addFreshEntity(thrown);
        }
        // Play the throw animation on the fakes.
        MorphFakeActions.nativeCallAll(player, "triggerThrowAnim");
        level.sendParticles(ParticleTypes.WITCH, player.getX(), player.getEyeY(), player.getZ(),
                8, 0.2D, 0.2D, 0.2D, 0.05D);
        level.playSound(null, player.blockPosition(), SoundEvents.WITCH_THROW, SoundSource.PLAYERS,
                1.0F, 0.8F + player.getRandom().nextFloat() * 0.4F);
        return true;
    }

    private static int storedPhase(ServerPlayer player) {
        // floorMod folds any stored value, including negatives, into 0-2: -1 becomes 2 and 5
        // becomes 2. A missing key reads as 0.
        return Math.floorMod(MorphTraitData.get(player, PHASE_KEY).getInt("phase"), 3);
    }

    private static Holder<Potion> fallbackPotion(ServerPlayer player) {
        // No Leonard body: one of three harmful potions, picked at random.
        return switch (player.getRandom().nextInt(3)) {
            case 0 -> Potions.POISON;
            case 1 -> Potions.SLOWNESS;
            default -> Potions.WEAKNESS;
        };
    }

    @Override
    public WitcheryLeonardBrewAbility copy() {
        WitcheryLeonardBrewAbility copy = new WitcheryLeonardBrewAbility();
        copyBridgeFieldsTo(copy);
        copy.type = this.type;
        copy.mode = this.mode;
        copy.count = this.count;
        copy.velocity = this.velocity;
        copy.inaccuracy = this.inaccuracy;
        return copy;
    }
}
