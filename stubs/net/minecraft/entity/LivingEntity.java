// Stand-in for Minecraft's net.minecraft.entity.LivingEntity: only what this project calls, written from its callers.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import standin.HostLog;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, ModifiableAttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Effect, EffectInstance> effects = new LinkedHashMap<>();
    private final Map<Hand, ItemStack> held = new EnumMap<>(Hand.class);
    private float health;
    private float absorption;
    private float lastDamage;
    private int deathTime;
    private boolean dead;
    private boolean swinging;
    private int swingTicks;
    private LivingEntity lastAttacked;
    private boolean sleeping;
    public float field_70759_as, field_70758_at;
    public float field_70761_aq, field_70760_ar;
    public float field_70733_aJ;
    public float field_70702_br, field_191988_bg;

    protected LivingEntity(EntityType<? extends LivingEntity> type, World world) {
        super(type, world);
        this.func_110148_a(Attributes.field_233818_a_);
        this.func_110148_a(Attributes.field_233821_d_);
        this.func_110148_a(Attributes.field_233826_i_);
        this.func_110148_a(Attributes.field_233827_j_);
        this.func_110148_a(Attributes.field_233820_c_);
        this.health = this.func_110138_aP();
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    protected void func_70037_a(CompoundNBT nbt) {
        this.func_70606_j(nbt.func_74760_g("Health"));
    }

    @Override
    protected void func_213281_b(CompoundNBT nbt) {
        nbt.func_74776_a("Health", this.health);
    }

    @Override
    public IPacket<?> func_213297_N() {
        // This gives null in this stub, while Minecraft's living entities build a mob spawn
        // packet.
        return null;
    }

    public ModifiableAttributeInstance func_110148_a(Attribute attribute) {
        ModifiableAttributeInstance inst = this.attributes.get(attribute);
        // Any attribute asked for is created on demand in this stub, while Minecraft gives null
        // for an attribute the entity was not given.
        if (inst == null && attribute != null) {
            inst = new ModifiableAttributeInstance(attribute);
            this.attributes.put(attribute, inst);
        }
        return inst;
    }

    public double func_233637_b_(Attribute attribute) {
        return this.func_110148_a(attribute).func_111126_e();
    }

    public float func_110143_aJ() {
        return this.health;
    }

    public float func_110138_aP() {
        return (float) this.func_233637_b_(Attributes.field_233818_a_);
    }

    public void func_70606_j(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.func_110138_aP()));
    }

    public void func_70691_i(float amount) {
        float before = this.health;
        // No LivingHealEvent is posted in this stub, unlike Forge, so handlers cannot change or
        // cancel a heal.
        if (before > 0.0F && amount > 0.0F) {
            this.func_70606_j(before + amount);
            if (this.health != before) {
                HostLog.print(String.format("[heal] %s healed %.2f, health %.2f/%.2f", logName(), this.health - before, this.health, this.func_110138_aP()));
            }
        }
    }

    public float func_110139_bj() {
        return this.absorption;
    }

    public void func_110149_m(float amount) {
        this.absorption = Math.max(0.0F, amount);
    }

    public int func_70658_aO() {
        return (int) Math.floor(this.func_233637_b_(Attributes.field_233826_i_));
    }

    public Random func_70681_au() {
        return this.field_70146_Z;
    }

    @Override
    public boolean func_70089_S() {
        return !this.isRemoved() && this.health > 0.0F;
    }

    public boolean func_70608_bn() {
        return this.sleeping;
    }

    protected void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
        this.func_213301_b(sleeping ? Pose.SLEEPING : Pose.STANDING);
    }

    public boolean func_70613_aW() {
        return this.field_70170_p != null && !this.field_70170_p.field_72995_K;
    }

    public LivingEntity func_110144_aD() {
        return this.lastAttacked;
    }

    public void func_130011_c(Entity entity) {
        this.lastAttacked = entity instanceof LivingEntity ? (LivingEntity) entity : null;
    }

    public ItemStack func_184586_b(Hand hand) {
        ItemStack stack = this.held.get(hand);
        return stack != null ? stack : ItemStack.field_190927_a;
    }

    public void func_184611_a(Hand hand, ItemStack stack) {
        this.held.put(hand, stack);
    }

    public ItemStack func_184614_ca() {
        return this.func_184586_b(Hand.MAIN_HAND);
    }

    public Hand func_184600_cs() {
        // This is always the main hand in this stub, while Minecraft reports the hand that is
        // actually in use.
        return Hand.MAIN_HAND;
    }

    public HandSide func_184591_cq() {
        return HandSide.RIGHT;
    }

    public void func_226292_a_(Hand hand, boolean updateSelf) {
        // The hand and the flag are ignored in this stub, and each call restarts the swing, unlike
        // Minecraft.
        this.swinging = true;
        this.swingTicks = -1;
    }

    // The client copy of a mob also takes its health, held items, swing, head and body yaw, and effects.
    @Override
    public void copyFromServer(Entity server) {
        super.copyFromServer(server);
        LivingEntity s = (LivingEntity) server;
        this.health = s.health;
        this.absorption = s.absorption;
        this.deathTime = s.deathTime;
        this.dead = s.dead;
        this.held.clear();
        this.held.putAll(s.held);
        this.effects.clear();
        this.effects.putAll(s.effects);
        this.field_70759_as = s.field_70759_as;
        this.field_70758_at = s.field_70758_at;
        this.field_70761_aq = s.field_70761_aq;
        this.field_70760_ar = s.field_70760_ar;
        this.field_70733_aJ = s.field_70733_aJ;
        this.field_70702_br = s.field_70702_br;
        this.field_191988_bg = s.field_191988_bg;
    }

    public Collection<EffectInstance> func_70651_bq() {
        return this.effects.values();
    }

    public boolean func_70644_a(Effect effect) {
        return this.effects.containsKey(effect);
    }

    public EffectInstance func_70660_b(Effect effect) {
        return this.effects.get(effect);
    }

    public boolean func_195064_c(EffectInstance instance) {
        EffectInstance old = this.effects.get(instance.func_188419_a());
        if (old == null) {
            this.effects.put(instance.func_188419_a(), instance);
            instance.func_188419_a().applyModifiers(this, instance.func_76458_c());
            printEffect("+", instance);
            return true;
        }
        int oldAmp = old.func_76458_c();
        if (old.func_199308_a(instance)) {
            if (oldAmp != old.func_76458_c()) {
                old.func_188419_a().removeModifiers(this, oldAmp);
                old.func_188419_a().applyModifiers(this, old.func_76458_c());
            }
            printEffect("+", old);
            return true;
        }
        return false;
    }

    public boolean func_195063_d(Effect effect) {
        EffectInstance removed = this.effects.remove(effect);
        if (removed == null) {
            return false;
        }
        effect.removeModifiers(this, removed.func_76458_c());
        printEffect("-", removed);
        return true;
    }

    private void printEffect(String sign, EffectInstance e) {
        HostLog.print("[effect] " + sign + e.func_188419_a().getRegistryName() + " lvl " + (e.func_76458_c() + 1) + " for " + e.func_76459_b() + " ticks on " + logName());
    }

    private void tickEffects() {
        Iterator<EffectInstance> it = new ArrayList<>(this.effects.values()).iterator();
        while (it.hasNext()) {
            EffectInstance e = it.next();
            if (this.effects.get(e.func_188419_a()) != e) {
                continue;
            }
            if (!e.func_76455_a(this)) {
                this.effects.remove(e.func_188419_a());
                e.func_188419_a().removeModifiers(this, e.func_76458_c());
                HostLog.print("[effect] -" + e.func_188419_a().getRegistryName() + " lvl " + (e.func_76458_c() + 1) + " expired on " + logName());
            }
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (this.field_70170_p.field_72995_K || this.health <= 0.0F || this.isRemoved()) {
            return false;
        }
        if (source.func_76347_k() && (this.func_70644_a(Effects.field_76426_n) || this.func_200600_R().func_220338_c())) {
            return false;
        }
        float dealt = amount;
        if (this.field_70172_ad > 10) {
            if (amount <= this.lastDamage) {
                return false;
            }
            dealt = amount - this.lastDamage;
            this.lastDamage = amount;
        } else {
            this.lastDamage = amount;
            this.field_70172_ad = 20;
        }
        this.damageEntity(source, dealt);
        Entity direct = source.func_76364_f();
        if (direct != null) {
            double dx = direct.func_226277_ct_() - this.func_226277_ct_();
            double dz = direct.func_226281_cx_() - this.func_226281_cx_();
            while (dx * dx + dz * dz < 1.0E-4D) {
                dx = (Math.random() - Math.random()) * 0.01D;
                dz = (Math.random() - Math.random()) * 0.01D;
            }
            this.func_233627_a_(0.4F, dx, dz);
        }
        if (this.health <= 0.0F) {
            this.func_70645_a(source);
        }
        return true;
    }

    protected void damageEntity(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) {
            return;
        }
        amount = hurt.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        // Resistance and enchantment protection do not reduce damage in this stub, unlike
        // Minecraft; only armor and absorption do.
        if (!source.func_76363_c()) {
            float armor = (float) this.func_70658_aO();
            float toughness = (float) this.func_233637_b_(Attributes.field_233827_j_);
            float f = 2.0F + toughness / 4.0F;
            float eff = Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F));
            amount = amount * (1.0F - eff / 25.0F);
        }
        float absorbed = Math.min(amount, this.absorption);
        this.absorption -= absorbed;
        amount -= absorbed;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) {
            return;
        }
        amount = damage.getAmount();
        if (amount != 0.0F) {
            this.func_70606_j(this.health - amount);
        }
        Entity by = source.func_76346_g();
        HostLog.print(String.format("[damage] %s took %.2f from %s%s, health %.2f/%.2f", logName(), amount, source.func_76355_l(),
                by != null ? " by " + by.logName() : "", this.health, this.func_110138_aP()));
    }

    public void func_70645_a(DamageSource source) {
        if (this.dead) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        // Only a flag is set and a line logged in this stub; no loot is dropped and nothing else
        // happens on death, unlike Minecraft.
        this.dead = true;
        Entity by = source.func_76346_g();
        HostLog.print("[death] " + logName() + " died from " + source.func_76355_l() + (by != null ? " by " + by.logName() : ""));
    }

    public void func_233627_a_(float strength, double ratioX, double ratioZ) {
        // No LivingKnockBackEvent is posted in this stub, unlike Forge.
        strength = (float) (strength * (1.0D - this.func_233637_b_(Attributes.field_233820_c_)));
        if (strength <= 0.0F) {
            return;
        }
        this.field_70133_I = true;
        Vector3d m = this.func_213322_ci();
        double len = Math.sqrt(ratioX * ratioX + ratioZ * ratioZ);
        double kx = ratioX / len * strength;
        double kz = ratioZ / len * strength;
        this.func_213293_j(m.field_72450_a / 2.0D - kx, this.func_233570_aj_() ? Math.min(0.4D, m.field_72448_b / 2.0D + strength) : m.field_72448_b, m.field_72449_c / 2.0D - kz);
    }

    public void finishUsingItem(ItemStack stack) {
        ItemStack used = stack.func_77946_l();
        ItemStack result = stack.func_77973_b().func_77654_b(stack, this.field_70170_p, this);
        // The item returned by the event is not put back in the hand in this stub, unlike Forge.
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, used, 0, result));
    }

    @Override
    protected void onLanded(float distance) {
        // Jump Boost and Forge's fall event do not change this damage in this stub.
        int damage = (int) Math.ceil(distance - 3.0F);
        if (damage > 0 && !this.field_70170_p.field_72995_K) {
            this.func_70097_a(DamageSource.field_76379_h, (float) damage);
        }
    }

    protected boolean isFlying() {
        return false;
    }

    @Override
    public void func_70071_h_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this))) {
            return;
        }
        super.func_70071_h_();
        this.field_70758_at = this.field_70759_as;
        this.field_70760_ar = this.field_70761_aq;
        if (this.swinging) {
            // The swing always lasts six ticks in this stub, while Haste and Mining Fatigue change
            // it in Minecraft.
            if (++this.swingTicks >= 6) {
                this.swingTicks = 0;
                this.swinging = false;
            }
        } else {
            this.swingTicks = 0;
        }
        this.field_70733_aJ = (float) this.swingTicks / 6.0F;
        if (!this.field_70170_p.field_72995_K) {
            this.tickEffects();
        }
        this.travel();
        this.func_110146_f(this.field_70177_z, 0.0F);
        if (this.health <= 0.0F && !this.isRemoved()) {
            if (++this.deathTime >= 20) {
                this.func_70106_y();
            }
        }
    }

    private void travel() {
        Vector3d m = this.func_213322_ci();
        if (m.field_72450_a == 0.0D && m.field_72448_b == 0.0D && m.field_72449_c == 0.0D && (this.func_233570_aj_() || this.func_189652_ae() || this.isFlying())) {
            return;
        }
        this.func_213315_a(MoverType.SELF, m);
        m = this.func_213322_ci();
        double y = m.field_72448_b;
        EffectInstance levitation = this.func_70660_b(Effects.field_188424_y);
        if (levitation != null) {
            y += (0.05D * (levitation.func_76458_c() + 1) - y) * 0.2D;
        } else if (!this.func_189652_ae() && !this.isFlying()) {
            y -= 0.08D;
        }
        // Ground drag is a fixed 0.546, Minecraft's value for ordinary blocks, so slippery blocks
        // such as ice are not considered here.
        double drag = this.func_233570_aj_() ? 0.546D : 0.91D;
        y *= this.isFlying() ? 0.6D : 0.98D;
        if (this.func_233570_aj_() && y < 0.0D) {
            y = 0.0D;
        }
        this.func_213293_j(m.field_72450_a * drag, y, m.field_72449_c * drag);
    }

    protected float func_110146_f(float yaw, float amount) {
        float diff = yaw - this.field_70761_aq;
        while (diff < -180.0F) {
            diff += 360.0F;
        }
        while (diff >= 180.0F) {
            diff -= 360.0F;
        }
        this.field_70761_aq += diff * 0.3F;
        this.field_70759_as = this.field_70177_z;
        return amount;
    }
}
