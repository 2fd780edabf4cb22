// Stand-in for Minecraft's net.minecraft.entity.player.PlayerEntity: only what this project calls, written from its callers.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.DamageSource;
import net.minecraft.util.FoodStats;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import standin.HostLog;

public abstract class PlayerEntity extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    public final PlayerAbilities field_71075_bZ = new PlayerAbilities();
    protected FoodStats field_71100_bB = new FoodStats();
    private final String name;

    public PlayerEntity(World world, UUID uuid, String name) {
        super(EntityType.PLAYER, world);
        this.entityUniqueID = uuid;
        this.name = name;
        this.func_110148_a(Attributes.field_233823_f_).func_111128_a(1.0D);
        this.func_110148_a(Attributes.field_233821_d_).func_111128_a(0.1D);
        this.func_110148_a(Attributes.field_233825_h_);
    }

    @Override
    public ITextComponent func_200200_C_() {
        return new StringTextComponent(this.name);
    }

    @Override
    public String logName() {
        return this.name;
    }

    public FoodStats func_71024_bL() {
        return this.field_71100_bB;
    }

    public void func_71020_j(float exhaustion) {
        if (!this.field_71075_bZ.field_75102_a && !this.field_70170_p.field_72995_K) {
            this.field_71100_bB.func_75113_a(exhaustion);
        }
    }

    public boolean func_184812_l_() {
        return this.field_71075_bZ.field_75098_d;
    }

    public boolean func_175144_cb() {
        return false;
    }

    public void func_146105_b(ITextComponent message, boolean actionBar) {
        HostLog.print((actionBar ? "[actionbar] " : "[chat] ") + "to " + logName() + ": " + message.getString());
    }

    @Override
    protected boolean isFlying() {
        return this.field_71075_bZ.field_75100_b;
    }

    @Override
    protected void onLanded(float distance) {
        if (!this.field_71075_bZ.field_75101_c) {
            super.onLanded(distance);
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // While damage is disabled, only a source whose type is named outOfWorld gets through
        // here, where Minecraft asks the source whether it can harm in creative mode.
        if (this.field_71075_bZ.field_75102_a && !source.func_76355_l().equals("outOfWorld")) {
            return false;
        }
        return super.func_70097_a(source, amount);
    }

    /**
     * This attack uses only the attack damage attribute and a fixed 0.5 knockback when sprinting,
     * without Minecraft's attack cooldown, critical hits, sweeping or enchantments.
     */
    public void func_71059_n(Entity target) {
        float damage = (float) this.func_233637_b_(Attributes.field_233823_f_);
        HostLog.print("[attack] " + logName() + " attacks " + target.logName());
        if (target.func_70097_a(DamageSource.func_76365_a(this), damage)) {
            if (this.func_70051_ag() && target instanceof LivingEntity) {
                float yaw = this.field_70177_z * ((float) Math.PI / 180F);
                ((LivingEntity) target).func_233627_a_(0.5F, Math.sin(yaw), -Math.cos(yaw));
            }
            this.func_130011_c(target);
            this.func_71020_j(0.1F);
        }
    }

    public void func_225652_a_(boolean immediately, boolean updateWorld) {
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(this));
        this.setSleeping(false);
        HostLog.print("[sleep] " + logName() + " woke up");
    }

    @Override
    public void func_70071_h_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.func_70071_h_();
        if (!this.field_70170_p.field_72995_K) {
            this.field_71100_bB.func_75118_a(this);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
