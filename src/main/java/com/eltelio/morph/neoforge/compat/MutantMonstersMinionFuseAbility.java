/*
 * Makes a morphed creeper-minion player prime and then explode. use sets EXPLODE_STATE to 1, plays
 * the primed sound and starts the counter. serverTick counts to fuseTicks, resets EXPLODE_STATE to
 * -1 and sets off an explosion sized by whether the fake creeper minion is charged. With nonLethal
 * set, the blast runs through guardSelfExplosion and health is then capped at leftHealth outside
 * creative mode.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphFakeActions;

import fuzs.mutantmonsters.init.ModSoundEvents;
import fuzs.mutantmonsters.world.entity.CreeperMinion;
import fuzs.mutantmonsters.world.level.MutatedExplosionHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/**
 * Creeper minion fuse: sets the explode state and detonates after the fuse; a charged minion uses the larger radius.
 */
public class MutantMonstersMinionFuseAbility extends MutantMonstersAbility<MutantMonstersMinionFuseAbility> {

    public Double radius;
    public Double chargedRadius;
    public Integer fuseTicks;
    public Boolean breakBlocks;
    public Boolean nonLethal;
    public Double leftHealth;

    /**
     * -1 while idle; otherwise the number of ticks since priming.
     */
    private transient int ticks = -1;

    public MutantMonstersMinionFuseAbility() {
        this.type = "abilityMutantMonstersMinionFuse";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 600;
        if (this.radius == null) this.radius = 2.0;
        if (this.chargedRadius == null) this.chargedRadius = 4.0;
        if (this.fuseTicks == null) this.fuseTicks = 26;
        // Block breaking is off by default, which selects ExplosionInteraction.NONE.
        if (this.breakBlocks == null) this.breakBlocks = false;
        if (this.nonLethal == null) this.nonLethal = true;
        if (this.leftHealth == null) this.leftHealth = 1.0;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (this.ticks >= 0) return false;
        this.ticks = 0;
        MorphFakeActions.setEntityData(player, "EXPLODE_STATE", 1);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), ModSoundEvents.ENTITY_CREEPER_MINION_PRIMED_SOUND_EVENT.value(), SoundSource.PLAYERS, 1.0F, 1.5F);
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer player) {
        if (this.ticks < 0) return;
        this.ticks++;
        // With fuseTicks 26, the blast happens on the 26th serverTick after use.
        if (this.ticks < this.fuseTicks) return;
        this.ticks = -1;
        MorphFakeActions.setEntityData(player, "EXPLODE_STATE", -1);

        CreeperMinion minion = fake(CreeperMinion.class);
        // A missing fake minion falls back to the uncharged radius; the defaults give size 4 when
        // charged and 2 otherwise.
        float size = (float) (minion != null && minion.isCharged() ? this.chargedRadius : this.radius).doubleValue();
        Level.ExplosionInteraction interaction = this.breakBlocks ? Level.ExplosionInteraction.MOB : Level.ExplosionInteraction.NONE;
        if (this.nonLethal) {
            MutantMonstersSupport.guardSelfExplosion(player, () -> MutatedExplosionHelper.explode(player, size, false, interaction));
            // Health is only lowered and never raised: at 15 health with leftHealth 1 the player
            // drops to 1, while a player at 0.5 stays at 0.5.
            if (!player.isCreative()) player.setHealth(Math.min(player.getHealth(), this.leftHealth.floatValue()));
        } else {
            MutatedExplosionHelper.explode(player, size, false, interaction);
        }
    }

    @Override
    public void removeHooks() {
        // EXPLODE_STATE is reset here only if a fuse was still burning, because otherwise
        // serverTick has already set it to -1.
        if (this.ticks >= 0 && player instanceof ServerPlayer serverPlayer) MorphFakeActions.setEntityData(serverPlayer, "EXPLODE_STATE", -1);
        this.ticks = -1;
        super.removeHooks();
    }
}
