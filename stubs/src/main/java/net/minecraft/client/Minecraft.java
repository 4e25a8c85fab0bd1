// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client;

import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.bettercombat.api.CombatFlags;
import net.bettercombat.logic.PlayerAttackHelper;
import net.bettercombat.logic.WeaponSwing;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.entity.Entity;

/**
 * The client: its level and player (null when not in a world), and its main-thread work queue.
 * Rendering is not rebuilt: what would be drawn is printed. With what Better Combat adds to it:
 * the swing of the held weapon that a left click starts, and its attack input state.
 */
public class Minecraft extends BlockableEventLoop {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Object screen;
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window();
    private DeltaTracker timer = DeltaTracker.of(1.0F);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    @Nullable
    private WeaponSwing ongoingSwing;
    private boolean isHoldingAttackInput;
    private boolean isHarvesting;
    @Nullable
    private List<Entity> targetsInReach;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return this.window;
    }

    public RenderBuffers renderBuffers() {
        return this.renderBuffers;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return this.entityRenderDispatcher;
    }

    public DeltaTracker getTimer() {
        return this.timer;
    }

    public void setTimer(DeltaTracker timer) {
        this.timer = timer;
    }

    /** The connection to the server, while in a world: it knows the players there. */
    @Nullable
    public ClientPacketListener getConnection() {
        return this.level == null ? null : new ClientPacketListener(this.level);
    }

    @Nullable
    public Entity getCameraEntity() {
        return this.player;
    }

    /**
     * A left click: Better Combat starts a swing, unless its attacks are disabled for the player
     * or a swing is going on.
     */
    public void startAttack() {
        if (this.player != null && this.ongoingSwing == null && !CombatFlags.isAttackDisabled(this.player)
                && PlayerAttackHelper.getCurrentAttack(this.player, this.player.getComboCount()) != null) {
            this.ongoingSwing = new WeaponSwing();
            this.player.playAttackAnimation();
            this.player.playAttackParticles();
        }
    }

    private void cancelWeaponSwing() {
        this.ongoingSwing = null;
    }

    /**
     * One client tick: queued work, the swing going on, then the level and its entities.
     */
    public void tick() {
        this.runAllTasks();
        if (this.ongoingSwing != null && --this.ongoingSwing.ticksLeft <= 0) {
            this.ongoingSwing = null;
        }
        if (this.level != null) {
            this.level.tick();
        }
    }
}
