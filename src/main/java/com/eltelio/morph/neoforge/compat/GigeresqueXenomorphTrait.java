/*
 * Makes a morphed player act as a Gigeresque alien. Each tick at full strength it decides whether
 * the player crawls and resizes them, lifts them out of lava when lavaWalk is on, and drives the
 * shown alien's growth, crawl flag and aggression on the client. On the server it sends growth
 * through GigeresqueMorphs.sendGrowth and clears nearby aliens' targeting of the player. Two event
 * handlers, active only after a tick with strength of at least 1, stop aliens from picking the
 * player as a target and react to damage: pools when the player is hurt, and healing or a disarm
 * when the player lands a melee hit. Config fields start null and get defaults in addHooks;
 * transient fields hold per-session state.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.GrowthTrait;
import com.eltelio.morph.api.mob.trait.IEventBusRequired;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.neoforge.mixin.compat.gigeresque.GigeresqueAlienEntityAccessor;

import mods.cybercat.gigeresque.common.entity.AlienEntity;
import mods.cybercat.gigeresque.common.entity.helper.GigCommonMethods;
import mods.cybercat.gigeresque.common.entity.impl.classic.FacehuggerEntity;
import mods.cybercat.gigeresque.common.tags.GigTags;
import mods.cybercat.gigeresque.common.util.DamageSourceUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public class GigeresqueXenomorphTrait extends Trait<GigeresqueXenomorphTrait> implements IEventBusRequired {

    /**
     * Growth shown on the client alien when growthFromTrait is false, never below minFakeGrowth;
     * default 300.
     */
    public Double fakeGrowth;

    /**
     * When true, shown growth comes from a GrowthTrait in stateTraits, checked on the server every
     * 10 ticks, instead of fakeGrowth.
     */
    public Boolean growthFromTrait;

    /**
     * Lower bound on the shown growth in both modes.
     */
    public Double minFakeGrowth;

    /**
     * When true, aliens stop targeting the player unless the player was the last mob to hurt them.
     */
    public Boolean allegiance;

    /**
     * Blocks added on every side of the player's box when searching for aliens; default 32.
     */
    public Double allegianceRange;

    /**
     * "none" disables pools, "goo" spawns goo blood, and any other value spawns acid.
     */
    public String bloodType;

    /**
     * Both the number of pools and the width of the square they scatter over; 1 puts one pool at
     * the feet, and 0 or less disables pools.
     */
    public Integer acidDiameter;

    /**
     * Damage must be strictly greater than this to spill blood; default 8.
     */
    public Double bloodThreshold;

    public Boolean acidBlood;

    /**
     * Health restored per damaging melee hit; 0 or less disables it.
     */
    public Double healOnHit;

    /**
     * Chance per damaging melee hit to disarm the target, so 0.2 is one hit in five.
     */
    public Double disarmChance;

    public Boolean disarmPlayers;

    public Boolean ventCrawl;

    /**
     * When true, the shown alien's aggressive flag follows whether the player is sprinting.
     */
    public Boolean mirrorAggressive;

    public Boolean lavaWalk;

    /**
     * Strength from the latest tick, read by the event handlers, which get no strength of their
     * own.
     */
    public transient float lastStrength;
    /**
     * Tick count last handled, so repeated tick calls in one game tick do the work once; -1 lets
     * the first call run.
     */
    public transient int lastTick;
    /**
     * Growth value for the client display; -1 until set, and tickClientFake treats negatives as 0.
     */
    public transient float clientGrowth;
    /**
     * Last growth sent to the client; -1 makes the first value found count as a change.
     */
    public transient float lastSentGrowth;
    public transient boolean crawling;
    /**
     * Player height recorded while standing; -1 until recorded, and roomToStand then uses 1.9.
     */
    public transient float standHeight;

    public GigeresqueXenomorphTrait() {
        this.lastStrength = 0.0F;
        this.lastTick = -1;
        this.clientGrowth = -1.0F;
        this.lastSentGrowth = -1.0F;
        this.standHeight = -1.0F;
        this.type = "traitXenomorph";
    }

    /**
     * Fills only null settings, so loaded values stay, then resets per-session state before the
     * base hooks.
     */
    @Override
    public void addHooks() {
        if (this.fakeGrowth == null) {
            this.fakeGrowth = 300.0D;
        }

        if (this.growthFromTrait == null) {
            this.growthFromTrait = false;
        }

        if (this.minFakeGrowth == null) {
            this.minFakeGrowth = 0.0D;
        }

        if (this.allegiance == null) {
            this.allegiance = true;
        }

        if (this.allegianceRange == null) {
            this.allegianceRange = 32.0D;
        }

        if (this.bloodType == null) {
            this.bloodType = "acid";
        }

        if (this.acidDiameter == null) {
            this.acidDiameter = 3;
        }

        if (this.bloodThreshold == null) {
            this.bloodThreshold = 8.0D;
        }

        if (this.acidBlood == null) {
            this.acidBlood = true;
        }

        if (this.healOnHit == null) {
            this.healOnHit = 1.0833D;
        }

        if (this.disarmChance == null) {
            this.disarmChance = 0.2D;
        }

        if (this.disarmPlayers == null) {
            this.disarmPlayers = true;
        }

        if (this.ventCrawl == null) {
            this.ventCrawl = true;
        }

        if (this.mirrorAggressive == null) {
            this.mirrorAggressive = true;
        }

        if (this.lavaWalk == null) {
            this.lavaWalk = false;
        }

        this.crawling = false;
        this.clientGrowth = -1.0F;
        this.lastSentGrowth = -1.0F;
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        // A trait removed mid-crawl resets the alien flag and the player's size; the player check
        // comes first because applyCrawl calls refreshDimensions.
        if (this.crawling && this.player != null) {
            this.crawling = false;
            this.applyCrawl();
        }

        super.removeHooks();
    }

    @Override
    public void tick(float strength) {
        this.lastStrength = strength;
        // The tickCount guard keeps crawl and lava handling to once per game tick.
        if (this.player != null && this.player.tickCount != this.lastTick) {
            this.lastTick = this.player.tickCount;
            // Crawling is only decided once fully morphed, at strength 1 or more.
            if (strength >= 1.0F) {
                boolean nextCrawl = this.computeCrawl();
                if (nextCrawl != this.crawling) {
                    this.crawling = nextCrawl;
                    this.applyCrawl();
                } else if (!this.crawling) {
                    this.standHeight = this.player.getBbHeight();
                }
            }

            // Raising vertical motion to at least 0.12 floats the player up through lava; holding
            // sneak lets them sink, and fall distance is cleared.
            if (this.lavaWalk && strength >= 1.0F && this.player.isInLava() && !this.player.isShiftKeyDown()) {
                Vec3 motion = this.player.getDeltaMovement();
                this.player.setDeltaMovement(motion.x, Math.max(motion.y, 0.12D), motion.z);
                this.player.fallDistance = 0.0F;
            }

            if (this.player.level().isClientSide) {
                this.tickClientFake();
            } else {
                if (!(this.player instanceof ServerPlayer serverPlayer)) {
                    return;
                }

                if (strength < 1.0F) {
                    return;
                }

                // Runs every 10 ticks; a value is sent when it changes, and again every 100 ticks
                // even if unchanged.
                if (this.growthFromTrait && this.player.tickCount % 10 == 0) {
                    GrowthTrait growthTrait = this.findGrowth();
                    if (growthTrait != null) {
                        float growth = (float)growthTrait.getGrowth();
                        if (growth != this.lastSentGrowth || this.player.tickCount % 100 == 0) {
                            this.lastSentGrowth = growth;
                            GigeresqueMorphs.sendGrowth(serverPlayer, growth);
                        }
                    }
                }

                // Every 20 ticks; aliens the player last hurt are skipped so they can still fight
                // back.
                if (this.allegiance && this.player.tickCount % 20 == 0) {
                    AABB box = this.player.getBoundingBox().inflate(this.allegianceRange);
                    for (Mob mob : this.player.level().getEntitiesOfClass(Mob.class, box, m -> m.getType().is(GigTags.GIG_ALIENS))) {
                        if (mob.getLastHurtByMob() == this.player) {
                            continue;
                        }
                        if (mob.getTarget() == this.player) {
                            mob.setTarget(null);
                        }
                        // Brain-driven aliens keep their target in memory as well, so that memory
                        // is erased too.
                        if (mob.getBrain().hasMemoryValue(MemoryModuleType.ATTACK_TARGET)
                                && mob.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).filter(t -> t == this.player).isPresent()) {
                            mob.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first GrowthTrait in stateTraits, or null if the list is null or holds none.
     */
    private GrowthTrait findGrowth() {
        if (this.stateTraits == null) {
            return null;
        }

        for (Trait<?> t : this.stateTraits) {
            if (t instanceof GrowthTrait growthTrait) {
                return growthTrait;
            }
        }

        return null;
    }

    /**
     * Client-side view update; does nothing unless the morph's entity is an AlienEntity. Example:
     * growthFromTrait true, clientGrowth -1, minFakeGrowth 0 gives max(0, max(0, -1)) = 0; with it
     * false and fakeGrowth 300 the result is 300.
     */
    private void tickClientFake() {
        if (!(this.livingInstance instanceof AlienEntity alien)) {
            return;
        }

        float growth;
        if (this.growthFromTrait) {
            growth = Math.max(this.minFakeGrowth.floatValue(), Math.max(0.0F, this.clientGrowth));
        } else {
            growth = Math.max(this.minFakeGrowth.floatValue(), this.fakeGrowth.floatValue());
        }

        if (alien.getGrowth() != growth) {
            alien.setGrowth(growth);
        }

        // A facehugger morph is always shown as fertile.
        if (alien instanceof FacehuggerEntity hugger && hugger.isInfertile()) {
            hugger.setIsInfertile(false);
        }

        if (this.mirrorAggressive) {
            alien.setAggressive(this.player.isSprinting());
        }

        // The crawl flag is written straight to entity data only when the alien's crawling manager
        // disagrees with this trait.
        if (alien.crawlingManager != null && alien.crawlingManager.isCrawling() != this.crawling) {
            alien.getEntityData().set(GigeresqueAlienEntityAccessor.morph$getIsCrawling(), this.crawling);
        }
    }

    /**
     * No crawling while riding, swimming, flying or with ventCrawl off. While sneaking, an active
     * crawl holds; a new one starts when the block above the feet blocks motion, or when the block
     * ahead is open at foot level but solid one block up, a one-high gap. Without sneak, a crawl
     * ends once there is room to stand.
     */
    private boolean computeCrawl() {
        if (!this.ventCrawl || this.player.isPassenger() || this.player.isSwimming() || this.player.getAbilities().flying) {
            return false;
        }

        Level level = this.player.level();
        BlockPos feet = this.player.blockPosition();
        if (this.player.isShiftKeyDown()) {
            if (this.crawling) {
                return true;
            }

            BlockPos ahead = feet.relative(this.player.getDirection());
            return blocks(level, feet.above()) || blocks(level, ahead.above()) && !blocks(level, ahead);
        }

        return this.crawling && !this.roomToStand();
    }

    /**
     * Builds a box from the player's current bottom up to the standing height and shrinks it by
     * 0.0001 on each side, so blocks that only touch its faces don't count as collisions.
     */
    private boolean roomToStand() {
        float height = this.standHeight > 0.0F ? this.standHeight : 1.9F;
        AABB box = this.player.getBoundingBox();
        AABB standing = new AABB(box.minX, box.minY, box.minZ, box.maxX, box.minY + height, box.maxZ).deflate(1.0E-4D);
        return this.player.level().noCollision(this.player, standing);
    }

    private static boolean blocks(Level level, BlockPos pos) {
        return level.getBlockState(pos).blocksMotion();
    }

    /**
     * Copies the crawl state to the alien if there is one, then has the player recompute their
     * size.
     */
    private void applyCrawl() {
        if (this.livingInstance instanceof AlienEntity alien) {
            alien.getEntityData().set(GigeresqueAlienEntityAccessor.morph$getIsCrawling(), this.crawling);
        }

        this.player.refreshDimensions();
    }

    /**
     * Cancels, on the server only, an alien's switch to the player as a target, unless the player
     * last hurt that alien.
     */
    @SubscribeEvent
    public void onChangeTarget(LivingChangeTargetEvent event) {
        if (this.lastStrength < 1.0F) {
            return;
        }

        if (this.allegiance && this.player != null && event.getNewAboutToBeSetTarget() == this.player) {
            LivingEntity mob = event.getEntity();
            if (!mob.level().isClientSide && mob.getType().is(GigTags.GIG_ALIENS) && mob.getLastHurtByMob() != this.player) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * If the player was hurt, blood spills using the final damage. If the player hurt something
     * directly in melee, with the player as both the source and the direct entity, so not by
     * projectile, and the damage was above 0, the player heals and may disarm it.
     */
    @SubscribeEvent
    public void onDamagePost(LivingDamageEvent.Post event) {
        if (this.lastStrength < 1.0F) {
            return;
        }

        if (this.player == null || this.player.level().isClientSide) {
            return;
        }

        if (event.getEntity() == this.player) {
            this.spillBlood(event.getSource(), event.getNewDamage());
        } else {
            DamageSource source = event.getSource();
            if (source.getEntity() == this.player && source.getDirectEntity() == this.player && event.getNewDamage() > 0.0F) {
                if (this.healOnHit > 0.0D) {
                    this.player.heal(this.healOnHit.floatValue());
                }

                if (this.disarmChance > 0.0D && this.player.getRandom().nextDouble() < this.disarmChance) {
                    this.disarm(event.getEntity());
                }
            }
        }
    }

    /**
     * Example: diameter 3 gives radius 1, so three pools land at x and z offsets from -1 to 1.
     * Diameter 4 also gives radius 1, so nextInt(4) - 1 spans -1 to 2. Random offsets can repeat.
     */
    private void spillBlood(DamageSource source, float amount) {
        if ("none".equals(this.bloodType) || !this.acidBlood || this.acidDiameter <= 0 || amount <= this.bloodThreshold) {
            return;
        }

        // Kill commands and damage that the Gigeresque helper rates as non-puncturing spill
        // nothing.
        if (source.is(DamageTypes.GENERIC_KILL) || DamageSourceUtils.isDamageSourceNotPuncturing(source, this.player.damageSources())) {
            return;
        }

        // No pools when the mobGriefing game rule is off.
        if (!this.player.level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
            return;
        }

        boolean goo = "goo".equals(this.bloodType);
        BlockPos pos = this.player.blockPosition();
        if (this.acidDiameter == 1) {
            this.spawnPool(goo, pos, 0, 0);
        } else {
            int radius = (this.acidDiameter - 1) / 2;
            for (int i = 0; i < this.acidDiameter; i++) {
                int x = this.player.getRandom().nextInt(this.acidDiameter) - radius;
                int z = this.player.getRandom().nextInt(this.acidDiameter) - radius;
                this.spawnPool(goo, pos, x, z);
            }
        }
    }

    private void spawnPool(boolean goo, BlockPos pos, int x, int z) {
        if (goo) {
            GigCommonMethods.generateGooBlood(this.player, pos, x, z);
        } else {
            GigCommonMethods.generateAcidPool(this.player, pos, x, z);
        }
    }

    /**
     * Players can only be disarmed when disarmPlayers is on and they are not in creative mode. A
     * mob drops a copy of its main-hand item a little below eye height before the slot is cleared.
     * The sound plays only when something was dropped.
     */
    private void disarm(LivingEntity target) {
        if (target instanceof Player victim) {
            if (!this.disarmPlayers || victim.isCreative()) {
                return;
            }

            ItemStack held = victim.getInventory().getSelected();
            if (held.isEmpty()) {
                return;
            }

            victim.drop(held, false);
            victim.getInventory().setItem(victim.getInventory().selected, ItemStack.EMPTY);
        } else if (target instanceof Mob mob) {
            ItemStack held = mob.getMainHandItem();
            if (held.isEmpty()) {
                return;
            }

            mob.spawnAtLocation(held.copy(), mob.getEyeHeight() - 0.3F);
            mob.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        } else {
            return;
        }

        target.playSound(SoundEvents.ITEM_FRAME_REMOVE_ITEM, 1.0F, 1.0F);
    }

    /**
     * Copying is handed to GigeresqueMorphs.copy.
     */
    @Override
    public GigeresqueXenomorphTrait copy() {
        return GigeresqueMorphs.copy(this);
    }
}
