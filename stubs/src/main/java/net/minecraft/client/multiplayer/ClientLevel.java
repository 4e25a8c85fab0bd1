// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import standin.host.Out;

/**
 * The client's copy of the level: the entities the server told it about.
 */
public class ClientLevel extends Level {
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /**
     * Entities reach the client level from the server, so no join event is posted here.
     */
    public void addEntity(Entity entity) {
        super.addFreshEntity(entity);
        if (entity instanceof AbstractClientPlayer player && !this.players.contains(player)) {
            this.players.add(player);
        }
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        return false;
    }

    public void removeEntity(int id) {
        Entity entity = this.getEntity(id);
        if (entity != null) {
            this.players.remove(entity);
            super.removeEntity(entity);
        }
    }

    @Override
    public List<AbstractClientPlayer> players() {
        return List.copyOf(this.players);
    }

    public Iterable<Entity> entitiesForRendering() {
        return this.getAllEntities();
    }

    public void tick() {
        this.advanceTime();
        this.tickEntities();
    }

    /**
     * Plays only for the client's own player, as the game does: other players hear the server's
     * copy of the sound.
     */
    @Override
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except == Minecraft.getInstance().player) {
            this.playLocalSound(x, y, z, sound, source, volume, pitch);
        }
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Out.print("client", String.format(Locale.ROOT, "sound %s at (%.2f, %.2f, %.2f) %s volume %.2f pitch %.2f", sound.getLocation(), x, y, z,
                source.name().toLowerCase(Locale.ROOT), volume, pitch));
    }

    /**
     * The particle engine is not rebuilt: a particle asked for is printed.
     */
    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Out.print("client", String.format(Locale.ROOT, "particle %s at (%.2f, %.2f, %.2f)", BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()), x, y, z));
    }
}
