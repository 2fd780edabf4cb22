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
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Fullbright Rework - Strings rain down from the sky onto the target or the spot looked at
 *
 * - The rain lasts 2 seconds and strikes every 10 ticks
 * - A target that was looked at is followed; otherwise the spot stays where it was marked
 */
public class FullbrightReworkAbility extends Ability
{
    /**
     * The cost line is shown text only and is kept equal to STRING_COST by hand.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix",
            "fullbright_rework",
            new Pair<?, ?>[] {
                ImmutablePair.of("Makes a rain of strings fall from above onto the target.", null),
                ImmutablePair.of("§6String Cost: §f80§r", null),
                ImmutablePair.of("§cHits everything under the falling strings!§r", null)
            });

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/fullbright_rework.png");

    // String costs
    private static final float STRING_COST = 80.0F;

    private static final int TARGET_RANGE = 30;
    private static final double RADIUS = 4.0D;
    // The strings fall from this height above the spot, and hit down to the same depth below it.
    private static final double RAIN_HEIGHT = 8.0D;
    private static final int DURATION = 40;
    private static final int STRIKE_INTERVAL = 10;
    private static final float STRIKE_DAMAGE = 6.0F;

    public static final AbilityCore<FullbrightReworkAbility> INSTANCE = new AbilityCore.Builder(
            "Fullbright",
            AbilityCategory.DEVIL_FRUITS,
            FullbrightReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                AbilityDescriptionLine.NEW_LINE,
                ContinuousComponent.getTooltip(DURATION),
                RangeComponent.getTooltip((float) RADIUS, RangeComponent.RangeType.AOE),
                DealDamageComponent.getTooltip(STRIKE_DAMAGE))
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .build();

    private final ContinuousComponent continuousComponent;
    private final DealDamageComponent dealDamageComponent;
    private final AnimationComponent animationComponent;

    // Where the rain falls, and the entity it follows when one was looked at
    private Vector3d rainCenter;
    private LivingEntity rainTarget;

    public FullbrightReworkAbility(AbilityCore<FullbrightReworkAbility> core)
    {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this)
                .addTickEvent(100, this::tickContinuousEvent)
                .addEndEvent(100, this::endContinuousEvent);
        this.dealDamageComponent = new DealDamageComponent(this);
        this.animationComponent = new AnimationComponent(this);

        this.addComponents(this.continuousComponent, this.dealDamageComponent, this.animationComponent);
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::useEvent);
    }

    /**
     * Only players are checked against the meter; any other entity passes. This only checks the
     * meter; useEvent spends it.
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

        // A use while it rains stops the rain.
        if (this.continuousComponent.isContinuous())
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Non-players pass canUse but return here, so they cast nothing and get no cooldown.
        if (!(entity instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) entity;

        // The spot is marked before paying: the first entity or block along the look line, or
        // the end of the line when nothing is in the way.
        RayTraceResult result = WyHelper.rayTraceBlocksAndEntities(entity, TARGET_RANGE);
        if (result == null)
            return;

        if (!StringMeterHelper.consumeMeter(player, STRING_COST))
            return;

        this.rainTarget = null;
        if (result instanceof EntityRayTraceResult && ((EntityRayTraceResult) result).func_216348_a() instanceof LivingEntity)
        {
            this.rainTarget = (LivingEntity) ((EntityRayTraceResult) result).func_216348_a();
        }
        this.rainCenter = result.func_216347_e();

        this.animationComponent.start(entity, ModAnimations.RAISE_RIGHT_ARM);
        this.continuousComponent.startContinuity(entity, DURATION);
    }

    /**
     * Strikes on the first tick and then every STRIKE_INTERVAL ticks: 4 strikes over the 40
     * ticks, spaced so that each lands past the target's hurt pause.
     */
    private void tickContinuousEvent(LivingEntity entity, IAbility ability)
    {
        if (entity.field_70170_p.field_72995_K) return;

        if ((int) this.continuousComponent.getContinueTime() % STRIKE_INTERVAL != 0) return;

        // The rain moves with a followed target for as long as it lives.
        if (this.rainTarget != null && this.rainTarget.func_70089_S())
        {
            this.rainCenter = this.rainTarget.func_213303_ch();
        }

        // Everything in the column under the strings is hit, except the user.
        for (LivingEntity target : WyHelper.getNearbyLiving(this.rainCenter, entity.field_70170_p, RADIUS, RAIN_HEIGHT, RADIUS, e -> e != entity))
        {
            this.dealDamageComponent.hurtTarget(entity, target, STRIKE_DAMAGE);
        }

        this.spawnRainParticles(entity);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SNAP_SFX.get(), SoundCategory.PLAYERS, 0.4F, 1.5F);
    }

    /**
     * Six strings a strike, each a column of particles from RAIN_HEIGHT above the spot down to
     * it, at random points within RADIUS.
     */
    private void spawnRainParticles(LivingEntity entity)
    {
        if (!(entity.field_70170_p instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) entity.field_70170_p;

        for (int i = 0; i < 6; i++)
        {
            double x = this.rainCenter.field_72450_a + (this.random.nextDouble() * 2.0D - 1.0D) * RADIUS;
            double z = this.rainCenter.field_72449_c + (this.random.nextDouble() * 2.0D - 1.0D) * RADIUS;
            for (int y = 0; y <= (int) RAIN_HEIGHT; y += 2)
            {
                // A small downward speed makes the string look like it falls.
                world.func_195598_a(ParticleTypes.field_197624_q, x, this.rainCenter.field_72448_b + y, z, 1, 0.0D, 0.3D, 0.0D, 0.05D);
            }
        }
    }

    /**
     * Every way of ending the rain starts the cooldown: its time running out or a second use.
     */
    private void endContinuousEvent(LivingEntity entity, IAbility ability)
    {
        this.animationComponent.stop(entity);
        this.rainTarget = null;
        this.cooldownComponent.startCooldown(entity, 60);
    }
}
