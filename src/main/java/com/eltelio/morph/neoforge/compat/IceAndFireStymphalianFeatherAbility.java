/*
 * Implements a Stymphalian Bird morph ability that fires a fan of feather projectiles from just
 * below the player's eyes. The feathers spread in even yaw steps around the look direction, and
 * the attack sound plays once per volley.
 */
package com.eltelio.morph.neoforge.compat;

import com.iafenvoy.iceandfire.entity.StymphalianFeatherEntity;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.iafenvoy.iceandfire.registry.IafSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

/**
 * Stymphalian Bird: fires a fanned volley of Ice and Fire's own feather
 * projectiles.
 */
public class IceAndFireStymphalianFeatherAbility extends BridgeAbility<IceAndFireStymphalianFeatherAbility> {

    /**
     * Feathers per volley; defaults to 5, and use clamps it to at least one.
     */
    public Integer count;
    /**
     * Launch speed passed to shootFromRotation; defaults to 1.6.
     */
    public Double velocity;

    public IceAndFireStymphalianFeatherAbility() {
        this.type = "abilityIceAndFireStymphalianFeathers";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) {
            this.cooldown = 35;
        }
        if (this.count == null) {
            this.count = 5;
        }
        if (this.velocity == null) {
            this.velocity = 1.6;
        }
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) {
            return false;
        }
        // Zero or a negative count still fires one feather.
        int shots = Math.max(1, this.count);
        for (int i = 0; i < shots; i++) {
            StymphalianFeatherEntity feather = new StymphalianFeatherEntity(IafEntities.STYMPHALIAN_FEATHER.get(), level, player);
            // Each feather starts 0.1 below eye height at the player's horizontal position.
            feather.setPos(player.getX(), player.getEyeY() - 0.1D, player.getZ());
            // Fan the volley out across a small cone around the look direction.
            float yawOffset = (i - (shots - 1) / 2.0F) * 6.0F;
            // The last argument, 2.0, adds random inaccuracy to each shot on top of the fixed fan
            // offset.
            feather.shootFromRotation(player, player.getXRot(), player.getYRot() + yawOffset, 0.0F,
                    this.velocity.floatValue(), 2.0F);
            level.addFreshEntity(feather);
        }
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                IafSounds.STYMPHALIAN_BIRD_ATTACK.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    @Override
    public IceAndFireStymphalianFeatherAbility copy() {
        IceAndFireStymphalianFeatherAbility ability = new IceAndFireStymphalianFeatherAbility();
        this.copyBridgeFieldsTo(ability);
        ability.count = this.count;
        ability.velocity = this.velocity;
        return ability;
    }
}
