/*
 * Fires a single explosive string projectile that a player pays for from the string meter. canUse
 * blocks players holding less than the cost. useEvent spends the cost, then shoots, plays the arm
 * animation and starts the cooldown. createProjectile is the factory the projectile component
 * calls to build and place each shot. Non-players pass canUse, but useEvent returns before firing.
 */
package com.galvalix.abilities.ito;

import com.galvalix.entities.projectiles.ito.OverheatReworkProjectile;
import com.galvalix.util.StringMeterHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;

/**
 * Overheat Rework - Heated string rope projectile
 */
public class OverheatReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix",
            "overheat_rework",
            new Pair<?, ?>[] { 
                ImmutablePair.of("Shoots a rope made of heated strings that explodes on impact.", null),
                ImmutablePair.of("§6String Cost: §f120§r", null),
                ImmutablePair.of("§cHigh damage explosive attack!§r", null)
            });
    
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/overheat_rework.png");
    
    // String costs
    private static final float STRING_COST = 120.0F;
    
    /**
     * The ability is marked as an imbuing-Haki, explosion-element source. Its advanced tooltip
     * adds the projectile component's own tooltips after a blank line.
     */
    public static final AbilityCore<OverheatReworkAbility> INSTANCE = new AbilityCore.Builder(
            "Overheat",
            AbilityCategory.DEVIL_FRUITS,
            OverheatReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE)
            .addAdvancedDescriptionLine(ProjectileComponent.getProjectileTooltips())
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .setSourceElement(SourceElement.EXPLOSION)
            .build();

    private final ProjectileComponent projectileComponent;
    private final AnimationComponent animationComponent;

    public OverheatReworkAbility(AbilityCore<OverheatReworkAbility> core)
    {
        super(core);
        this.isNew = true;

        // Binding createProjectile here means each shoot call builds its projectile through that
        // factory.
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
        this.animationComponent = new AnimationComponent(this);
        
        this.addComponents(this.projectileComponent, this.animationComponent);
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::useEvent);
    }

    private AbilityUseResult canUse(LivingEntity entity, IAbility ability)
    {
        // Only players are checked. With 120 needed, a player holding 119.5 is refused before
        // useEvent runs.
        if (entity instanceof PlayerEntity)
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
        if (!(entity instanceof PlayerEntity)) return;
        
        PlayerEntity player = (PlayerEntity) entity;
        
        // The cost is taken before anything fires. If consumeMeter returns false, the method
        // returns with no projectile, animation or cooldown.
        if (!StringMeterHelper.consumeMeter(player, STRING_COST))
            return;
        
        // The shot, the 7-tick animation and the cooldown of 40 are reached only after the meter
        // has paid, and in that order.
        this.projectileComponent.shoot(entity, 3.25F, 0.0F);
        this.animationComponent.start(entity, ModAnimations.POINT_RIGHT_ARM, 7);
        this.cooldownComponent.startCooldown(entity, 40);
    }

    /**
     * The projectile is built with the caster's world, the caster as owner, and this ability.
     */
    private OverheatReworkProjectile createProjectile(LivingEntity entity) {
        OverheatReworkProjectile proj = new OverheatReworkProjectile(entity.field_70170_p, entity, this);
        // The projectile keeps its own horizontal coordinates but is moved to 0.4 below the height
        // value taken from the caster.
        proj.func_70107_b(proj.func_226277_ct_(), entity.func_226280_cw_() - 0.4D, proj.func_226281_cx_());
        return proj;
    }
}
