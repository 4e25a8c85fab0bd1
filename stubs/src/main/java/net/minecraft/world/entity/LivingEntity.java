// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;
    public int hurtTime;
    public int deathTime;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    protected boolean dead;
    protected float lastHurt;
    @Nullable
    private LivingEntity lastHurtByMob;
    @Nullable
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private ItemStack useItem = ItemStack.EMPTY;
    @Nullable
    private Collection<net.minecraft.world.entity.item.ItemEntity> capturedDrops;
    private final Brain brain = new Brain();
    private float speed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Only max health and attack damage exist here, both taken from the type; Minecraft builds
        // the map from the type's default attributes, with armor, speed and more.
        this.attributes = new AttributeMap(Map.of(Attributes.MAX_HEALTH, type.maxHealth, Attributes.ATTACK_DAMAGE, type.attackDamage));
        this.health = this.getMaxHealth();
    }

    // ---- health ----

    public float getHealth() {
        return this.health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, this.getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) this.getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        // Unlike NeoForge, no LivingHealEvent is posted, so listeners cannot change or stop the
        // healing.
        if (this.health > 0.0F && amount > 0.0F) {
            this.setHealth(this.health + amount);
        }
    }

    public boolean isDeadOrDying() {
        return this.health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.health > 0.0F;
    }

    public boolean isBaby() {
        return false;
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return this.lastHurtByMob;
    }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
    }

    @Nullable
    public LivingEntity getLastHurtMob() {
        return this.lastHurtMob;
    }

    public int getLastHurtMobTimestamp() {
        return this.lastHurtMobTimestamp;
    }

    /**
     * The entity this one last attacked, and when (its tick count then).
     */
    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) {
            this.lastHurtMob = living;
        }
        this.lastHurtMobTimestamp = this.tickCount;
    }

    /**
     * Posts LivingIncomingDamageEvent (which may cancel or change the amount), keeps the hurt
     * cooldown, applies Resistance, lowers health, posts LivingDamageEvent.Post, and dies at 0.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source) || this.level().isClientSide || this.isDeadOrDying()) {
            return false;
        }
        if (source.is(DamageTypeTags.IS_FIRE) && this.hasEffect(MobEffects.FIRE_RESISTANCE)) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        amount = incoming.getAmount();
        if (this.invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
            if (amount <= this.lastHurt) {
                return false;
            }
            float extra = amount - this.lastHurt;
            this.lastHurt = amount;
            amount = extra;
        } else {
            this.lastHurt = amount;
            this.invulnerableTime = 20;
            this.hurtTime = 10;
        }
        // Resistance gives way to the bypasses_invulnerability tag here, while Minecraft checks
        // bypasses_resistance; armor, enchantments, absorption, shields, knockback and
        // LivingDamageEvent.Pre are all left out.
        MobEffectInstance resistance = this.getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            amount *= Math.max(0.0F, 1.0F - 0.2F * (resistance.getAmplifier() + 1));
        }
        if (source.getEntity() instanceof LivingEntity attacker) {
            this.lastHurtByMob = attacker;
        }
        this.setHealth(this.health - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
        if (this.isDeadOrDying()) {
            this.die(source);
        }
        return true;
    }

    /**
     * Posts LivingDeathEvent; a cancelled event leaves the entity alive at whatever health the
     * listeners gave it. Mobs are removed at once; players stay until they respawn.
     */
    public void die(DamageSource source) {
        if (this.isRemoved() || this.dead) {
            return;
        }
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        this.dead = true;
        this.level().broadcastEntityEvent(this, (byte) 3);
        if (!(this instanceof net.minecraft.world.entity.player.Player)) {
            // Minecraft leaves a dead mob in place until deathTime ends its death animation, and
            // drops its loot; here it goes at once and drops nothing.
            this.remove(RemovalReason.KILLED);
        }
    }

    public boolean isDead() {
        return this.dead;
    }

    public void knockback(double strength, double x, double z) {
        if (strength > 0.0) {
            // Unlike NeoForge, no LivingKnockBackEvent is posted, and knockback resistance does
            // not weaken the push.
            Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
            Vec3 motion = this.getDeltaMovement();
            this.setDeltaMovement(motion.x / 2.0 - push.x, this.onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y, motion.z / 2.0 - push.z);
            this.hurtMarked = true;
        }
    }

    /**
     * NeoForge: drops go into the given collection instead of the level while it is set.
     */
    @Nullable
    public Collection<net.minecraft.world.entity.item.ItemEntity> captureDrops(@Nullable Collection<net.minecraft.world.entity.item.ItemEntity> drops) {
        Collection<net.minecraft.world.entity.item.ItemEntity> old = this.capturedDrops;
        this.capturedDrops = drops;
        return old;
    }

    public Brain getBrain() {
        return this.brain;
    }

    public void setSpeed(float speed) {
        // Minecraft's movement uses this speed, but this stub's movement never reads it.
        this.speed = speed;
    }

    // ---- attributes ----

    public AttributeMap getAttributes() {
        return this.attributes;
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return this.attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return this.attributes.getValue(attribute);
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        return this.attributes.getInstance(attribute).getBaseValue();
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance effect) {
        return this.addEffect(effect, null);
    }

    /**
     * Instant effects act at once; others replace a weaker or shorter instance of the same effect.
     */
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        // Here Instant Health and Instant Damage act at once and are never stored, and undead are
        // not reversed; Minecraft also posts MobEffectEvent and keeps a weaker, longer instance
        // hidden under the stronger one.
        if (effect.getEffect().equals(MobEffects.HEAL)) {
            this.heal(4 << effect.getAmplifier());
            return true;
        }
        if (effect.getEffect().equals(MobEffects.HARM)) {
            this.hurt(this.damageSources().magic(), 6 << effect.getAmplifier());
            return true;
        }
        MobEffectInstance old = this.activeEffects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) {
            return false;
        }
        this.activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return this.activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return this.activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return this.activeEffects.remove(effect) != null;
    }

    public boolean removeAllEffects() {
        boolean any = !this.activeEffects.isEmpty();
        this.activeEffects.clear();
        return any;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return List.copyOf(this.activeEffects.values());
    }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() {
        return this.activeEffects;
    }

    protected void tickEffects() {
        if (this.level().isClientSide) {
            return;
        }
        for (MobEffectInstance effect : List.copyOf(this.activeEffects.values())) {
            int period = 0;
            if (effect.getEffect().equals(MobEffects.POISON)) {
                period = 25 >> effect.getAmplifier();
                // The period counts on tickCount, while Minecraft counts on the effect's remaining
                // duration; other effects do nothing here.
                if (period <= 0 || this.tickCount % period == 0) {
                    if (this.health > 1.0F) {
                        this.hurt(this.damageSources().magic(), 1.0F);
                    }
                }
            } else if (effect.getEffect().equals(MobEffects.WITHER)) {
                period = 40 >> effect.getAmplifier();
                if (period <= 0 || this.tickCount % period == 0) {
                    this.hurt(this.damageSources().wither(), 1.0F);
                }
            } else if (effect.getEffect().equals(MobEffects.REGENERATION)) {
                period = 50 >> effect.getAmplifier();
                if (period <= 0 || this.tickCount % period == 0) {
                    this.heal(1.0F);
                }
            }
            if (!effect.tickDown()) {
                this.activeEffects.remove(effect.getEffect());
            }
        }
    }

    // ---- items and hands ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return this.equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return this.getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        this.setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return this.getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return this.getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /**
     * Items have no use time in the stand-in, so nothing is ever being used.
     */
    public ItemStack getUseItem() {
        return ItemStack.EMPTY;
    }

    public HumanoidArm getMainArm() {
        // Always the right arm, unlike Minecraft, where a player's follows their setting and some
        // mobs are left-handed.
        return HumanoidArm.RIGHT;
    }

    /**
     * Raising a shield is using it; nothing in the stand-in starts using an item.
     */
    public boolean isBlocking() {
        return this.useItem.getItem() instanceof net.minecraft.world.item.ShieldItem;
    }

    public boolean isUsingItem() {
        return !this.useItem.isEmpty();
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
    }

    public void swing(InteractionHand hand) {
        this.swing(hand, false);
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        // Unlike Minecraft, a swing restarts even partway through, updateSelf is ignored and no
        // animation is sent to other players.
        this.swinging = true;
        this.swingTime = 0;
        this.swingingArm = hand;
    }

    // ---- sounds ----

    protected float getSoundVolume() {
        return 1.0F;
    }

    protected float getVoicePitch() {
        return (this.random.nextFloat() - this.random.nextFloat()) * 0.2F + 1.0F;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!this.isSilent()) {
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(), sound, this.getSoundSource(), volume, pitch);
        }
    }

    // ---- senses and movement ----

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != this.level()) {
            return false;
        }
        Vec3 from = new Vec3(this.getX(), this.getEyeY(), this.getZ());
        Vec3 to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        return to.distanceTo(from) <= 128.0
                && this.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    /**
     * On a block of the #minecraft:climbable tag, such as a ladder.
     */
    public boolean onClimbable() {
        // Unlike Minecraft, spectators count as climbing here, and an open trapdoor above a ladder
        // does not.
        return this.level().getBlockState(this.blockPosition()).is(TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("climbable")));
    }

    public boolean isFallFlying() {
        // Elytra gliding is never reported here, unlike Minecraft.
        return false;
    }

    /**
     * Moves to the column's first open space at or below the given height; false when there is
     * none there.
     */
    public boolean randomTeleport(double x, double y, double z, boolean broadcast) {
        // Unlike Minecraft, this still teleports when it reaches the bottom with no ground, it
        // does not test the whole box for room or liquid, and it ignores broadcast.
        BlockPos pos = BlockPos.containing(x, y, z);
        while (pos.getY() > this.level().getMinBuildHeight() && !this.level().getBlockState(pos.below()).blocksMotion()) {
            pos = pos.below();
        }
        if (this.level().getBlockState(pos).blocksMotion()) {
            return false;
        }
        this.teleportTo(x, pos.getY(), z);
        return true;
    }

    protected boolean hasGravity() {
        return !this.isNoGravity();
    }

    @Override
    public void tick() {
        super.tick();
        this.yBodyRotO = this.yBodyRot;
        this.yHeadRotO = this.yHeadRot;
        if (this.hurtTime > 0) {
            this.hurtTime--;
        }
        // an arm swing lasts 6 ticks
        if (this.swinging && ++this.swingTime >= 6) {
            // Haste and Mining Fatigue do not change the swing length here, unlike Minecraft.
            this.swinging = false;
            this.swingTime = 0;
        }
        this.tickEffects();
        if (!this.isPassenger() && this.isControlledByLocalInstance()) {
            this.move(this.getDeltaMovement());
            Vec3 motion = this.getDeltaMovement();
            if (this.hasGravity()) {
                motion = motion.add(0.0, -0.08, 0.0);
                this.setDeltaMovement(motion);
            }
            // Ground friction is fixed at a plain block's 0.546, and there is no jumping, swimming
            // or input from xxa and zza; Minecraft takes friction from the block below, so ice
            // differs.
            double friction = this.onGround() ? 0.546 : 0.91;
            this.setDeltaMovement(motion.x * friction, motion.y * 0.98, motion.z * friction);
        }
    }

    @Override
    protected void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        // Only health is saved; Minecraft also saves effects, attributes, hurt and death times and
        // more.
        tag.putFloat("Health", this.health);
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        if (tag.contains("Health")) {
            this.setHealth(tag.getFloat("Health"));
        }
    }
}
