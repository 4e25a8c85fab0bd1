/*
 * Checks how a morph changes the Better Combat mod's behaviour. While the player is morphed with
 * disableBetterCombatForMorphs on, the ongoing swing is cancelled, the attack animation and its
 * fade are dropped, and attacks are flagged disabled on both client and server. The off hand also
 * shows its real item again. When the player is unmorphed or the setting is off, Better Combat
 * acts as usual. The mixin accessor interfaces are cast onto the client objects to read their
 * internal fields.
 */
package com.eltelio.morph.common.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.morph.Morph;
import com.eltelio.morph.mixin.compat.bettercombat.ClientPlayerAnimationAccess;
import com.eltelio.morph.mixin.compat.bettercombat.MinecraftInputAccess;
import com.eltelio.morph.mixin.compat.bettercombat.ModifierLayerAccess;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

import java.nio.file.Path;
import java.util.List;

import net.bettercombat.api.CombatFlags;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;
import standin.host.Host;

class BetterCombatCompatTest {
    @Test
    void aMorphedPlayersSwingIsCancelledItsAttackDisabledAndItsOffhandReal(@TempDir Path game) {
        Host host = start(game);
        LocalPlayer local = host.localPlayer();
        // A swing is started before the morph, so one is in progress for the morph to cancel.
        host.client.startAttack();
        host.tick();
        new Console(host).run("/morph morph @s minecraft:zombie");
        host.tick();
        host.tick();

        assertNull(((MinecraftInputAccess) host.client).morph$getOngoingSwing());
        ModifierLayer<?> attack = ((ClientPlayerAnimationAccess) local).morph$getAttackAnimation().base;
        assertNull(attack.getAnimation());
        assertEquals(0, attack.size(), "its fade is dropped");
        assertTrue(CombatFlags.isAttackDisabled(local));
        assertTrue(CombatFlags.isAttackDisabled(host.player()));
        // A fresh attack after the morph must not start a new swing either.
        host.client.startAttack();
        assertNull(((MinecraftInputAccess) host.client).morph$getOngoingSwing());
        // The shield shows again because, once morphed, it is no longer hidden behind the
        // two-handed sword.
        assertTrue(local.getItemBySlot(EquipmentSlot.OFFHAND).is(Items.SHIELD));
    }

    @Test
    void betterCombatActsAsUsualUnmorphedOrWithTheSettingOff(@TempDir Path game) {
        Host host = start(game);
        assertActs(host);
        // The setting is static config shared across tests, so it is set back to true at the end.
        // The first test expects it to be on.
        Morph.configServer.disableBetterCombatForMorphs = false;
        new Console(host).run("/morph morph @s minecraft:zombie");
        host.tick();
        assertActs(host);
        Morph.configServer.disableBetterCombatForMorphs = true;
    }

    @Test
    void anAccessorOnAnotherModsClassReadsItsField() {
        ModifierLayer<String> layer = new ModifierLayer<>();
        AbstractFadeModifier fade = new AbstractFadeModifier() {
        };
        layer.addModifierLast(fade);
        // Casting the other mod's ModifierLayer to the accessor must expose its internal modifier
        // list, here holding only the one fade added.
        assertEquals(List.of(fade), ((ModifierLayerAccess) layer).morph$getModifiers());
    }

    /**
     * A world whose player holds a sword in the main hand and a shield in the off hand.
     */
    private static Host start(Path game) {
        Host host = Host.start(game, game.resolve("world"), false);
        host.localPlayer().setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        host.localPlayer().setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        return host;
    }

    /**
     * Starts an attack and checks that Better Combat handled it normally: a swing is ongoing, the
     * attack animation plays, attacks are allowed and the off hand is hidden. It then ticks ten
     * more times before returning to the caller.
     */
    private static void assertActs(Host host) {
        LocalPlayer local = host.localPlayer();
        host.client.startAttack();
        host.tick();
        assertNotNull(((MinecraftInputAccess) host.client).morph$getOngoingSwing());
        assertEquals("attack", ((ClientPlayerAnimationAccess) local).morph$getAttackAnimation().base.getAnimation());
        assertFalse(CombatFlags.isAttackDisabled(local));
        assertTrue(local.getItemBySlot(EquipmentSlot.OFFHAND).isEmpty(), "hidden behind the two-handed sword");
        for (int i = 0; i < 10; i++) {
            host.tick();
        }
    }
}
