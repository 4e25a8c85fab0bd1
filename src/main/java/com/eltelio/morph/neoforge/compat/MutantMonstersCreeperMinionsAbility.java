/*
 * Spawns tamed creeper minions beside the player and throws them toward the player's target, or
 * toward a point ahead of the player. addHooks fills unset settings with defaults before the base
 * hooks are added. use then builds each minion: a random start spot, a clamped throw velocity,
 * owner and charge state. Only minions that actually enter the world become timed allies.
 */
package com.eltelio.morph.neoforge.compat;

import fuzs.mutantmonsters.init.ModEntityTypes;
import fuzs.mutantmonsters.world.entity.CreeperMinion;
import fuzs.mutantmonsters.world.entity.mutant.MutantCreeper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * The Creeper Minions ability: throws {@code count} tamed creeper minions
 * toward the player's target (or ahead of the player), charged if the disguise
 * is a charged mutant creeper, each kept as an ally for {@code lifetime} ticks.
 */
public class MutantMonstersCreeperMinionsAbility extends MutantMonstersAbility<MutantMonstersCreeperMinionsAbility>
{
    public Integer count;
    public Integer lifetime;
    public Double range;
    public Double throwFactor;
    public Double maxThrowSpeed;

    public MutantMonstersCreeperMinionsAbility()
    {
        this.type = "abilityMutantMonstersCreeperMinions";
    }

    @Override
    public void addHooks()
    {
        // Only null settings are replaced, so configured values survive; this has to happen before
        // super.addHooks() so the defaults are in place once the ability is active.
        if (this.cooldown == null) this.cooldown = 300; // 15s
        if (this.count == null) this.count = 4;
        if (this.lifetime == null) this.lifetime = 1200; // 60s
        if (this.range == null) this.range = 32.0;
        if (this.throwFactor == null) this.throwFactor = 0.15;
        if (this.maxThrowSpeed == null) this.maxThrowSpeed = 1.6;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player)
    {
        if (!(player.level() instanceof ServerLevel level)) return false;
        LivingEntity target = getLookTarget(player, this.range, 1.0D);
        // A target rejected by canHit is dropped, so the minions fall back to the point ahead of
        // the player and get no attack target.
        if (!MutantMonstersSupport.canHit(player, target)) target = null;
        // Fallback aim point: 8 blocks from the eyes along the look direction.
        Vec3 targetPos = target != null ? target.position()
                : player.getEyePosition().add(player.getLookAngle().scale(8.0));

        MutantCreeper disguise = fake(MutantCreeper.class);
        // Minions are charged only when the disguise is a charged MutantCreeper; if fake returns
        // null they stay uncharged.
        boolean charged = disguise != null && disguise.isCharged();

        int spawned = 0;
        for (int i = 0; i < this.count; i++)
        {
            CreeperMinion minion = ModEntityTypes.CREEPER_MINION_ENTITY_TYPE.value().create(level);
            // A failed create skips that minion, so fewer than count minions may appear.
            if (minion == null) continue;
            // Subtracting two random floats gives an offset between -1 and 1 that clusters around
            // the player.
            double x = player.getX() + player.getRandom().nextFloat() - player.getRandom().nextFloat();
            double y = player.getY() + player.getBbHeight() * 0.6 + player.getRandom().nextFloat() * 0.5F;
            double z = player.getZ() + player.getRandom().nextFloat() - player.getRandom().nextFloat();
            minion.moveTo(x, y, z, player.getYRot(), 0.0F);

            // Velocity is the offset to the target scaled by throwFactor, plus small jitter and
            // 0.2 of upward lift. Example: a target 20 blocks east gives x 20 * 0.15 = 3.0, which
            // is over maxThrowSpeed 1.6, so the vector is scaled down to length 1.6 with its
            // direction kept.
            Vec3 throwVec = new Vec3((targetPos.x - x) * this.throwFactor + player.getRandom().nextFloat() * 0.05F,
                    (targetPos.y - y) * this.throwFactor + 0.2 + player.getRandom().nextFloat() * 0.05F,
                    (targetPos.z - z) * this.throwFactor + player.getRandom().nextFloat() * 0.05F);
            if (throwVec.length() > this.maxThrowSpeed) throwVec = throwVec.normalize().scale(this.maxThrowSpeed);
            minion.setDeltaMovement(throwVec);

            minion.setTame(true, false);
            minion.setOwnerUUID(player.getUUID());
            minion.setPersistenceRequired();
            if (charged) minion.setCharged(true);
            if (target != null) minion.setTarget(target);

            // Only minions that were really added count as spawned; use succeeds if at least one
            // got in.
            if (level.addFreshEntity(minion))
            {
                MutantMonstersSupport.addAlly(minion, player, this.lifetime, true);
                spawned++;
            }
        }
        return spawned > 0;
    }
}
