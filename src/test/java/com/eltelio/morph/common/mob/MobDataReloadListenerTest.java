/*
 * Writes mob data files into a world datapack, some valid and some broken each in its own way. It
 * starts the host and checks what the mob data handler holds. It then adds a new file and checks
 * that the reload command picks it up.
 */
package com.eltelio.morph.common.mob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.morph.api.mob.MobData;
import com.eltelio.morph.api.mob.trait.RegenTrait;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.ResourceLocation;
import standin.host.Console;
import standin.host.Host;

class MobDataReloadListenerTest {
    @Test
    void eachKindOfFileLoadsAsTheListenerSaysAndReloads(@TempDir Path game) throws IOException {
        Path mob = Files.createDirectories(game.resolve("world/datapacks/test/data/test/morph/mob"));
        Files.writeString(mob.resolve("pig.json"), "{\"forEntity\": \"minecraft:pig\", \"traits\": [{\"type\": \"traitRegen\", \"amount\": 3.0}]}");
        Files.writeString(mob.resolve("no_entity.json"), "{\"traits\": [{\"type\": \"traitRegen\"}]}");
        Files.writeString(mob.resolve("unknown_entity.json"), "{\"forEntity\": \"test:nothing\", \"traits\": []}");
        // "Not An Id" cannot parse as a resource location. object_entity gives an object where a
        // string id is expected.
        Files.writeString(mob.resolve("invalid_entity.json"), "{\"forEntity\": \"Not An Id\", \"traits\": []}");
        Files.writeString(mob.resolve("object_entity.json"), "{\"forEntity\": {\"id\": \"minecraft:pig\"}, \"traits\": []}");
        Files.writeString(mob.resolve("cow.json"), "{\"forEntity\": \"minecraft:cow\", \"traits\": [{\"type\": \"traitNoSuch\"}, {\"type\": \"traitRegen\"}]}");
        Host host = Host.start(game, game.resolve("world"), false);

        // The later pack's file (same path, later namespace) replaces the shipped pig; the unknown
        // trait is dropped, the rest of its file kept; the files without a usable entity are left
        // out.
        MobData pig = MobDataHandler.getMobData(ResourceLocation.parse("minecraft:pig"));
        assertEquals(3.0, assertInstanceOf(RegenTrait.class, pig.traits.getFirst()).amount);
        MobData cow = MobDataHandler.getMobData(ResourceLocation.parse("minecraft:cow"));
        // The cow file lists two traits, and only traitRegen has a known type, so exactly one
        // non-null trait is counted.
        assertEquals(1, cow.traits.stream().filter(Objects::nonNull).count());
        assertFalse(MobDataHandler.getAllMobData().containsKey(ResourceLocation.parse("test:nothing")));
        // No entry may carry a null entity. This one check covers no_entity, invalid_entity and
        // object_entity together.
        assertFalse(MobDataHandler.getAllMobData().values().stream().anyMatch(data -> data.forEntity == null));

        Files.writeString(mob.resolve("bat.json"), "{\"forEntity\": \"minecraft:bat\", \"traits\": [{\"type\": \"traitRegen\"}]}");
        new Console(host).run("reload");
        // bat.json was written after start, so only the reload can have loaded it.
        assertTrue(MobDataHandler.getAllMobData().containsKey(ResourceLocation.parse("minecraft:bat")));
        host.stop();
    }
}
