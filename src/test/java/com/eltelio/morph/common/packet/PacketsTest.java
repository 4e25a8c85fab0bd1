/*
 * Checks the morph mod's packets in two ways. First, each packet type is written to a buffer and
 * read into a blank instance, which must give equal content and leave no byte unread. Second, on a
 * running host, logins, morphs and player tracking must send the right data to the client. A
 * second player without a client of their own is added to the server's player list to test what
 * the host's client sees of others.
 */
package com.eltelio.morph.common.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.client.hud.MorphAbilityClientState;
import com.eltelio.morph.common.biomass.BiomassUpgradeHandler;
import com.eltelio.morph.common.morph.MorphHandler;
import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import standin.host.Console;
import standin.host.Host;
import standin.host.Out;

class PacketsTest {
    private static final ResourceLocation ZOMBIE = ResourceLocation.parse("minecraft:zombie");

    /**
     * The packet written to bytes and read back into a new instance, with nothing left over.
     */
    private static <T extends AbstractPacket> T roundTrip(T packet, T empty) {
        // The blank instance reads from the same buffer the packet wrote to, so any mismatch
        // between write and read shows up as unequal content or as leftover bytes.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        packet.writeTo(buf);
        empty.readFrom(buf);
        assertEquals(0, buf.readableBytes(), packet.getClass().getSimpleName() + " left bytes unread");
        return empty;
    }

    private static <T extends AbstractPacket> void assertRoundTrip(T packet, T empty, Function<T, Object> content) {
        // Each packet's content is mapped to a list or map of its field values, so the comparison
        // works on those values.
        assertEquals(content.apply(packet), content.apply(roundTrip(packet, empty)), packet.getClass().getSimpleName());
    }

    /**
     * A second player, with no client of their own, logged in at (x, 64, z).
     */
    private static ServerPlayer other(Host host, double x, double z) {
        ServerPlayer other = new ServerPlayer(host.server, host.server.overworld(), new GameProfile(UUID.randomUUID(), "Other"));
        other.moveTo(x, 64.0, z);
        host.server.getPlayerList().placeNewPlayer(other);
        return other;
    }

