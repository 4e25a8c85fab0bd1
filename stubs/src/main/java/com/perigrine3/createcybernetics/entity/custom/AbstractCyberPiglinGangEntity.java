// Stand-in for Create Cybernetics (not its code): a member of the cyber piglin gang, with the
// texture variant it is drawn with (kept in its save data), and the tests of what the gang trades
// for. The plain cyber piglin is of this class itself.
package com.perigrine3.createcybernetics.entity.custom;

import com.perigrine3.createcybernetics.CreateCybernetics;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class AbstractCyberPiglinGangEntity extends Mob {
    private static final int TEXTURE_VARIANTS = 4;
    private int textureVariant;

    public AbstractCyberPiglinGangEntity(EntityType<? extends AbstractCyberPiglinGangEntity> type, Level level) {
        super(type, level);
        this.textureVariant = this.random.nextInt(TEXTURE_VARIANTS);
    }

    public int getTextureVariant() {
        return this.textureVariant;
    }

    public static boolean isGold(ItemStack stack) {
        return stack.is(Items.GOLD_INGOT);
    }

    public static boolean isCyberware(ItemStack stack) {
        return stack.is(CreateCybernetics.CYBERARM.get());
    }

    public static boolean isScavengedCyberware(ItemStack stack) {
        return stack.is(CreateCybernetics.SCAVENGED_CYBERARM.get());
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("CyberPiglinGangVariant", this.textureVariant);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("CyberPiglinGangVariant")) {
            this.textureVariant = tag.getInt("CyberPiglinGangVariant");
        }
    }
}
