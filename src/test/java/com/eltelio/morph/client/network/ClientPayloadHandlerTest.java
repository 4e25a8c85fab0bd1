/*
 * Checks how server-side morph actions reach a morph body that is a GeckoLib mob from another mod.
 * A datapack gives that mob a roar ability, the player morphs into it, and each test compares the
 * client's copy of the body with the server's fake. Plain fake actions and native ops must change
 * only the client copy, while the All variants change both copies. An ability's animation must
 * play on the client's morph.
 */
package com.eltelio.morph.client.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.morph.Morph;
import com.eltelio.morph.api.mob.trait.ability.Ability;
import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.api.morph.MorphFakeActions;
import com.eltelio.morph.common.morph.MorphHandler;
import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState;
import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState.Op;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import software.bernie.geckolib.animatable.GeoEntity;
import standin.host.Console;
import standin.host.Host;
import standin.host.Out;

class ClientPayloadHandlerTest {
    /** A GeckoLib mob of some other mod, as the morph's entity on both sides. */
    public static class GeoMob extends Mob implements GeoEntity {
        /**
         * Registered when the class is first touched, under the id the mob JSON names; the fields
         * below record what each action did, so a test can read the outcome directly.
         */
        static final EntityType<GeoMob> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE, "morphtest:geo_mob",
                new EntityType<>(GeoMob::new, MobCategory.MONSTER, EntityDimensions.scalable(0.6F, 1.8F), 20, 2, false));
        static final EntityDataAccessor<Integer> STATE = new EntityDataAccessor<>();
        /**
         * Tests name this field as ROAR_ANIMATION and expect its value, roar, to be applied.
         */
        static final String ROAR_ANIMATION = "roar";

        public enum Mode { CALM, ANGRY }

        Mode mode = Mode.CALM;
        int charge;
        byte event;
        Object animation;
        int animationTick = -1;
        public final Clip attack = new Clip();

        public static class Clip {
            public int started = -1;

            public void start(int tick) {
                this.started = tick;
            }
        }

        GeoMob(EntityType<GeoMob> type, Level level) {
            super(type, level);
        }

        /**
         * Private, so the call that sets the mode must reach private methods too.
         */
        private void setMode(Mode mode) {
            this.mode = mode;
        }

        public void setAnimation(Object animation) {
            this.animation = animation;
        }

        public void setAnimationTick(int tick) {
            this.animationTick = tick;
        }

        public Clip getAnimationState(String name) {
            // Only "attack" has a clip; any other name yields null.
            return name.equals("attack") ? this.attack : null;
        }

        @Override
        public void handleEntityEvent(byte id) {
            // Stores the id instead of acting on it, so the test can see which event arrived.
            this.event = id;
        }
    }

    private Host host;

    /** The player morphed into the GeckoLib mob, whose data gives it a roar with an animation. */
    private ServerPlayer morphed(Path game) throws IOException {
        Path data = game.resolve("world/datapacks/test/data/morphtest/morph/mob/geo_mob.json");
        Files.createDirectories(data.getParent());
        Files.writeString(data, "{\"forEntity\": \"morphtest:geo_mob\", \"traits\": [{\"type\": \"abilityRoar\", \"animName\": \"roar\"}]}");
        // Reading GeoMob.TYPE loads the class, which registers the type before the host starts and
        // loads the datapack; it also checks that the id matches the JSON.
        assertEquals("morphtest:geo_mob", BuiltInRegistries.ENTITY_TYPE.getKey(GeoMob.TYPE).toString());
        this.host = Host.start(game, game.resolve("world"), false);
        new Console(this.host).run("/morph morph @s morphtest:geo_mob");
        // One tick lets the morph reach the client.
        this.host.tick();
        return this.host.player();
    }

    private GeoMob client() {
        // The client's morph entity for the local player.
        return (GeoMob) MorphHandler.INSTANCE.getActiveMorphEntity(this.host.localPlayer());
    }

    private GeoMob server() {
        // The server's fake of the body for the same player.
        return (GeoMob) MorphFakeActions.serverFake(this.host.player());
    }

    @AfterEach
    void stop() {
        this.host.stop();
    }

    @Test
    void fakeActionEffectsReachTheClientsMorphAndTheAllOnesTheServersToo(@TempDir Path game) throws IOException {
        ServerPlayer player = this.morphed(game);
        MorphFakeActions.setEntityData(player, "STATE", 3);
        MorphFakeActions.nativeCall(player, "setMode", "ANGRY");
        MorphFakeActions.entityEvent(player, (byte) 4);
        // One tick carries the three actions to the client.
        this.host.tick();
        assertEquals(3, this.client().getEntityData().get(GeoMob.STATE));
        assertEquals(GeoMob.Mode.ANGRY, this.client().mode);
        assertEquals(4, this.client().event);
        // The server's fake keeps its defaults: STATE, never set there, reads null, and the mode
        // stays CALM.
        assertNull(this.server().getEntityData().get(GeoMob.STATE));
        assertEquals(GeoMob.Mode.CALM, this.server().mode);

        MorphFakeActions.setEntityDataAll(player, "STATE", 5);
        // The field ROAR_ANIMATION supplies the value; setAnimation receives it, and
        // setAnimationTick receives tick 0.
        MorphFakeActions.playNativeAnimation(player, "ROAR_ANIMATION", "setAnimation", "setAnimationTick", 0, null);
        this.host.tick();
        // The All call and the animation must reach both copies.
        for (GeoMob fake : new GeoMob[] {this.client(), this.server()}) {
            assertEquals(5, fake.getEntityData().get(GeoMob.STATE));
            assertEquals("roar", fake.animation);
            assertEquals(0, fake.animationTick);
        }
    }

    @Test
    void anAbilitysAnimationPlaysOnTheClientsMorph(@TempDir Path game) throws IOException {
        ServerPlayer player = this.morphed(game);
        Out.clear();
        ((Ability<?>) MorphClientEffects.activeState(player).traits.getFirst()).onAction(true);
        // The roar ability, the first trait of the server player's active state, was pressed on
        // the server; one tick must carry its animation to the client's morph.
        this.host.tick();
        assertTrue(Out.lines().contains("[client] animation controller/roar on " + this.client()), Out.lines().toString());
    }

    @Test
    void nativeOpsApplyInOrderSkippingOneThatDoesNotFit(@TempDir Path game) throws IOException {
        ServerPlayer player = this.morphed(game);
        // Sent only to the player and to those tracking it, so the server's fake is never touched.
        Morph.channel.sendToPlayersTrackingEntityAndSelf(new PacketSyncNativeAbilityState(player.getId(), Op.fieldInt("charge", 7),
                Op.methodBoolean("setFiring", true), Op.methodEnum("setMode", GeoMob.Mode.ANGRY), Op.nativeAnimField("ROAR_ANIMATION"),
                Op.nativeAnimationStateStart("attack", 42)), player);
        this.host.tick();
        GeoMob fake = this.client();
        // The charge field is written directly; GeoMob has no setFiring, so that op is passed
        // over, and the ops after it still apply in order.
        assertEquals(7, fake.charge);
        assertEquals(GeoMob.Mode.ANGRY, fake.mode);
        assertEquals("roar", fake.animation);
        assertEquals(42, fake.attack.started);
        // The server's fake keeps charge 0, because the ops went only to clients.
        assertEquals(0, this.server().charge);
    }
}
