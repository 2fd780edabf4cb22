package com.galvalix.abilities.ito;

import com.galvalix.util.StringMeterHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RepeaterComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Tamaito Rework - String bullets shot from the fingertips, one per finger
 */
public class TamaitoReworkAbility extends Ability {
    /**
     * The cost line is shown text only and is kept equal to STRING_COST by hand.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix",
            "tamaito_rework",
            new Pair<?, ?>[] {
                ImmutablePair.of("Shoots bullets made of strings from the fingertips.", null),
                ImmutablePair.of("§6String Cost: §f30 §6per volley of 5 bullets§r", null)
            });

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/tamaito_rework.png");

    // String costs
    private static final float STRING_COST = 30.0F;

    private static final int BULLETS = 5;
    private static final int BULLET_INTERVAL = 2;
    private static final float BULLET_DAMAGE = 6.0F;
    private static final int BULLET_RANGE = 24;

    public static final AbilityCore<TamaitoReworkAbility> INSTANCE = new AbilityCore.Builder(
            "Tamaito",
            AbilityCategory.DEVIL_FRUITS,
            TamaitoReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                AbilityDescriptionLine.NEW_LINE,
                DealDamageComponent.getTooltip(BULLET_DAMAGE))
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .build();

    private final ContinuousComponent continuousComponent;
    private final RepeaterComponent repeaterComponent;
    private final DealDamageComponent dealDamageComponent;
    private final AnimationComponent animationComponent;

    public TamaitoReworkAbility(AbilityCore<TamaitoReworkAbility> core)
    {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this, true).addStartEvent(this::onContinuityStart);
        this.repeaterComponent = new RepeaterComponent(this).addTriggerEvent(this::onRepeaterTrigger).addStopEvent(this::onRepeaterStop);
        this.dealDamageComponent = new DealDamageComponent(this);
        this.animationComponent = new AnimationComponent(this);

        this.addComponents(this.continuousComponent, this.repeaterComponent, this.dealDamageComponent, this.animationComponent);
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::useEvent);
    }

    /**
     * Only players are checked against the meter; any other entity passes. A volley in flight
     * passes too, so it can be cut short.
     */
    private AbilityUseResult canUse(LivingEntity entity, IAbility ability)
    {
        if (entity instanceof PlayerEntity && !this.continuousComponent.isContinuous())
        {
            PlayerEntity player = (PlayerEntity) entity;

            if (!StringMeterHelper.hasMeter(player, STRING_COST))
            {
                return AbilityUseResult.fail(null);
            }
        }

        return AbilityUseResult.success();
    }

    private void useEvent(LivingEntity entity, IAbility ability)
    {
        if (entity.field_70170_p.field_72995_K) return;

        // A use while shooting stops the volley, and its stop event ends the rest.
        if (this.continuousComponent.isContinuous())
        {
            this.repeaterComponent.stop(entity);
            return;
        }

        // Non-players pass canUse but return here, so they shoot nothing and get no cooldown.
        if (!(entity instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) entity;

        // The whole volley is paid up front. If it cannot be taken, nothing is shot.
        if (!StringMeterHelper.consumeMeter(player, STRING_COST))
            return;

        this.continuousComponent.startContinuity(entity, -1);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability)
    {
        this.animationComponent.start(entity, ModAnimations.POINT_RIGHT_ARM);
        this.repeaterComponent.start(entity, BULLETS, BULLET_INTERVAL);
    }

    private void onRepeaterTrigger(LivingEntity entity, IAbility ability)
    {
        this.fireBullet(entity);
    }

    /**
     * Runs however the volley ends: all bullets shot or a second use. The cooldown starts either
     * way.
     */
    private void onRepeaterStop(LivingEntity entity, IAbility ability)
    {
        this.continuousComponent.stopContinuity(entity);
        this.animationComponent.stop(entity);
        this.cooldownComponent.startCooldown(entity, 20);
    }

    /**
     * A bullet is instant: the first entity along the look line within BULLET_RANGE takes it,
     * and a thin white string is drawn up to where it stopped.
     */
    private void fireBullet(LivingEntity entity)
    {
        RayTraceResult result = WyHelper.rayTraceBlocksAndEntities(entity, BULLET_RANGE);
        if (result instanceof EntityRayTraceResult && ((EntityRayTraceResult) result).func_216348_a() instanceof LivingEntity)
        {
            LivingEntity target = (LivingEntity) ((EntityRayTraceResult) result).func_216348_a();
            if (target != entity)
            {
                // The hurt pause is cleared so every bullet of the volley lands, not only the first.
                target.field_70172_ad = 0;
                this.dealDamageComponent.hurtTarget(entity, target, BULLET_DAMAGE);
            }
        }

        if (result != null && entity.field_70170_p instanceof ServerWorld)
        {
            ServerWorld world = (ServerWorld) entity.field_70170_p;
            Vector3d start = new Vector3d(entity.func_226277_ct_(), entity.func_226280_cw_() - 0.2D, entity.func_226281_cx_());
            Vector3d path = result.func_216347_e().func_178788_d(start);
            // One particle per block of string, e.g. 12 along a 12-block shot.
            int steps = (int) Math.sqrt(path.func_189985_c());
            for (int i = 1; i <= steps; i++)
            {
                Vector3d point = start.func_178787_e(path.func_186678_a((double) i / steps));
                world.func_195598_a(ParticleTypes.field_197624_q, point.field_72450_a, point.field_72448_b, point.field_72449_c, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SNAP_SFX.get(), SoundCategory.PLAYERS, 0.5F, 1.8F);
    }
}
