package com.eltelio.morph.api.mob.trait;

import com.eltelio.morph.platform.PlatformHelper;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * A passive trait of a morph, read from mob data by its {@code type}. Each player gets a copy
 * (see {@link #copy()}); the copy is attached to the player and the morph's entity, hooked when
 * the morph starts, ticked with the morph's strength (0 to 1) on both sides, and unhooked when
 * the morph ends.
 * <p>
 * Config fields are boxed and null means "use the default": subclasses fill their defaults in
 * {@link #addHooks()} before calling super. Runtime state is transient, so copies made by a Gson
 * round trip or by reflection start fresh.
 */
public abstract class Trait<T extends Trait<T>> {
    /**
     * The registered type id this instance was read under; several ids may share a class.
     */
    public String type;
    public Boolean hidden;
    /**
     * The type id of the trait this one upgrades. Upgrade traits stay off until the player has
     * unlocked trait upgrades.
     */
    public String upgradeFor;
    public Integer purchaseCost;

    public transient Player player;
    /**
     * The morph's entity on this side: the server's fake on the server, the rendered one on the
     * client. It may be replaced while attached.
     */
    public transient LivingEntity livingInstance;
    /**
     * The traits of the same morph state, this one included.
     */
    public transient List<Trait<?>> stateTraits;

    private transient boolean hooked;

    public void addHooks() {
        if (!this.hooked && this instanceof IEventBusRequired) {
            PlatformHelper.getInstance().registerDynamicListener(this);
        }
        this.hooked = true;
    }

    /**
     * Leaves {@link #player} set: subclasses undo their effects on it after calling super.
     */
    public void removeHooks() {
        if (this.hooked && this instanceof IEventBusRequired) {
            PlatformHelper.getInstance().unregisterDynamicListener(this);
        }
        this.hooked = false;
    }

    /**
     * Called every player tick on both sides while attached, possibly more than once per game
     * tick. Strength is 1 when the morph is fully applied.
     */
    public abstract void tick(float strength);

    /**
     * A fresh instance with the same config and no runtime state.
     */
    public abstract T copy();

    public boolean isHidden() {
        return Boolean.TRUE.equals(this.hidden);
    }

    public String getTranslationKeyRoot() {
        return "morph.trait." + this.type;
    }
}
