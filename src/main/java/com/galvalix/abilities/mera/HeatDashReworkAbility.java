/*
 * Runs a fixed-length dash on the server. A use that passes both can-use checks pays FLAME_COST
 * from the flame meter, stores the normalised look direction and starts an eight-tick continuity.
 * The start event resets hit tracking, each tick pushes the user along the stored direction and
 * burns anyone within RANGE, and the end event leaves a slow drift. dashDirection is the state
 * shared between the use event and the tick and end events, and it is set just before
 * startContinuity so the first tick already uses it.
 */
package com.galvalix.abilities.mera;

import com.galvalix.util.FlameMeterHelper;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Short flame-propelled dash along the user's aim that burns whoever it passes through. Paid from
 * the flame meter instead of a cooldown.
 */
public class HeatDashReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION;
    /**
     * Checked by canUse and taken again in onUseEvent. The static block prints it through an int
     * cast, so the tooltip reads 15 rather than 15.0.
     */
    private static final float FLAME_COST = 15.0F;
    /**
     * DASH_TICKS at DASH_SPEED blocks per tick covers about 10 blocks.
     */
    private static final int DASH_TICKS = 8;
    private static final double DASH_SPEED = 1.3D;
    /**
     * Each tick the user moves 1.3 blocks, which is less than this radius, so a target stays in
     * range for several ticks in a row; canHit is what keeps it to a single hit.
     */
    private static final float RANGE = 2.0F;
    private static final float DAMAGE = 10.0F;
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<HeatDashReworkAbility> INSTANCE;
    private final ContinuousComponent continuousComponent;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;
    private final HitTrackerComponent hitTrackerComponent;

    /**
     * Captured at use, so turning mid-dash does not steer it.
     */
    private Vector3d dashDirection = Vector3d.field_186680_a;

    public HeatDashReworkAbility(AbilityCore<HeatDashReworkAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this).addStartEvent(this::startContinuousEvent).addTickEvent(this::tickContinuousEvent).addEndEvent(this::endContinuousEvent);
        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);
        this.hitTrackerComponent = new HitTrackerComponent(this);
        this.isNew = true;
        this.addComponents(new AbilityComponent[]{this.continuousComponent, this.rangeComponent, this.dealDamageComponent, this.hitTrackerComponent});
        this.addCanUseCheck(this::canUse);
        this.addCanUseCheck(AbilityHelper::canUseMomentumAbilities);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Only players are metered, so any other entity passes this check. A player with 14.9 meter is
     * refused, and one with exactly 15 passes.
     */
    private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity)entity;
            if (FlameMeterHelper.getFlameMeterData(player).getFlameMeter() < FLAME_COST) {
                return AbilityUseResult.fail(null);
            }
        }
        return AbilityUseResult.success();
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // A dash already running is left to finish.
        if (this.continuousComponent.isContinuous() || !(entity instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity)entity;
        // consumeMeter can still refuse after canUse passed. A false return ends the use before
        // any direction is stored or any dash starts.
        if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST)) {
            return;
        }
        // The vector is normalised, so DASH_SPEED alone sets the speed. Because the look includes
        // pitch, looking straight up dashes straight up.
        this.dashDirection = entity.func_70040_Z().func_72432_b();
        this.continuousComponent.startContinuity(entity, DASH_TICKS);
    }

    private void startContinuousEvent(LivingEntity entity, IAbility ability) {
        // Each dash can hit every target once.
        this.hitTrackerComponent.clearHits();
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 1.0F, 1.4F);
    }

    private void tickContinuousEvent(LivingEntity entity, IAbility ability) {
        // Movement, damage and particles run only on the server.
        if (entity.field_70170_p.field_72995_K) return;

        // Speed is set every tick so friction and gravity do not cut the dash short.
        AbilityHelper.setDeltaMovement(entity, this.dashDirection.func_186678_a(DASH_SPEED));
        // Zeroed every tick, so a dash that ends in mid-air counts its fall only from the end of
        // the dash.
        entity.field_70143_R = 0.0F;

        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, RANGE);
        for (LivingEntity target : targets) {
            if (target == entity || !this.hitTrackerComponent.canHit(target)) continue;
            // Fire is applied only when hurtTarget returns true.
            if (this.dealDamageComponent.hurtTarget(entity, target, DAMAGE)) {
                AbilityHelper.setSecondsOnFireBy(target, 4, entity);
            }
        }

        if (entity.field_70170_p instanceof ServerWorld) {
            ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197631_x, entity.func_226277_ct_(), entity.func_226278_cu_() + 0.5D, entity.func_226281_cx_(), 10, 0.3D, 0.4D, 0.3D, 0.02D);
        }
    }

    /**
     * Ends with a small carry-over so the stop is not abrupt; fall distance built in the dash is
     * cleared.
     */
    private void endContinuousEvent(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K) return;
        // 0.3 is under a quarter of DASH_SPEED, so a user moving at 1.3 blocks per tick is left
        // drifting at 0.3 along the same line.
        AbilityHelper.setDeltaMovement(entity, this.dashDirection.func_186678_a(0.3D));
        entity.field_70143_R = 0.0F;
    }

    static {
        // Assigned before INSTANCE because the builder below reads it. The § codes colour the
        // label and the value, and §r resets the formatting.
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "heat_dash_rework", new Pair[]{ImmutablePair.of("Propels the user forward with a burst of flames, burning everyone in the way", null), ImmutablePair.of("§6Flame Cost: §f" + (int) FLAME_COST + "§r", null), ImmutablePair.of("§6Uses Flame Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/heat_dash_rework.png");
        // The advanced tooltip takes its duration from DASH_TICKS and its damage from DAMAGE, so
        // changing either constant also changes the text.
        INSTANCE = (new AbilityCore.Builder("Heat Dash", AbilityCategory.DEVIL_FRUITS, HeatDashReworkAbility::new)).addDescriptionLine(DESCRIPTION).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip(DASH_TICKS), DealDamageComponent.getTooltip(DAMAGE)}).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.HARDENING).setSourceElement(SourceElement.FIRE).build();
    }
}
