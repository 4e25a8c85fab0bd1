// Stand-in for Mutant Monsters (not its code): a wave running along the ground from a slam. A
// player's waves go out one a tick; each hurts the living entities standing on its block and
// throws them up.
package fuzs.mutantmonsters.world.level;

import fuzs.mutantmonsters.init.ModRegistry;
import fuzs.puzzleslib.api.entity.v1.DamageSourcesHelper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class SeismicWave {
    private static final Map<UUID, Deque<SeismicWave>> WAVES = new HashMap<>();
    private final BlockPos pos;

    public SeismicWave(BlockPos pos) {
        this.pos = pos;
    }

    /**
     * Adds a wave for each block of the line from start to end, on the ground near y.
     */
    public static void createWaves(Level level, List<SeismicWave> waves, int startX, int startZ, int endX, int endZ, int y) {
        int steps = Math.max(Math.abs(endX - startX), Math.abs(endZ - startZ));
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = new BlockPos(startX + Math.round((endX - startX) * (float) i / Math.max(1, steps)), y,
                    startZ + Math.round((endZ - startZ) * (float) i / Math.max(1, steps)));
            for (int up = 0; up < 2 && level.getBlockState(pos).blocksMotion(); up++) {
                pos = pos.above();
            }
            for (int down = 0; down < 2 && !level.getBlockState(pos.below()).blocksMotion(); down++) {
                pos = pos.below();
            }
            waves.add(new SeismicWave(pos));
        }
    }

    public static void addAll(Player player, List<SeismicWave> waves) {
        WAVES.computeIfAbsent(player.getUUID(), uuid -> new ArrayDeque<>()).addAll(waves);
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        Deque<SeismicWave> waves = player.level().isClientSide ? null : WAVES.get(player.getUUID());
        if (waves != null) {
            waves.remove().affect(player);
            if (waves.isEmpty()) {
                WAVES.remove(player.getUUID());
            }
        }
    }

    private void affect(Player player) {
        for (LivingEntity entity : player.level().getEntitiesOfClass(LivingEntity.class, new AABB(this.pos), entity -> entity != player)) {
            entity.hurt(DamageSourcesHelper.source(player.level(), ModRegistry.PLAYER_SEISMIC_WAVE_DAMAGE_TYPE, player), 6.0F);
            entity.setDeltaMovement(entity.getDeltaMovement().add(0.0, 0.4, 0.0));
            entity.hurtMarked = true;
        }
    }
}
