/*
 * Handles two damage events for the wearer's plain melee hits. Before damage is applied, it adds a
 * flat bonus when the victim is in cobweb. After damage lands, it may place cobweb at a surviving
 * victim's feet. Both handlers share one melee check, so they act only while the inherited trait
 * reports the grant as fully active on a server player.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.IEventBusRequired;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** Passive: each melee hit has a chance to plant cobweb at the target's position, and melee damage dealt to webbed (cobweb-occupying) targets is increased. */
public class MutantMonstersWebStrikeTrait extends MutantMonstersTrait<MutantMonstersWebStrikeTrait> implements IEventBusRequired {
    
    public Double webChance;
    public Double webbedBonusDamage;
    public Boolean requireMobGriefing;

    public MutantMonstersWebStrikeTrait() {
        this.type = "traitMutantMonstersWebStrike";
    }

    /**
     * Null config fields get their defaults here, before the parent registers the hooks.
     */
    @Override
    public void addHooks() {
        if (this.webChance == null) {
            this.webChance = 0.5D;
        }
        if (this.webbedBonusDamage == null) {
            this.webbedBonusDamage = 4.0D;
        }
        if (this.requireMobGriefing == null) {
            this.requireMobGriefing = true;
        }
        super.addHooks();
    }

    /**
     * The source entity and the direct entity must both be the player, and the damage type must be
     * a player attack, so projectiles and indirect damage never count.
     */
    private boolean isMelee(DamageSource source) {
        return this.isActiveFor(source.getEntity()) && source.getDirectEntity() == this.player && source.is(DamageTypes.PLAYER_ATTACK);
    }

    /**
     * Both the feet block and the eye-level block are checked, so a tall target caught in a web
     * only at head height still counts as webbed.
     */
    private static boolean isWebbed(LivingEntity target) {
        Level level = target.level();
        return level.getBlockState(target.blockPosition()).is(Blocks.COBWEB)
                || level.getBlockState(BlockPos.containing(target.getEyePosition())).is(Blocks.COBWEB);
    }

    @SubscribeEvent
    public void onIncoming(LivingIncomingDamageEvent event) {
        if (this.isMelee(event.getSource()) && event.getEntity() != this.player && isWebbed(event.getEntity())) {
            event.setAmount((float) (event.getAmount() + this.webbedBonusDamage));
        }
    }

    @SubscribeEvent
    public void onDamaged(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        if (!this.isMelee(event.getSource()) || target == this.player || !target.isAlive()) {
            return;
        }
        // With the default chance of 0.5, a roll of 0.3 places web and a roll of 0.7 does not; a
        // chance of 0 never places web and 1 always does.
        if (this.player.getRandom().nextDouble() >= this.webChance) {
            return;
        }
        Level level = target.level();
        if (this.requireMobGriefing && !level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
            return;
        }
        BlockPos pos = target.blockPosition();
        // Only replaceable blocks with no fluid are overwritten, so solid blocks and water stay as
        // they are.
        if (level.getBlockState(pos).canBeReplaced() && level.getFluidState(pos).isEmpty()) {
            level.setBlockAndUpdate(pos, Blocks.COBWEB.defaultBlockState());
        }
    }
}
