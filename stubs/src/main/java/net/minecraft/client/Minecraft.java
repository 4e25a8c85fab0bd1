// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

/**
 * The client: its level and player (null when not in a world), and its main-thread work queue.
 * Rendering is not rebuilt: what would be drawn is printed.
 */
public class Minecraft {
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
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private DeltaTracker timer = DeltaTracker.of(1.0F);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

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

    @Nullable
    public Entity getCameraEntity() {
        return this.player;
    }

    public void execute(Runnable task) {
        synchronized (this.tasks) {
            this.tasks.add(task);
        }
    }

    public void runAllTasks() {
        while (true) {
            Runnable task;
            synchronized (this.tasks) {
                task = this.tasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    /**
     * One client tick: queued work, then the level and its entities.
     */
    public void tick() {
        this.runAllTasks();
        if (this.level != null) {
            this.level.tick();
        }
    }
}
