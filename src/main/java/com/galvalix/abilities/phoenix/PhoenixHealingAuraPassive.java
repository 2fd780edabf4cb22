/*
 * Passive phoenix ability that keeps an energy reserve between 0 and MAX_ENERGY and spends it
 * healing friendly nearby entities and the user while the PHOENIX_FLY morph requirement holds.
 * duringPassive adds a steady trickle of energy, plus a bonus on recuperation ticks while
 * func_70608_bn holds, and heals on healingInterval ticks. Eating adds energy through the
 * consumption component. Every change passes through addEnergy, which clamps the value and sends
 * it to players; save and load persist it, and on the client a gauge draws the current value.
 */
package com.galvalix.abilities.phoenix;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ConsumptionComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GaugeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdatePassiveAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

public class PhoenixHealingAuraPassive extends PassiveAbility2 {
    /**
     * The 100 shown in the text is a separate literal from MAX_ENERGY, so changing one leaves the
     * other as it was.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
        "galvalix",
        "phoenix_healing_aura",
        ImmutablePair.of("Passively heals the user and nearby allies within range, has an initial reserve of §a%s Energy§r which increases with time and decreases with each heal.", new Object[]{100})
    );

    private static final int MAX_ENERGY = 100;
    private static final float HEAL_RANGE = 12F;
    private static final float HEAL_AMOUNT = 2.5F;
    /**
     * With MAX_ENERGY at 100, a full reserve pays for 20 heals.
     */
    private static final double ENERGY_COST_PER_HEAL = 5.0D;
    private static final int HEAL_INTERVAL_TICKS = 40;
    private static final ResourceLocation ICON_TEXTURE =
        new ResourceLocation("galvalix", "textures/abilities/phoenix_healing_aura.png");

    public static final AbilityCore<PhoenixHealingAuraPassive> INSTANCE = new AbilityCore.Builder<>(
        "Phoenix Healing Aura",
        AbilityCategory.DEVIL_FRUITS,
        AbilityType.PASSIVE,
        PhoenixHealingAuraPassive::new
    )
        .addDescriptionLine(DESCRIPTION)
        .addDescriptionLine(AbilityDescriptionLine.NEW_LINE, RequireMorphComponent.getTooltip())
        .setIcon(ICON_TEXTURE)
        .build();

    private final RequireMorphComponent requireMorphComponent = new RequireMorphComponent(this, ModMorphs.PHOENIX_FLY.get());
    private final ConsumptionComponent consumptionComponent = new ConsumptionComponent(this).addConsumptionEvent(this::onConsumption);
    /**
     * Starts full; addEnergy keeps it within [0, MAX_ENERGY], and load replaces it with the stored
     * value.
     */
    private double energy = 100.0D;
    private Interval healingInterval;
    private Interval recuperationInterval;

    public PhoenixHealingAuraPassive(AbilityCore<PhoenixHealingAuraPassive> core) {
        super(core);
        this.healingInterval = new Interval(HEAL_INTERVAL_TICKS);
        this.recuperationInterval = new Interval(10);

        // renderGauge is marked client-only, so the gauge component is only added on the client
        // side.
        if (this.isClientSide()) {
            GaugeComponent gaugeComponent = new GaugeComponent(
                this,
                (player, matrixStack, posX, posY, ability) -> {
                    PhoenixHealingAuraPassive phoenixHealingAuraPassive = (PhoenixHealingAuraPassive) ability;
                    this.renderGauge(player, matrixStack, posX, posY, phoenixHealingAuraPassive);
                }
            );
            this.addComponents(gaugeComponent);
        }

        this.addComponents(this.requireMorphComponent, this.consumptionComponent);
        this.addDuringPassiveEvent(this::duringPassive);
    }

