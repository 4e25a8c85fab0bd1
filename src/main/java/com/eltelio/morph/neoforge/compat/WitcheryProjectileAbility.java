/*
 * Fires one or more projectile entities from the player when the ability is used, with the entity
 * type chosen by the projectile string. use() fans the shots out sideways around the player's
 * heading and hands each one its direction. create() builds the chosen entity: scythe, spear, one
 * of two Witchery arrows, or a vanilla arrow for any other value. The use counts as a success if
 * the level accepted at least one shot. Arrows and the spear are made unpickable, and arrowDamage,
 * when set, changes the base damage of the arrows alone.
 */
package com.eltelio.morph.neoforge.compat;

import dev.sterner.witchery.content.entity.HuntsmanSpearEntity;
import dev.sterner.witchery.content.entity.ScytheThrownEntity;
import dev.sterner.witchery.content.entity.SupernaturalArrowEntity;
import dev.sterner.witchery.content.entity.SuppressionArrowEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Fires real Witchery projectile entities from a full hooked active ability.
 */
public class WitcheryProjectileAbility extends BridgeAbility<WitcheryProjectileAbility> {
    /**
     * Matched in create; KIND_ARROW and any unlisted string both produce a vanilla arrow.
     */
    public static final String KIND_SCYTHE = "scythe";
    public static final String KIND_SPEAR = "spear";
    public static final String KIND_SUPERNATURAL_ARROW = "supernatural_arrow";
    public static final String KIND_SUPPRESSION_ARROW = "suppression_arrow";
    public static final String KIND_ARROW = "arrow";

    public String projectile;
    public Integer count;
    /** Lateral degrees between pellets. A count of one always fires exactly along the heading. */
    public Double spreadDegrees;
    public Double velocity;
    public Double inaccuracy;
    /**
     * When null, each arrow keeps its own base damage; the scythe and spear are never given this
     * value.
     */
    public Double arrowDamage;

    public WitcheryProjectileAbility() {
        this.type = "abilityWitcheryProjectile";
    }

    @Override
    public void addHooks() {
        if (cooldown == null) cooldown = 60;
        if (projectile == null) projectile = KIND_ARROW;
        if (count == null) count = 1;
        if (spreadDegrees == null) spreadDegrees = 10D;
        if (velocity == null) velocity = 1.6D;
        if (inaccuracy == null) inaccuracy = 1.0D;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return false;
        boolean fired = false;
        // A count of zero or below still fires a single shot.
        int shots = Math.max(1, count);
        for (int i = 0; i < shots; i++) {
            // Offsets are centred on the heading. Example: three shots at 10 degrees give -10, 0
            // and +10. Two shots give -5 and +5.
            float yawOffset = shots == 1 ? 0F : (float) ((i - (shots - 1D) / 2D) * spreadDegrees);
            Entity shot = create(level, player);
            if (shot == null) continue;
            // Keeps the player's pitch and turns only the yaw, so the fan spreads horizontally.
            Vec3 direction = Vec3.directionFromRotation(player.getXRot(), player.getYRot() + yawOffset);
            // The scythe has its motion set straight from the scaled direction, without the random
            // inaccuracy that shoot adds for other projectiles.
            if (shot instanceof ScytheThrownEntity) {
                shot.setDeltaMovement(direction.scale(velocity));
            } else if (shot instanceof Projectile projectileEntity) {
                projectileEntity.shoot(direction.x, direction.y, direction.z, velocity.floatValue(), inaccuracy.floatValue());
            }
            // One failed add does not fail the use as long as another shot was added.
            fired |= level.addFreshEntity(shot);
        }
        return fired;
    }

    private Entity create(ServerLevel level, ServerPlayer player) {
        return switch (projectile) {
            case KIND_SCYTHE -> new ScytheThrownEntity(level, player);
            case KIND_SPEAR -> {
                HuntsmanSpearEntity spear = new HuntsmanSpearEntity(level, player, spearStack());
                // Moved to just below eye height so the spear leaves from the player's face rather
                // than their feet.
                spear.setPos(player.getX(), player.getEyeY() - 0.1D, player.getZ());
                spear.pickup = AbstractArrow.Pickup.DISALLOWED;
                yield spear;
            }
            case KIND_SUPERNATURAL_ARROW -> configureArrow(new SupernaturalArrowEntity(level, player,
                    new ItemStack(Items.ARROW), new ItemStack(Items.CROSSBOW)));
            case KIND_SUPPRESSION_ARROW -> configureArrow(new SuppressionArrowEntity(level, player,
                    new ItemStack(Items.ARROW), new ItemStack(Items.CROSSBOW)));
            // Relies on addHooks having replaced a null projectile with KIND_ARROW before any use.
            default -> configureArrow(new Arrow(level, player, new ItemStack(Items.ARROW), new ItemStack(Items.BOW)));
        };
    }

    private AbstractArrow configureArrow(AbstractArrow arrow) {
        arrow.pickup = AbstractArrow.Pickup.DISALLOWED;
        if (arrowDamage != null) arrow.setBaseDamage(arrowDamage);
        return arrow;
    }

    private static ItemStack spearStack() {
        // An id that is not in the item registry resolves to air, in which case a trident stack is
        // used in place of the spear item.
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("witchery", "huntsman_spear"));
        return item == Items.AIR ? new ItemStack(Items.TRIDENT) : new ItemStack(item);
    }

    @Override
    public WitcheryProjectileAbility copy() {
        // Copies the shared fields through copyBridgeFieldsTo, then every projectile setting, so
        // the copy fires the same shots.
        WitcheryProjectileAbility ability = new WitcheryProjectileAbility();
        copyBridgeFieldsTo(ability);
        ability.type = this.type;
        ability.projectile = this.projectile;
        ability.count = this.count;
        ability.spreadDegrees = this.spreadDegrees;
        ability.velocity = this.velocity;
        ability.inaccuracy = this.inaccuracy;
        ability.arrowDamage = this.arrowDamage;
        return ability;
    }
}
