/*
 * Runs a single-use area attack with no charge. Each use works out the user's horizontal facing
 * and right-hand directions from the yaw and spawns cracks at both hands and two rings of cracks
 * on the ground. It then damages every living entity the range component finds within RANGE,
 * except the user, and throws each one the same way, along the facing with a fixed lift. A sound
 * plays and the cooldown starts at the end. Nothing here checks for the client side, so every step
 * runs wherever the use event runs.
 */
package com.galvalix.abilities.gura;

import com.galvalix.util.GuraEffectHelper;

import net.minecraft.entity.LivingEntity;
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
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Tenchi Meido - the user grabs the cracked air with both hands and tilts it, throwing everything
 * around them off its feet.
 */
public class TenchiMeidoReworkAbility extends Ability
{
    /**
     * One line of tooltip text is registered under the mod's id and this ability's key.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "tenchi_meido_rework",
            Pair.of("The user cracks the air with both hands, grabs it and tilts it, making the ground heave so everything around them is thrown off its feet and flung the way the user faces.", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/tenchi_meido_rework.png");

    private static final float COOLDOWN = 360.0F;
    /**
     * Sets the radius of the target search and also the sizes of the two rings: 20 × 0.3 = 6
     * blocks and 20 × 0.6 = 12 blocks.
     */
    private static final float RANGE = 20.0F;
    /**
     * Each target in the area takes this much damage once per use.
     */
    private static final float DAMAGE = 20.0F;
    /**
     * Multiplies the facing vector, which has length 1, so every target gets a horizontal speed of
     * 1.6 no matter which way the user faces.
     */
    private static final double TILT_FORCE = 1.6D;
    /**
     * Vertical speed given to each target, so everyone leaves the ground while sliding sideways.
     */
    private static final double LIFT = 0.9D;

    /**
     * The range appears in the tooltip as an area range, because targets are gathered all around
     * the user and not along a line.
     */
    public static final AbilityCore<TenchiMeidoReworkAbility> INSTANCE = new AbilityCore.Builder<>("Tenchi Meido", AbilityCategory.DEVIL_FRUITS, TenchiMeidoReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE),
                    DealDamageComponent.getTooltip(DAMAGE))
            .setSourceElement(SourceElement.SHOCKWAVE)
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * The animation, target search and damage components are kept as fields so onUseEvent can call
     * them.
     */
    private final AnimationComponent animationComponent;
    private final RangeComponent rangeComponent;
    private final DealDamageComponent dealDamageComponent;

    public TenchiMeidoReworkAbility(AbilityCore<TenchiMeidoReworkAbility> core)
    {
        super(core);
        this.isNew = true;

        this.animationComponent = new AnimationComponent(this);
        this.rangeComponent = new RangeComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);

        this.addComponents(this.animationComponent, this.rangeComponent, this.dealDamageComponent);

        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        World world = entity.field_70170_p;
        // The arms are raised with a duration of 15 before any effect is spawned.
        this.animationComponent.start(entity, ModAnimations.RAISE_ARMS, 15);

        // Facing and right-hand directions from the yaw alone. Yaw 0 faces +Z, whose right is -X.
        double yaw = Math.toRadians(entity.field_70177_z);
        // At yaw 90 the sine is 1 and the cosine is 0, so the facing is (-1, 0, 0) and the side
        // vector becomes (0, 0, -1.2).
        Vector3d facing = new Vector3d(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        // Scaling by 1.2 places each hand crack 1.2 blocks to the side of the user's centre.
        Vector3d side = new Vector3d(-Math.cos(yaw), 0.0D, -Math.sin(yaw)).func_186678_a(1.2D);

        // One crack at each hand where the air is grabbed, and the ground ruptures in two rings.
        Vector3d hands = entity.func_213303_ch().func_72441_c(0.0D, entity.func_213302_cg() * 0.75D, 0.0D);
        // The right hand is the hand point plus the side vector, and the left hand is the hand
        // point minus it.
        Vector3d right = hands.func_178787_e(side);
        Vector3d left = hands.func_178788_d(side);
        GuraEffectHelper.spawnSideCracksAt(world, right.field_72450_a, right.field_72448_b, right.field_72449_c, left.field_72450_a, left.field_72448_b, left.field_72449_c, 3.5F, entity);
        // Both rings are centred 0.1 blocks above the user's feet, first the inner ring and then
        // the outer one.
        GuraEffectHelper.spawnCrackRing(world, entity.func_226277_ct_(), entity.func_226278_cu_() + 0.1D, entity.func_226281_cx_(), RANGE * 0.3F, 10, 3.0F, entity);
        GuraEffectHelper.spawnCrackRing(world, entity.func_226277_ct_(), entity.func_226278_cu_() + 0.1D, entity.func_226281_cx_(), RANGE * 0.6F, 16, 4.0F, entity);

        // The area search can return the user too, so the user is skipped inside the loop.
        for (LivingEntity target : this.rangeComponent.getTargetsInArea(entity, RANGE))
        {
            if (target == entity)
            {
                continue;
            }

            // Everything slides the same way, along the user's facing, as the world tilts.
            this.dealDamageComponent.hurtTarget(entity, target, DAMAGE);
            // At yaw 0 every target gets the motion (0, 0.9, 1.6). Since the values depend only on
            // the user's facing, targets on every side of the user move the same way.
            AbilityHelper.setDeltaMovement(target, facing.field_72450_a * TILT_FORCE, LIFT, facing.field_72449_c * TILT_FORCE);
        }

        world.func_184133_a(null, entity.func_233580_cy_(), ModSounds.GURA_SFX.get(), SoundCategory.PLAYERS, 1.5F, 0.5F);
        // The cooldown starts after every use, even when no target was in range.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
