/*
 * Defines Shima Yurashi, a charged area ability built on a ChargeComponent. Using it starts a
 * charge of CHARGE_TIME unless one is already running. During the charge, the start event raises
 * the arms and plays a low sound, and each tick event keeps the user rooted. The end event stops
 * the animation; then, unless the world's field_72995_K is set, it strikes points SIDE_DISTANCE
 * blocks to the user's right and left, spawns cracks and a ring, hurts and throws every other
 * living entity found within RANGE, breaks terrain at both side points and starts the cooldown.
 * The cooldown therefore runs from the release, not from the press.
 */
package com.galvalix.abilities.gura;

import com.galvalix.util.GuraEffectHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Shima Yurashi - the user plants their feet and cracks the air on both sides, shaking everything
 * around them.
 */
public class ShimaYurashiReworkAbility extends Ability
{
    /**
     * Registered under the galvalix namespace with the shima_yurashi_rework key.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "shima_yurashi_rework",
            Pair.of("The user plants their feet and strikes the air on both sides, releasing a tremor strong enough to shake an island and throw back everything around them.", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/shima_yurashi_rework.png");

    /**
     * Given to the tooltip and to startCooldown, which runs only when the charge ends.
     */
    private static final float COOLDOWN = 300.0F;
    /**
     * Shown in the tooltip and passed to startCharging, so both use the same length.
     */
    private static final float CHARGE_TIME = 30.0F;
    /**
     * Radius of the target search; the crack ring uses 0.6 of it, which is 9 blocks.
     */
    private static final float RANGE = 15.0F;
    /**
     * Damage dealt to each target.
     */
    private static final float DAMAGE = 30.0F;
    // How far to each side of the user the two quakes strike.
    private static final double SIDE_DISTANCE = 4.0D;
    /**
     * Radius of each of the two terrain-only explosions at the side points.
     */
    private static final float SIDE_BLAST_RADIUS = 3.5F;

