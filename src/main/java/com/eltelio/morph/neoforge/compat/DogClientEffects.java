/*
 * Client handlers for two named effect messages. dog:state sets a Devourer fake's charge tell and
 * phase-two flag from whichever keys are present. dog:warp moves the fake, sets its velocity and
 * adds a warp ring burst or trail.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.neoforge.compat.dog.DogHeadMorphAccess;

import it.yuruni.dog.client.render.WarpRingEffects;
import it.yuruni.dog.entity.boss.DevourerHeadEntity;

import net.minecraft.world.phys.Vec3;

final class DogClientEffects {

    static void register() {
        MorphClientEffects.register("dog:state", (player, fake, state, data) -> {
            if (!(fake instanceof DevourerHeadEntity head)) return;
            if (data.contains("chargeTell")) {
                // Enum.valueOf throws on an unknown name, so the sent string must exactly match a
                // ChargeTell constant.
                head.setChargeTell(DevourerHeadEntity.ChargeTell.valueOf(data.getString("chargeTell")));
            }
            if (data.contains("phaseTwo") && head instanceof DogHeadMorphAccess access) {
                access.morph$setPhaseTwoState(data.getBoolean("phaseTwo"));
            }
        });
        MorphClientEffects.register("dog:warp", (player, fake, state, data) -> {
            // With no fake entity to move there is nothing to show, so the message is ignored.
            if (fake == null) return;
            fake.setPos(data.getDouble("x"), data.getDouble("y"), data.getDouble("z"));
            fake.setDeltaMovement(new Vec3(data.getDouble("dx"), data.getDouble("dy"), data.getDouble("dz")));
            // A missing burst key reads as false, which gives a trail ring.
            if (data.getBoolean("burst")) WarpRingEffects.addBurst(fake);
            else WarpRingEffects.addTrailRing(fake);
        });
    }

    private DogClientEffects() {}
}
