// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import javax.annotation.Nullable;

import net.bettercombat.api.CombatFlags;
import net.bettercombat.logic.PlayerAttackHelper;
import net.bettercombat.logic.PlayerAttackProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import standin.host.Out;

/**
 * A player, with what Better Combat adds to it: the count of its attacks in the current combo,
 * and the off-hand item hidden while both hands hold the main-hand weapon.
 */
public abstract class Player extends LivingEntity implements PlayerAttackProperties {
    private final GameProfile gameProfile;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    private int comboCount;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        this.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
        this.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
    }

    public GameProfile getGameProfile() {
        return this.gameProfile;
    }

    public Abilities getAbilities() {
        return this.abilities;
    }

    public void onUpdateAbilities() {
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public boolean isCreative() {
        return false;
    }

    public boolean mayBuild() {
        return this.abilities.mayBuild;
    }

    /**
     * The stand-in has no spawn protection.
     */
    public boolean mayInteract(Level level, BlockPos pos) {
        return true;
    }

    /**
     * Adventure and spectator players may not break blocks; an adventure player who may build
     * still can.
     */
    public boolean blockActionRestricted(Level level, BlockPos pos, GameType gameType) {
        return gameType.isBlockPlacingRestricted() && (gameType == GameType.SPECTATOR || !this.mayBuild());
    }

    public boolean isLocalPlayer() {
        return false;
    }

    @Override
    public boolean isControlledByLocalInstance() {
        return this.isLocalPlayer();
    }

    @Override
    public Component getName() {
        return Component.literal(this.gameProfile.getName());
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    @Override
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> this.inventory.getSelected();
            case OFFHAND -> PlayerAttackHelper.isTwoHandedWielding(this) ? ItemStack.EMPTY : this.inventory.offhand.getFirst();
            case FEET -> this.inventory.armor.get(0);
            case LEGS -> this.inventory.armor.get(1);
            case CHEST -> this.inventory.armor.get(2);
            case HEAD -> this.inventory.armor.get(3);
            case BODY -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> this.inventory.items.set(this.inventory.selected, stack);
            case OFFHAND -> this.inventory.offhand.set(0, stack);
            case FEET -> this.inventory.armor.set(0, stack);
            case LEGS -> this.inventory.armor.set(1, stack);
            case CHEST -> this.inventory.armor.set(2, stack);
            case HEAD -> this.inventory.armor.set(3, stack);
            case BODY -> {
            }
        }
    }

    /**
     * Shows a message to this player: in chat, or on the action bar above the hot bar.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public void sendSystemMessage(Component message) {
        this.displayClientMessage(message, false);
    }

    /**
     * A melee hit with the attack damage attribute, as a left click on an entity does.
     */
    public void attack(Entity target) {
        this.attack(target, (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    /**
     * Unless Better Combat's attacks are disabled for this player, the hit counts in its combo.
     */
    public void attack(Entity target, float damage) {
        if (!CombatFlags.isAttackDisabled(this) && PlayerAttackHelper.getCurrentAttack(this, this.comboCount) != null) {
            this.comboCount++;
            Out.print(this.level().isClientSide ? "client" : "server", "bettercombat: " + this.gameProfile.getName() + " hits, combo " + this.comboCount);
        }
        this.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
        this.setLastHurtMob(target);
        target.hurt(this.damageSources().playerAttack(this), damage);
    }

    @Override
    public int getComboCount() {
        return this.comboCount;
    }

    @Override
    public void setComboCount(int comboCount) {
        this.comboCount = comboCount;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || this.abilities.invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    protected boolean hasGravity() {
        return super.hasGravity() && !this.abilities.flying;
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /**
     * A right click on the entity with the hand: NeoForge's interact event may take it over; the
     * stand-in's entities have no interaction of their own.
     */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
    }

    /**
     * Throws the stack from the player's eyes.
     */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return this.spawnAtLocation(stack, this.getEyeHeight() - 0.3F);
    }

    /**
     * Players hurt each other unless they are allies.
     */
    public boolean canHarmPlayer(Player other) {
        return !this.isAlliedTo(other);
    }
}
