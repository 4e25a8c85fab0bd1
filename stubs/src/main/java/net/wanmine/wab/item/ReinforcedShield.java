// Stand-in for Wan's Ancient Beasts (not its code): a shield the beasts' bites cannot break.
package net.wanmine.wab.item;

import net.minecraft.world.item.ShieldItem;

public class ReinforcedShield extends ShieldItem {
}
