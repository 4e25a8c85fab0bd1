/*
 * Lets the player grab blocks out of the world and throw them back as ThrowableBlock projectiles.
 * use first throws at a looked-at entity if a block is held; otherwise it grabs a block if there
 * is room, and otherwise throws along the look. Held block state ids sit in a first-in, first-out
 * list whose first four entries are sent to the client after each change and every 100 ticks while
 * holding. removeHooks can drop held blocks as items, then empties the list and syncs.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.neoforge.mixin.compat.mutantmonsters.MutantMonstersThrowableBlockAccessor;

import fuzs.mutantmonsters.init.ModRegistry;
import fuzs.mutantmonsters.world.entity.mutant.MutantEnderman;
import fuzs.mutantmonsters.world.entity.projectile.ThrowableBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The Block ability: grabs the targeted block (removing it from the world) and
 * holds up to four of them; a later cast throws a held block at the looked-at
 * entity or in the look direction. Held blocks are synced to the client. On
 * demorph the held blocks drop as items, unless disabled or doEntityDrops is off.
 */
public class MutantMonstersEndermanBlockAbility extends MutantMonstersAbility<MutantMonstersEndermanBlockAbility>
{
    public Integer maxHeld;
    public Double grabRange;
    public Double targetRange;
    public Double throwVelocity;
    public Boolean dropOnDemorph;

    /**
     * Block state ids in grab order; throws take index 0, so the oldest block leaves first. This
     * list is not kept when the ability is saved.
     */
    private final transient List<Integer> held = new ArrayList<>();
    /**
     * Set by serverTick to ask for a resync; any sync clears it.
     */
    private transient boolean dirty;

    public MutantMonstersEndermanBlockAbility()
    {
        this.type = "abilityMutantMonstersEndermanBlock";
    }

    @Override
    public void addHooks()
    {
        if (this.cooldown == null) this.cooldown = 8; // 0.4s
        if (this.maxHeld == null) this.maxHeld = 4;
        if (this.grabRange == null) this.grabRange = 6.0;
        if (this.targetRange == null) this.targetRange = 32.0;
        if (this.throwVelocity == null) this.throwVelocity = 1.4;
        if (this.dropOnDemorph == null) this.dropOnDemorph = true;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player)
    {
        if (!(player.level() instanceof ServerLevel level)) return false;
        LivingEntity target = getLookTarget(player, this.targetRange, 1.0D);
        // An entity in sight takes priority: a held block is thrown at it before any new grab.
        if (target != null && !this.held.isEmpty()) return throwBlock(player, level, target);
        // Capacity is capped at 4 whatever maxHeld says, matching the four slots syncHeld sends;
        // maxHeld 6 still stops at 4.
        if (this.held.size() < Math.min(4, this.maxHeld) && tryGrab(player, level)) return true;
        if (!this.held.isEmpty()) return throwBlock(player, level, null);
        return false;
    }

    /**
     * Grabs the targeted block: removes it from the world, plays the break
     * effects and stores its state.
     */
    private boolean tryGrab(ServerPlayer player, ServerLevel level)
    {
        // No block is grabbed while the mobGriefing game rule is off; use then falls back to
        // throwing a held block, if any.
        if (!level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) return false;
        HitResult hit = player.pick(this.grabRange, 1.0F, false);
        if (hit.getType() != HitResult.Type.BLOCK) return false;
        BlockPos pos = ((BlockHitResult) hit).getBlockPos();
        BlockState state = level.getBlockState(pos);
        // Respects the player's permissions at that position and any block restrictions of the
        // current game mode.
        if (!(player.mayInteract(level, pos)) || player.blockActionRestricted(level, pos, player.gameMode.getGameModeForPlayer())) return false;
        if (!MutantEnderman.canBlockBeHeld(level, pos, state, ModRegistry.ENDERSOUL_HAND_HOLDABLE_IMMUNE_BLOCK_TAG)) return false;
        if (state.getDestroySpeed(level, pos) < 0.0F) return false; // unbreakable blocks

        // Nothing is stored unless the block was actually removed.
        if (!level.removeBlock(pos, false)) return false;
        SoundType sound = state.getSoundType();
        level.playSound(null, pos, sound.getBreakSound(), SoundSource.BLOCKS, (sound.getVolume() + 1.0F) / 2.0F, sound.getPitch() * 0.8F);
        level.levelEvent(2001, pos, Block.getId(state));

        // The id is taken from the state read before removal, so the original block and its
        // properties are kept.
        this.held.add(Block.getId(state));
        // -1 leaves out the arm field, so a grab sends only the held list.
        syncHeld(player, -1);
        return true;
    }

