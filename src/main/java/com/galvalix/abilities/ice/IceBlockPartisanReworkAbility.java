/*
 * Turns one use into a burst of ice spears, each paid from the player's ice meter. The first use
 * starts continuity, and its start event, on the server only, begins the pointing animation and a
 * repeater. Each repeater trigger checks canUse, takes 5 meter points and shoots one projectile
 * built by createProjectile. A second use while continuity is active stops the repeater. The
 * repeater's stop event ends continuity and the animation, so every stop call in this class ends
 * the whole ability.
 */
package com.galvalix.abilities.ice;

import com.galvalix.util.IceMeterHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RepeaterComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPartisanProjectile;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;

public class IceBlockPartisanReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION;
    /**
     * Charged once per repeater trigger, not once per use, so a burst of n spears costs 5n points;
     * four spears cost 20.
     */
    private static final float ICE_COST_PER_SPEAR = 5.0F;
    private static final ResourceLocation ICON_TEXTURE;
    public static final AbilityCore<IceBlockPartisanReworkAbility> INSTANCE;
    private final ContinuousComponent continuousComponent;
    private final RepeaterComponent repeaterComponent;
    private final ProjectileComponent projectileComponent;
    private final AnimationComponent animationComponent;

    public IceBlockPartisanReworkAbility(AbilityCore<IceBlockPartisanReworkAbility> core) {
        super(core);
        // The start event is the only path from continuity to the repeater; a use never starts the
        // repeater directly.
        this.continuousComponent = (new ContinuousComponent(this, true)).addStartEvent(this::onContinuityStart);
        // The stop event links the repeater's end back to continuity, which is why stopping the
        // repeater is enough to end the ability.
        this.repeaterComponent = (new RepeaterComponent(this)).addTriggerEvent(this::onRepeaterTrigger).addStopEvent(this::onRepeaterStop);
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
        this.animationComponent = new AnimationComponent(this);
        this.isNew = true;
        this.addComponents(new AbilityComponent[]{this.continuousComponent, this.repeaterComponent, this.animationComponent, this.projectileComponent});
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Use acts as a toggle: while continuity is active a second use cuts the burst short
        // through the repeater, otherwise it begins continuity, which in turn starts the repeater.
        if (this.continuousComponent.isContinuous()) {
            this.repeaterComponent.stop(entity);
        } else {
            this.continuousComponent.triggerContinuity(entity);
        }

    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        // Only the server-side world starts the animation and repeater, so spears are shot and the
        // meter is charged there and not a second time on the client.
        if (!entity.field_70170_p.field_72995_K) {
            this.animationComponent.start(entity, ModAnimations.POINT_RIGHT_ARM);
            this.repeaterComponent.start(entity, 8, 4);
        }
    }

    /**
     * Runs once per repeater trigger. Any failed check stops the repeater, which ends the whole
     * ability through onRepeaterStop. A non-player stops on the first trigger because the meter is
     * read from a player. canUse is checked before the 5 points are taken, so a trigger that
     * canUse stops pays nothing.
     */
    private void onRepeaterTrigger(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            this.repeaterComponent.stop(entity);
        } else {
            PlayerEntity player = (PlayerEntity)entity;
            if (this.canUse(entity).isFail()) {
                this.repeaterComponent.stop(entity);
            } else if (!IceMeterHelper.getIceMeterData(player).consumeMeter(player, ICE_COST_PER_SPEAR)) {
                this.repeaterComponent.stop(entity);
            } else {
                // The shot comes after the successful charge, so no spear is fired without its 5
                // points being taken.
                this.projectileComponent.shoot(entity, 2.0F, 1.0F);
            }
        }
    }

    private void onRepeaterStop(LivingEntity entity, IAbility ability) {
        // Ending continuity here makes isContinuous false again, so the next use in onUseEvent
        // starts a fresh burst instead of calling stop.
        this.continuousComponent.stopContinuity(entity);
        this.animationComponent.stop(entity);
    }

    private IceBlockPartisanProjectile createProjectile(LivingEntity entity) {
        // The projectile component calls this for each shot, building a new spear in the shooter's
        // world with this ability attached.
        IceBlockPartisanProjectile proj = new IceBlockPartisanProjectile(entity.field_70170_p, entity, this);
        return proj;
    }

    static {
        // Registers two description lines under the galvalix namespace; the second, in aqua
        // formatting, tells players the ice meter replaces a cooldown.
        DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "ice_block_partisan_rework", new Pair[]{ImmutablePair.of("Creates several spears of ice that the user hurls at the enemy", null), ImmutablePair.of("§bUses Ice Meter instead of cooldown§r", null)});
        ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/ice_block_partisan_rework.png");
        // Built once when the class loads; the constructor reference is how the framework creates
        // an instance of the ability.
        INSTANCE = (new AbilityCore.Builder("Ice Block: Partisan", AbilityCategory.DEVIL_FRUITS, IceBlockPartisanReworkAbility::new)).addDescriptionLine(DESCRIPTION).setIcon(ICON_TEXTURE).setSourceHakiNature(SourceHakiNature.IMBUING).setSourceElement(SourceElement.ICE).build();
    }
}
