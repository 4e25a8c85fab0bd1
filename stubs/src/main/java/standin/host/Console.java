// Stand-in host (not NeoForge's code): the console, what the player at the keyboard does, one
// line at a time. Each command prints its result in plain words.
package standin.host;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class Console {
    private final Host host;
    private boolean stopped;

    public Console(Host host) {
        this.host = host;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * Runs one console line.
     */
    public void run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        synchronized (this.host) {
            try {
                this.dispatch(line);
            } catch (RuntimeException e) {
                Out.print("host", "Error: " + e);
            }
        }
    }

    private void dispatch(String line) {
        ServerPlayer player = this.host.player();
        if (line.startsWith("/")) {
            this.host.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            return;
        }
        String[] args = line.split("\\s+");
        switch (args[0]) {
            case "spawn" -> this.spawn(args);
            case "attack" -> this.attack(args);
            case "give" -> {
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(args[1])), args.length > 2 ? Integer.parseInt(args[2]) : 1);
                Out.print("host", player.getInventory().add(stack) ? "Gave " + stack : "No room for " + stack);
            }
            case "tp" -> {
                player.teleportTo(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
                // The client copy is moved at once here, whereas in the game the client moves only
                // when the server's position packet reaches it.
                this.host.localPlayer().moveTo(player.getX(), player.getY(), player.getZ());
                Out.print("host", String.format(Locale.ROOT, "Teleported to (%.2f, %.2f, %.2f)", player.getX(), player.getY(), player.getZ()));
            }
            case "look" -> {
                for (Player side : List.of(player, this.host.localPlayer())) {
                    // Both the server and the client copies are turned directly here, whereas in
                    // the game the client turns its own player and sends the turn to the server.
                    side.setYRot(Float.parseFloat(args[1]));
                    side.setXRot(Float.parseFloat(args[2]));
                    side.yHeadRot = side.getYRot();
                    side.yBodyRot = side.getYRot();
                }
                Out.print("host", String.format(Locale.ROOT, "Looking at yaw %.1f, pitch %.1f", player.getYRot(), player.getXRot()));
            }
            case "tick" -> {
                int count = args.length > 1 ? Integer.parseInt(args[1]) : 1;
                // The ticks run back to back with no wait here, whereas the game spaces its ticks
                // 50 milliseconds apart, so only game time advances by the count.
                for (int i = 0; i < count; i++) {
                    this.host.tick();
                }
                Out.print("host", "Ticked " + count + " (game time " + this.host.server.overworld().getGameTime() + ")");
            }
            case "status" -> this.status();
            case "key" -> this.key(args);
            case "hud" -> {
                if (Host.GUI_LAYERS.getLayers().isEmpty()) {
                    Out.print("host", "No GUI layer is registered");
                } else {
                    this.host.drawGui();
                    this.host.renderLevel();
                }
            }
            case "reload" -> {
                this.host.server.reloadResources();
                Out.print("host", "Reloaded data packs");
            }
            case "stop" -> {
                this.host.stop();
                this.stopped = true;
            }
            default -> Out.print("host", "Unknown console command: " + args[0]
                    + " (try /<command>, spawn, attack, give, tp, look, key, tick, status, hud, reload, stop)");
        }
    }

    /**
     * key <slot> press|release: the slot-th key mapping the mods registered, in their order.
     */
    private void key(String[] args) {
        List<KeyMapping> mappings = Host.KEY_MAPPINGS.getMappings();
        int slot = Integer.parseInt(args[1]);
        if (slot < 1 || slot > mappings.size()) {
            Out.print("host", "No key " + slot + " (" + mappings.size() + " registered)");
            return;
        }
        boolean down = switch (args[2]) {
            case "press" -> true;
            case "release" -> false;
            default -> throw new IllegalArgumentException("key <slot> press|release");
        };
        String name = mappings.get(slot - 1).getName();
        this.host.setKey(name, down);
        Out.print("host", (down ? "Pressed" : "Released") + " key " + slot + " (" + name + ")");
    }

    private void spawn(String[] args) {
        ServerPlayer player = this.host.player();
        ResourceLocation id = ResourceLocation.tryParse(args[1]);
        EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
        Entity entity = type == null ? null : type.create(player.level());
        if (entity == null) {
            Out.print("host", "Cannot spawn " + args[1]);
            return;
        }
        Vec3 pos = args.length >= 5
                ? new Vec3(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]))
                : player.position().add(player.getLookAngle().multiply(1.0, 0.0, 1.0).normalize().scale(3.0));
        entity.moveTo(pos.x, pos.y, pos.z, 0.0F, 0.0F);
        if (player.level().addFreshEntity(entity)) {
            Out.print("host", String.format(Locale.ROOT, "Spawned %s as entity %d at (%.2f, %.2f, %.2f)", id, entity.getId(), pos.x, pos.y, pos.z));
        } else {
            Out.print("host", "The level refused " + id);
        }
    }

    private void attack(String[] args) {
        ServerPlayer player = this.host.player();
        Entity target = player.level().getEntity(Integer.parseInt(args[1]));
        if (target == null) {
            Out.print("host", "No entity " + args[1]);
            return;
        }
        // the client swings the arm as it sends the attack
        this.host.localPlayer().swing(InteractionHand.MAIN_HAND);
        if (args.length > 2) {
            player.attack(target, Float.parseFloat(args[2]));
        } else {
            player.attack(target);
        }
        if (target instanceof LivingEntity living) {
            Out.print("host", String.format(Locale.ROOT, "%s %d: %s, health %.1f/%.1f", BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()), target.getId(),
                    living.isAlive() ? "alive" : "dead", living.getHealth(), living.getMaxHealth()));
        } else {
            Out.print("host", "Hit " + target);
        }
    }

    private void status() {
        ServerPlayer player = this.host.player();
        Out.print("host", String.format(Locale.ROOT, "Player %s at (%.2f, %.2f, %.2f) yaw %.1f pitch %.1f, health %.1f/%.1f, size %.2fx%.2f",
                player.getGameProfile().getName(), player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot(),
                player.getHealth(), player.getMaxHealth(), player.getBbWidth(), player.getBbHeight()));
        for (MobEffectInstance effect : player.getActiveEffects()) {
            Out.print("host", "Effect " + effect);
        }
        for (int slot = 0; slot < player.getInventory().items.size(); slot++) {
            if (!player.getInventory().getItem(slot).isEmpty()) {
                Out.print("host", "Slot " + slot + ": " + player.getInventory().getItem(slot));
            }
        }
        ModProbe.morphStatus(player).forEach(line -> Out.print("host", line));
    }
}