    /**
     * The core names the ability, builds it through the constructor and carries a tooltip made
     * from the same constants the events use.
     */
    public static final AbilityCore<ShimaYurashiReworkAbility> INSTANCE = new AbilityCore.Builder<>("Shima Yurashi", AbilityCategory.DEVIL_FRUITS, ShimaYurashiReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ChargeComponent.getTooltip(CHARGE_TIME),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE),
                    DealDamageComponent.getTooltip(DAMAGE))
            .setSourceElement(SourceElement.SHOCKWAVE)
            .setIcon(ICON_TEXTURE)
            .build();

    private final ChargeComponent chargeComponent;
    private final AnimationComponent animationComponent;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;

    public ShimaYurashiReworkAbility(AbilityCore<ShimaYurashiReworkAbility> core)
    {
        super(core);
        this.isNew = true;

        // The three events split the work: start begins the animation and sound, tick roots the
        // user, and end releases the quake.
        this.chargeComponent = new ChargeComponent(this)
                .addStartEvent(this::startChargeEvent)
                .addTickEvent(this::duringChargeEvent)
                .addEndEvent(this::endChargeEvent);
        this.animationComponent = new AnimationComponent(this);
        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);

        // The charge component is added with the others; the events above run through it.
        this.addComponents(this.chargeComponent, this.animationComponent, this.rangeComponent, this.dealDamageComponent);

        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        // The wind-up can't be cut short.
        if (this.chargeComponent.isCharging())
        {
            return;
        }

        // Only the charge begins here; damage, terrain and cooldown all wait for endChargeEvent.
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability)
    {
        // Started without a length, so it lasts until endChargeEvent stops it.
        this.animationComponent.start(entity, ModAnimations.RAISE_ARMS);
        // A quieter, lower version of the release sound: volume 0.6, pitch 0.5.
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.GURA_SFX.get(), SoundCategory.PLAYERS, 0.6F, 0.5F);
    }

    private void duringChargeEvent(LivingEntity entity, IAbility ability)
    {
        // Reapplied every tick, so the user stays rooted only while charging.
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability)
    {
        // Stopped before the early return below, so whichever side runs this event stops it.
        this.animationComponent.stop(entity);

        World world = entity.field_70170_p;
        // Everything after this point runs only when field_72995_K is false.
        if (world.field_72995_K)
        {
            return;
        }

        // The user's right, taken from the yaw so looking up or down doesn't matter. Yaw 0 faces
        // +Z, whose right is -X.
        double yaw = Math.toRadians(entity.field_70177_z);
        // Worked example: yaw 0 gives (-1, 0, 0) times 4, so the right point is 4 blocks toward
        // -X. Yaw 90 gives (0, 0, -1) times 4, so it is 4 blocks toward -Z.
        Vector3d side = new Vector3d(-Math.cos(yaw), 0.0D, -Math.sin(yaw)).func_186678_a(SIDE_DISTANCE);
        Vector3d feet = entity.func_213303_ch();
        // right is feet plus side and left is feet minus side, both at foot height, where the
        // explosions below go off.
        Vector3d right = feet.func_178787_e(side);
        Vector3d left = feet.func_178788_d(side);

        // The cracks use the x and z of the two side points, drawn at 0.6 of the user's height
        // above the feet.
        GuraEffectHelper.spawnShimaYurashiCracks(world, entity, 6.0F, right.field_72450_a, right.field_72449_c, left.field_72450_a, left.field_72449_c, feet.field_72448_b + entity.func_213302_cg() * 0.6D, entity);
        // A ring of radius RANGE times 0.6, which is 9 blocks, placed 0.1 above the feet.
        GuraEffectHelper.spawnCrackRing(world, feet.field_72450_a, feet.field_72448_b + 0.1D, feet.field_72449_c, RANGE * 0.6F, 12, 3.0F, entity);

        // Every living entity the range component returns within RANGE is hit; unlike Gekishin's
        // line, no direction check follows.
        for (LivingEntity target : this.rangeComponent.getTargetsInArea(entity, RANGE))
        {
            if (target == entity)
            {
                continue;
            }

            this.dealDamageComponent.hurtTarget(entity, target, DAMAGE);

            // Thrown away from the user and left shaken for 5 seconds. A target standing on the
            // user is thrown straight up.
            Vector3d away = new Vector3d(target.func_226277_ct_() - feet.field_72450_a, 0.0D, target.func_226281_cx_() - feet.field_72449_c);
            // Normalizing a near-zero offset would divide by almost nothing, so such targets get
            // no horizontal push. Example: an offset of (3, 0, 4) normalizes to (0.6, 0, 0.8) and
            // becomes (0.84, 0, 1.12).
            away = away.func_189985_c() > 1.0E-6D ? away.func_72432_b().func_186678_a(1.4D) : Vector3d.field_186680_a;
            // The upward push is 0.7 for every target.
            AbilityHelper.setDeltaMovement(target, away.field_72450_a, 0.7D, away.field_72449_c);
            // 100 ticks at 20 a second gives the 5 seconds, at amplifier 1.
            target.func_195064_c(new EffectInstance(Effects.field_76421_d, 100, 1, false, true));
        }

        // The two struck sides break apart. Terrain only, through the explosion path so the
        // Environmental Safety toggle applies.
        for (Vector3d point : new Vector3d[] { right, left })
        {
            ExplosionAbility explosion = AbilityHelper.newExplosion(entity, world, point.field_72450_a, point.field_72448_b, point.field_72449_c, SIDE_BLAST_RADIUS);
            explosion.setExplosionSound(point == right);
            explosion.setDestroyBlocks(true);
            explosion.setDamageOwner(false);
            explosion.setDamageEntities(false);
            explosion.doExplosion();
        }

        // The release sound, louder and higher than the wind-up: volume 1.5, pitch 0.7.
        world.func_184133_a(null, entity.func_233580_cy_(), ModSounds.GURA_SFX.get(), SoundCategory.PLAYERS, 1.5F, 0.7F);
        // The cooldown starts at the release; none is spent when the charge begins.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
