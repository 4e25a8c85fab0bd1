/*
 * Tests Create Cybernetics forms through CompatRun: smasher moves, the ripper's sandevistan and
 * leap, the hog boy's barter, the cyber piglin's firestarter and variant carry-over, and the
 * cyberzombie's aggressive look. Most tests read the client body's animation or state flags over
 * counted ticks. Some set up the world directly by placing blocks, editing the trait's attacks
 * list or loading an NBT tag onto a spawned mob.
 */
package com.eltelio.morph.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.perigrine3.createcybernetics.effect.ModEffects;
import com.perigrine3.createcybernetics.entity.custom.AbstractCyberPiglinGangEntity;
import com.perigrine3.createcybernetics.entity.custom.CyberzombieEntity;
import com.perigrine3.createcybernetics.entity.custom.RipperEntity;
import com.perigrine3.createcybernetics.entity.custom.SmasherEntity;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import standin.host.Out;

class CreateCyberneticsCompatTest {
    @Test
    void theSmasherHitsTheTargetInFrontWithOneOfItsMoves(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "createcybernetics:smasher")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2.5);
            run.run("look 0 30");
            run.use(1);
            // Right after use the client body plays one of moves 1 to 4; after 40 ticks the zombie
            // has lost at least 12 and the animation is back to 0.
            int move = run.<SmasherEntity>clientBody().getAttackAnimation();
            assertTrue(move >= 1 && move <= 4);
            run.run("tick 40");
            assertTrue(zombie.getHealth() <= zombie.getMaxHealth() - 12.0F);
            assertEquals(0, run.<SmasherEntity>clientBody().getAttackAnimation());
        }
    }

    @Test
    void theSlamUnderALowCeilingPutsTheTargetOnTheFloor(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "createcybernetics:smasher")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2.5);
            // Fills y 66 from x -1 to 1 and z 0 to 3 with stone, twelve blocks since both corners
            // are included; flag 3 updates neighbours and sends the change to clients.
            for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-1, 66, 0), new BlockPos(1, 66, 3))) {
                run.player().level().setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
            }
            // Limiting the trait's attacks list to 4 leaves the slam as the only move; 20 ticks
            // later the zombie must stand at exactly y 64.0.
            run.trait(CreateCyberneticsSmasherAttackAbility.class).attacks = List.of(4);
            run.run("look 0 30");
            run.use(1);
            run.run("tick 20");
            assertEquals(64.0, zombie.getY());
        }
    }

    @Test
    void theSandevistanGivesItsEffectAndRunsTheTrailOnTheFake(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "createcybernetics:ripper")) {
            run.use(1);
            assertTrue(run.player().hasEffect(ModEffects.SANDEVISTAN_EFFECT));
            // The trail flag is read on the client body and must be cleared after 80 ticks.
            assertTrue(run.<RipperEntity>clientBody().createcybernetics$isSandevistanTrailActive());
            run.run("tick 80");
            assertFalse(run.<RipperEntity>clientBody().createcybernetics$isSandevistanTrailActive());
        }
    }

    @Test
    void theLeapThrowsThePlayerForwardAndUp(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "createcybernetics:ripper")) {
            run.use(2);
            run.run("tick 2");
            // Two ticks after use the player is above y 65 and past z 1.
            assertTrue(run.player().getY() > 65.0 && run.player().getZ() > 1.0);
        }
    }

    @Test
    void theBarterTakesOneGoldAndLaterGivesLoot(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "createcybernetics:hog_boy")) {
            run.use(1);
            // With an empty hand the barter only prints a hint on the action bar.
            assertTrue(Out.lines().contains("[client] action bar: Hold an item to barter"));
            run.run("give minecraft:gold_ingot 2");
            run.use(1);
            // Of two gold ingots one is taken and slot 1 stays empty; after 60 ticks the remaining
            // gold is still held and slot 1 holds loot.
            assertEquals(1, run.player().getMainHandItem().getCount());
            assertTrue(run.player().getInventory().getItem(1).isEmpty());
            run.run("tick 60");
            assertTrue(run.player().getMainHandItem().is(Items.GOLD_INGOT));
            assertFalse(run.player().getInventory().getItem(1).isEmpty());
        }
    }

    @Test
    void firestarterIgnitesOnEmptyHandHitsOnlyWhileMorphed(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "createcybernetics:cyber_piglin")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2);
            // Attacks the zombie with 11 ticks between tries, up to 30 times, until it burns.
            for (int i = 0; i < 30 && !zombie.isOnFire(); i++) {
                run.run("attack " + zombie.getId() + " 0.1", "tick 11");
            }
            assertTrue(zombie.isOnFire());
            // After demorphing, the fire is cleared and twenty more attacks must not set the
            // zombie alight.
            run.run("/morph demorph @s", "tick 40");
            zombie.clearFire();
            for (int i = 0; i < 20; i++) {
                run.run("attack " + zombie.getId() + " 0.1", "tick 11");
            }
            assertFalse(zombie.isOnFire());
        }
    }

    @Test
    void theCyberzombieLooksAggressiveWhileThePlayerAttacks(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "createcybernetics:cyberzombie")) {
            Mob zombie = run.spawn("minecraft:zombie", 0.5, 64, 2);
            assertFalse(run.<CyberzombieEntity>clientBody().isAggressive());
            // One attack and one tick make the client body look aggressive; 50 ticks later it no
            // longer does.
            run.run("attack " + zombie.getId() + " 1", "tick");
            assertTrue(run.<CyberzombieEntity>clientBody().isAggressive());
            run.run("tick 50");
            assertFalse(run.<CyberzombieEntity>clientBody().isAggressive());
        }
    }

    @Test
    void aKilledCyberPiglinsVariantComesBackInTheMorph(@TempDir Path game) {
        try (CompatRun run = new CompatRun(game, "createcybernetics:cyber_piglin")) {
            // Adding one modulo 4 always gives a value other than the current variant (3 becomes
            // 0), so a later match can only come from the spawned piglin.
            int variant = (run.<AbstractCyberPiglinGangEntity>clientBody().getTextureVariant() + 1) % 4;
            AbstractCyberPiglinGangEntity piglin = run.spawn("createcybernetics:cyber_piglin", 0.5, 64, 2);
            CompoundTag tag = new CompoundTag();
            tag.putInt("CyberPiglinGangVariant", variant);
            // Writes the chosen variant into the spawned piglin through its saved-data tag.
            piglin.load(tag);
            // The piglin is attacked with 100 and the player morphs into the same form again;
            // after 40 ticks the client body must show the loaded variant.
            run.run("attack " + piglin.getId() + " 100", "/morph morph @s createcybernetics:cyber_piglin", "tick 40");
            assertEquals(variant, run.<AbstractCyberPiglinGangEntity>clientBody().getTextureVariant());
        }
    }
}