    private boolean throwBlock(ServerPlayer player, ServerLevel level, @javax.annotation.Nullable LivingEntity target)
    {
        // Callers call this only when the list is non-empty.
        int stateId = this.held.remove(0);
        BlockState state = Block.stateById(stateId);
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // The spawn point is 1.5 blocks ahead of the eyes and 0.4 up, and the constructor gets y -
        // 0.5 of that.
        Vec3 spawn = eye.add(look.scale(1.5)).add(0.0, 0.4, 0.0);
        ThrowableBlock projectile = new ThrowableBlock(spawn.x, spawn.y - 0.5, spawn.z, player);
        ((MutantMonstersThrowableBlockAccessor) projectile).morph$setBlockState(state);
        projectile.setYRot(player.getYRot());
        projectile.setXRot(player.getXRot());
        if (target != null)
        {
            double dx = target.getX() - projectile.getX();
            // Aims at one third of the target's height and raises dy by 10% of the horizontal
            // distance to allow for drop; 10 blocks away adds 1.0.
            double dy = target.getY(0.33D) - projectile.getY();
            double dz = target.getZ() - projectile.getZ();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            projectile.shoot(dx, dy + horizontal * 0.1D, dz, this.throwVelocity.floatValue(), 1.0F);
        }
        else projectile.shoot(look.x, look.y, look.z, this.throwVelocity.floatValue(), 1.0F);
        level.addFreshEntity(projectile);
        animate(player, "THROW_ANIMATION", 14);
        // arm is the number of blocks left after this throw (3 held → 2), clamped to 3 in
        // syncHeld.
        syncHeld(player, this.held.size());
        return true;
    }

    private void syncHeld(ServerPlayer player, int arm)
    {
        // Always four slots; unused slots stay 0.
        int[] states = new int[4];
        for (int i = 0; i < Math.min(4, this.held.size()); i++) states[i] = this.held.get(i);
        CompoundTag state = new CompoundTag();
        state.putIntArray("held", states);
        if (arm >= 0) state.putInt("arm", Math.min(3, arm));
        MutantMonstersSupport.sendState(player, state);
        this.dirty = false;
    }

    @Override
    protected void serverTick(ServerPlayer player)
    {
        // While blocks are held, a full resync is forced every 100 ticks.
        if (!this.held.isEmpty() && player.tickCount % 100 == 0) this.dirty = true;
        if (this.dirty) syncHeld(player, -1);
    }

    @Override
    public void removeHooks()
    {
        if (this.player instanceof ServerPlayer serverPlayer && !this.held.isEmpty())
        {
            // Held blocks become items only when dropOnDemorph is on and the doEntityDrops game
            // rule allows it; in every other case they are simply cleared.
            if (this.dropOnDemorph && serverPlayer.level().getGameRules().getBoolean(GameRules.RULE_DOENTITYDROPS))
            {
                for (int stateId : this.held)
                {
                    BlockState state = Block.stateById(stateId);
                    // Air states give no item.
                    if (!state.isAir()) serverPlayer.spawnAtLocation(new ItemStack(state.getBlock()));
                }
            }
            this.held.clear();
            // Sends an all-zero held array so the client shows nothing held.
            syncHeld(serverPlayer, -1);
        }
        super.removeHooks();
    }
}