    @Test
    void eachPacketReadsBackWhatWasWritten() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", "minecraft:zombie");
        tag.putInt("count", 3);
        // The slot, key root and duration must come back unchanged.
        assertRoundTrip(new PacketAbilityCooldown(2, "morph.trait.abilityRoar", 100), new PacketAbilityCooldown(), p -> List.of(p.slot, p.keyRoot, p.duration));
        PacketMobAbilitySync sync = new PacketMobAbilitySync();
        // Two entries under one key check that each list keeps its order and its length.
        sync.entries.put(ZOMBIE, List.of(new PacketMobAbilitySync.Entry("abilityRoar", "morph.trait.abilityRoar", true, 1, 40),
                new PacketMobAbilitySync.Entry("traitRegen", "morph.trait.traitRegen", false, 0, 0)));
        assertRoundTrip(sync, new PacketMobAbilitySync(), p -> p.entries);
        assertRoundTrip(new PacketMorphClientEffect(7, "morph:worm_flight", tag), new PacketMorphClientEffect(), p -> List.of(p.playerId, p.effectId, p.data));
        // The ops cover field, method and native-animation kinds. The null Vec3 argument must come
        // back as null.
        assertRoundTrip(new PacketSyncNativeAbilityState(7, PacketSyncNativeAbilityState.Op.fieldVec3("target", new Vec3(1, 2, 3)),
                PacketSyncNativeAbilityState.Op.methodBoolean("setFiring", true), PacketSyncNativeAbilityState.Op.methodInt("setCharge", 100),
                PacketSyncNativeAbilityState.Op.methodVec3("setEnd", null), PacketSyncNativeAbilityState.Op.methodNoArg("roar"),
                PacketSyncNativeAbilityState.Op.nativeAnimField("ANIMATION_SCARE"), PacketSyncNativeAbilityState.Op.nativeAnimationStateStart("attackState", 12)),
                new PacketSyncNativeAbilityState(), p -> p.ops.stream().map(op -> op.kind + " " + op.name + " " + op.value).toList());
        assertRoundTrip(new PacketTriggerAnimation(7, "controller", "roar"), new PacketTriggerAnimation(), p -> List.of(p.playerId, p.controllerName, p.animName));
        assertRoundTrip(new PacketMorphInfo(7, tag), new PacketMorphInfo(), p -> List.of(p.entityId, p.morphInfo));
        assertRoundTrip(new PacketPlayerData(tag), new PacketPlayerData(), p -> p.playerData);
        assertRoundTrip(new PacketAbilityKey(3, true), new PacketAbilityKey(), p -> List.of(p.slot, p.down));
        assertRoundTrip(new PacketUpdateMorph(tag), new PacketUpdateMorph(), p -> p.morphVariant);
        JsonObject upgrade = new JsonObject();
        upgrade.addProperty("cost", 10);
        // The upgrade's JSON body must survive the trip along with its id.
        assertRoundTrip(new PacketSessionSync(List.of(new BiomassUpgradeHandler.BiomassUpgrade(ResourceLocation.parse("morph:speed"), upgrade))),
                new PacketSessionSync(), p -> p.upgrades);
    }

    @Test
    void aLoginSendsFormsAbilitiesAndSessionDataToANonOwner(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), true);
        // One tick lets the login packets go out.
        new Console(host).run("tick 1");

        assertFalse(MorphAbilityClientState.getEntries(ZOMBIE).isEmpty(), "the mob-ability catalogue");
        assertTrue(Out.lines().stream().anyMatch(line -> line.startsWith("[host] packet morph:packetplayerdata to client")), "the player's data");
        assertTrue(Out.lines().stream().anyMatch(line -> line.startsWith("[host] packet morph:packetsessionsync to client")), "the session data");
        host.stop();
        Out.clear();

        // Restarting the same world with the flag false makes the client the single-player owner,
        // who is sent no session sync.
        host = Host.start(game, game.resolve("world"), false);
        assertFalse(Out.lines().stream().anyMatch(line -> line.startsWith("[host] packet morph:packetsessionsync")), "none for the single-player owner");
        host.stop();
    }

    @Test
    void aMorphReachesEveryTrackingClient(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        // The other player is placed five blocks along x and z, close enough for the host's client
        // to track them.
        ServerPlayer other = other(host, 5.0, 5.0);
        Console console = new Console(host);
        console.run("tick 1");
        console.run("/morph morph Other minecraft:zombie");
        console.run("tick 5");

        // The client's own entity for the other player, looked up by the server's entity id.
        Player copy = (Player) host.client.level.getEntity(other.getId());
        MorphInfo server = MorphHandler.INSTANCE.getMorphInfo(other);
        MorphInfo client = MorphHandler.INSTANCE.getMorphInfo(copy);
        assertEquals(ZOMBIE, client.nextState.variant.id);
        // Progress at partial tick 0 must match on both sides, so the client follows the same
        // transition.
        assertEquals(server.getMorphProgress(0.0F), client.getMorphProgress(0.0F));
        host.stop();
    }

    @Test
    void aPlayerComingNearLearnsTheirMorph(@TempDir Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        // The other player starts 200 blocks away, so the host's client does not receive their
        // morph.
        ServerPlayer other = other(host, 200.0, 0.0);
        Console console = new Console(host);
        console.run("/morph morph Other minecraft:zombie");
        console.run("tick 5");
        MorphInfo client = MorphHandler.INSTANCE.getMorphInfo((Player) host.client.level.getEntity(other.getId()));
        assertFalse(client.isMorphed(), "out of range");

        other.moveTo(5.0, 64.0, 5.0);
        // Moving beside the host's player and ticking once makes the client track them and learn
        // the morph they already had.
        console.run("tick 1");
        assertEquals(ZOMBIE, client.nextState.variant.id);
        host.stop();
    }
}