    private void duringPassive(LivingEntity entity) {
        // Returns early when field_72995_K is set, so energy and healing only change on the other
        // side.
        if (entity.field_70170_p.field_72995_K || !this.requireMorphComponent.checkRequirements(entity)) {
            return;
        }

        // While in combat, nothing happens at all, including energy gain.
        if (WyHelper.isInCombat(entity)) {
            return;
        }

        // The 10-energy bonus needs both func_70608_bn and a tick allowed by recuperationInterval;
        // it stacks with the constant 0.05 below.
        if (entity.func_70608_bn() && this.recuperationInterval.canTick()) {
            this.addEnergy(entity, 10.0D);
        }

        // Runs on every call, so each call also sends a packet to a player through addEnergy.
        this.addEnergy(entity, 0.05D);

        // Needs at least one heal's worth of energy up front, and each target is rechecked below
        // because the reserve can run out partway through the loop.
        if (this.healingInterval.canTick() && this.energy >= ENERGY_COST_PER_HEAL) {
            List<LivingEntity> nearby = WyHelper.getNearbyLiving(entity.func_213303_ch(), entity.field_70170_p, HEAL_RANGE, null);
            for (LivingEntity target : nearby) {
                // The user is skipped here and handled after the loop, so allies are served first.
                if (target == entity || !target.func_70089_S()) {
                    continue;
                }

                boolean friendly = ModEntityPredicates.getFriendlyFactions(entity).test(target);
                // Example: with energy 12, two allies heal (12 → 7 → 2), a third is skipped, and
                // so is the user afterwards.
                if (!friendly || target.func_110143_aJ() >= target.func_110138_aP() || this.energy < ENERGY_COST_PER_HEAL) {
                    continue;
                }

                target.func_70691_i(HEAL_AMOUNT);
                // Each healed ally also gets a 60-tick Effects.field_76428_l instance at amplifier
                // 0; the user's own heal does not add it.
                target.func_195064_c(new EffectInstance(Effects.field_76428_l, 60, 0));
                WyHelper.spawnParticleEffect(
                    ModParticleEffects.BLUE_FLAMES.get(),
                    entity,
                    target.func_226277_ct_(),
                    target.func_226278_cu_() + (double) target.func_213302_cg() / 2.0D,
                    target.func_226281_cx_()
                );
                this.addEnergy(entity, -ENERGY_COST_PER_HEAL);
            }

            // The user heals only from energy left over after the allies, and only while
            // func_110143_aJ is below func_110138_aP.
            if (entity.func_110143_aJ() < entity.func_110138_aP() && this.energy >= ENERGY_COST_PER_HEAL) {
                entity.func_70691_i(HEAL_AMOUNT);
                this.addEnergy(entity, -ENERGY_COST_PER_HEAL);
            }
        }
    }

    private boolean onConsumption(LivingEntity entity, IAbility ability, int nutrition, float saturationModifier) {
        // Gain is nutrition × saturationModifier × 2; for example, 6 and 0.6 give 7.2, before
        // addEnergy clamps the total.
        this.addEnergy(entity, nutrition * saturationModifier * 2.0D);
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, PhoenixHealingAuraPassive ability) {
        Minecraft mc = Minecraft.func_71410_x();
        mc.func_110434_K().func_110577_a(ModResources.WIDGETS);
        // The icon sits 38 pixels above posY and the text 25 above it. The text is centred on posX
        // + 15 by subtracting half its width.
        RendererHelper.drawIcon(ICON_TEXTURE, matrixStack, posX, posY - 38, 0F, 32.0F, 32.0F);

        // One decimal place with at least one integer digit, so 5 shows as "5.0".
        DecimalFormat energyFormat = new DecimalFormat("#0.0");
        String energy = energyFormat.format(ability.energy);
        WyHelper.drawStringWithBorder(
            mc.field_71466_p,
            matrixStack,
            energy,
            posX + 15 - mc.field_71466_p.func_78256_a(energy) / 2,
            posY - 25,
            Color.WHITE.getRGB()
        );
    }

    public void addEnergy(LivingEntity entity, double energy) {
        // Negative amounts spend energy. The sum is clamped, so any overshoot is lost; for
        // example, 98 + 10 stays at 100.
        this.energy = MathHelper.func_151237_a(this.energy + energy, 0.0D, MAX_ENERGY);
        // Non-player entities keep their energy without any packet being sent.
        if (entity instanceof PlayerEntity) {
            WyNetwork.sendTo(new SUpdatePassiveAbilityDataPacket(entity, this), (PlayerEntity) entity);
        }
    }

    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        nbt = super.save(nbt);
        nbt.func_74780_a("energy", this.energy);
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        super.load(nbt);
        // Overwrites the starting value of 100 with whatever func_74769_h reads under "energy".
        this.energy = nbt.func_74769_h("energy");
    }
}
