package com.galvalix.abilities.suna;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleTypes;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Hook Grab Rework - a hand of sand shoots out, seizes the target in sight and drags it to the
 * user.
 */
public class HookGrabReworkAbility extends Ability
{
    // TWEAK: Adjust this cooldown to change how often the ability can be used.
    private static final int COOLDOWN = 140;
    // TWEAK: Adjust this range to change how far the sand hand reaches.
    private static final float RANGE = 16.0F;
    // TWEAK: Adjust this damage to change the hit of the grab.
    private static final float DAMAGE = 4.0F;
    // TWEAK: Adjust this time to change how long the hand may pull before it lets go.
    private static final int PULL_TIME = 20;
    // TWEAK: Adjust this distance to change where the pulled target stops in front of the user.
    private static final double HOLD_DISTANCE = 2.0D;
    // TWEAK: Adjust this speed to change the fastest pull, in blocks per tick.
    private static final double MAX_PULL_SPEED = 1.2D;

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "hook_grab_rework", ImmutablePair.of("Shoot out a hand of sand that seizes the target you look at and drags it to you.", null), ImmutablePair.of("The grabbed target is dried out and left slowed in front of you. Use again to let go.", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/hook_grab_rework.png");

    public static final AbilityCore<HookGrabReworkAbility> INSTANCE = new AbilityCore.Builder<HookGrabReworkAbility>("Hook Grab", AbilityCategory.DEVIL_FRUITS, HookGrabReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE), DealDamageComponent.getTooltip(DAMAGE))
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * The target held by the hand; null outside the continuous phase.
     */
    private LivingEntity grabbedTarget;

    private final ContinuousComponent continuousComponent;
    private final AnimationComponent animationComponent;
    private final DealDamageComponent dealDamageComponent;

    public HookGrabReworkAbility(AbilityCore<HookGrabReworkAbility> core)
    {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this).addTickEvent(this::duringContinuousEvent).addEndEvent(this::endContinuousEvent);
        this.animationComponent = new AnimationComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);

        this.addComponents(this.continuousComponent, this.animationComponent, this.dealDamageComponent);

        this.addCanUseCheck(AbilityHelper::requiresDryUser);
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::useEvent);
    }

    /**
     * Refused with nothing living in sight, unless a pull is running, so the second press can
     * let go.
     */
    private AbilityUseResult canUse(LivingEntity entity, IAbility ability)
    {
        if (this.continuousComponent.isContinuous() || this.findTarget(entity) != null)
            return AbilityUseResult.success();

        return AbilityUseResult.fail(new StringTextComponent("No target in reach"));
    }

    private void useEvent(LivingEntity entity, IAbility ability)
    {
        if (this.continuousComponent.isContinuous())
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        LivingEntity target = this.findTarget(entity);
        if (target == null)
            return;

        this.grabbedTarget = target;
        this.dealDamageComponent.hurtTarget(entity, target, DAMAGE);
        target.func_195064_c(new EffectInstance(ModEffects.DEHYDRATION.get(), 60, 1, false, true));

        this.animationComponent.start(entity, ModAnimations.POINT_RIGHT_ARM);
        this.continuousComponent.startContinuity(entity, PULL_TIME);
    }

    private void duringContinuousEvent(LivingEntity entity, IAbility ability)
    {
        if (!(entity.field_70170_p instanceof ServerWorld))
            return;

        LivingEntity target = this.grabbedTarget;
        // The hand lets go of a dead target or one pulled out of reach.
        if (target == null || !target.func_70089_S() || target.func_70032_d(entity) > RANGE + 4.0F)
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        Vector3d toUser = entity.func_213303_ch().func_178788_d(target.func_213303_ch());
        double distance = toUser.func_72433_c();

        this.spawnSandArm((ServerWorld) entity.field_70170_p, entity, target);

        if (distance <= HOLD_DISTANCE)
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Fast from afar and slowing on approach, so the target stops in front of the user
        // instead of flying past.
        double speed = Math.min(MAX_PULL_SPEED, (distance - HOLD_DISTANCE) * 0.35D + 0.2D);
        Vector3d pull = toUser.func_72432_b().func_186678_a(speed);
        AbilityHelper.setDeltaMovement(target, pull.field_72450_a, pull.field_72448_b + 0.05D, pull.field_72449_c);
        target.field_70143_R = 0.0F;
        target.field_70133_I = true;
    }

    private void endContinuousEvent(LivingEntity entity, IAbility ability)
    {
        // The released target keeps a grip of sand on its legs for a moment.
        if (this.grabbedTarget != null && this.grabbedTarget.func_70089_S())
        {
            AbilityHelper.setDeltaMovement(this.grabbedTarget, 0.0D, 0.0D, 0.0D);
            this.grabbedTarget.func_195064_c(new EffectInstance(Effects.field_76421_d, 40, 3, false, true));
        }

        this.grabbedTarget = null;
        this.animationComponent.stop(entity);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private LivingEntity findTarget(LivingEntity entity)
    {
        RayTraceResult result = WyHelper.rayTraceBlocksAndEntities(entity, RANGE);
        if (!(result instanceof EntityRayTraceResult) || !(((EntityRayTraceResult) result).func_216348_a() instanceof LivingEntity))
            return null;

        LivingEntity target = (LivingEntity) ((EntityRayTraceResult) result).func_216348_a();
        return target == entity ? null : target;
    }

    // A stream of sand from the user's hand to the held target.
    private void spawnSandArm(ServerWorld world, LivingEntity entity, LivingEntity target)
    {
        Vector3d from = new Vector3d(entity.func_226277_ct_(), entity.func_226278_cu_() + 1.2D, entity.func_226281_cx_());
        Vector3d to = new Vector3d(target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() / 2.0D, target.func_226281_cx_());
        for (int i = 0; i <= 10; i++)
        {
            Vector3d point = from.func_178787_e(to.func_178788_d(from).func_186678_a(i / 10.0D));
            this.spawnSunaParticle(world, point.field_72450_a, point.field_72448_b, point.field_72449_c, 0.0D, 0.0D, 0.0D, 4, 1.0F);
        }
    }

    private void spawnSunaParticle(ServerWorld world, double x, double y, double z, double motionX, double motionY, double motionZ, int life, float size)
    {
        SimpleParticleData data = new SimpleParticleData(ModParticleTypes.SUNA2.get());
        data.setLife(life);
        data.setSize(size);
        data.setMotion(motionX, motionY, motionZ);
        world.func_195598_a(data, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }
}
