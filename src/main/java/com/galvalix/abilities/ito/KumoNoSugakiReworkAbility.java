/*
 * Keeps a player-only barrier that repeated use toggles on and off, paid from the string meter.
 * The first use is allowed only when the meter holds the activation cost. It spends that cost and
 * starts a continuous phase with no set end, and a later use while it runs stops it. While
 * running, each tick event counts toward a periodic drain, refreshes a short Guarding effect,
 * slows falling and draws web particles ahead of the entity. It stops itself when the meter cannot
 * pay, and ending stops the animation and starts the cooldown.
 */
package com.galvalix.abilities.ito;

import com.galvalix.util.StringMeterHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityPools;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Kumo no Sugaki Rework - Creates a web barrier
 * 
 * - Toggled on and off by using the ability
 * - Drains 5 string every 10 ticks while maintaining
 * - Initial cast costs 30 string
 */
public class KumoNoSugakiReworkAbility extends Ability 
{
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix",
            "kumo_no_sugaki_rework",
            new Pair<?, ?>[] { 
                ImmutablePair.of("Creates a huge web that protects from attacks.", null),
                ImmutablePair.of("§6String Cost: §f30 §6to activate, §f5 §6per tick§r", null),
                ImmutablePair.of("§aHold to maintain shield - drains meter over time!§r", null)
            });
    
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/kumo_no_sugaki_rework.png");
    
    // Costs
    private static final float ACTIVATION_COST = 30.0F;
    /**
     * This is charged once per TICK_INTERVAL tick events, not on every tick. Holding for 100 ticks
     * drains 10 × 5 = 50 string on top of the 30 spent to start, 80 in all.
     */
    private static final float COST_PER_TICK = 5.0F;
    private static final int TICK_INTERVAL = 10; // Consume meter every 10 ticks (0.5 seconds)
    
    public static final AbilityCore<KumoNoSugakiReworkAbility> INSTANCE = new AbilityCore.Builder(
            "Kumo no Sugaki",
            AbilityCategory.DEVIL_FRUITS,
            KumoNoSugakiReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                AbilityDescriptionLine.NEW_LINE,
                ContinuousComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * Runs the start, tick and end handlers registered in the constructor, and its isContinuous
     * state decides whether a use turns the barrier on or off.
     */
    private final ContinuousComponent continuousComponent;
    private final AnimationComponent animationComponent;
    private final PoolComponent poolComponent;
    
    // Track ticks for meter consumption
    private int tickCounter = 0;

    public KumoNoSugakiReworkAbility(AbilityCore<KumoNoSugakiReworkAbility> core)
    {
        super(core);
        this.isNew = true;

        // All three handlers share priority 100. The start handler runs when useEvent calls
        // startContinuity, and the end handler runs on every stop: a second use, a non-player
        // reaching the tick handler, or a failed drain.
        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent(100, this::startContinuousEvent)
                .addTickEvent(100, this::tickContinuousEvent)
                .addEndEvent(100, this::endContinuousEvent);
        this.animationComponent = new AnimationComponent(this);
        this.poolComponent = new PoolComponent(this, ModAbilityPools.TEKKAI_LIKE);
        
        this.addComponents(this.continuousComponent, this.animationComponent, this.poolComponent);
        this.addCanUseCheck(this::canUse);
        this.addUseEvent(this::useEvent);
    }

    private AbilityUseResult canUse(LivingEntity entity, IAbility ability)
    {
        // The meter check is skipped while active, so the use that switches the barrier off passes
        // even with an empty meter. Non-player entities are never blocked here.
        if (entity instanceof PlayerEntity && !this.continuousComponent.isContinuous())
        {
            PlayerEntity player = (PlayerEntity) entity;
            
            if (!StringMeterHelper.hasMeter(player, ACTIVATION_COST))
            {
                return AbilityUseResult.fail(null);
            }
        }
        
        return AbilityUseResult.success();
    }

    private void useEvent(LivingEntity entity, IAbility ability)
    {
        if (continuousComponent.isContinuous())
        {
            // Already active - stop the barrier
            continuousComponent.stopContinuity(entity);
            return;
        }
        
        // Non-players pass canUse but return here, so they never start the barrier.
        if (!(entity instanceof PlayerEntity)) return;
        
        PlayerEntity player = (PlayerEntity) entity;
        
        // A false result leaves the barrier off with no animation and no cooldown, since neither
        // the start nor the end handler runs.
        if (!StringMeterHelper.consumeMeter(player, ACTIVATION_COST))
            return;
        
        // Resetting here makes the first drain of each new activation fall on its tenth tick
        // event, whatever count the previous activation stopped at.
        this.tickCounter = 0;
        // duration is set to -1, which makes it last until the ability is stopped
        continuousComponent.startContinuity(entity, -1);
    }

    private void startContinuousEvent(LivingEntity entity, IAbility ability)
    {
        animationComponent.start(entity, ModAnimations.POINT_ARMS);
    }


    private void tickContinuousEvent(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity))
        {
            continuousComponent.stopContinuity(entity);
            return;
        }
        
        PlayerEntity player = (PlayerEntity) entity;
        
        // Consume meter every TICK_INTERVAL ticks
        this.tickCounter++;
        // With TICK_INTERVAL 10 the counter runs 1 to 10, and at 10 it resets to 0 and 5 string is
        // taken. Drains land on tick events 10, 20, 30 and so on, so stopping at tick 9 costs
        // nothing beyond activation.
        if (this.tickCounter >= TICK_INTERVAL)
        {
            this.tickCounter = 0;
            
            if (!StringMeterHelper.consumeMeter(player, COST_PER_TICK))
            {
                // Stopping on a failed payment fires the end handler, so running dry also ends the
                // animation and starts the cooldown.
                continuousComponent.stopContinuity(entity);
                return;
            }
        }

        // The vector is scaled to length 2.5 and is used only to place the particles in front of
        // the entity.
        Vector3d look = entity.func_70040_Z().func_72432_b().func_186678_a(2.5D);

        // The effect is given duration 2 and amplifier 5, with the ambient and particle flags off.
        // Since it is re-applied every tick, it lasts only while ticking continues and lapses
        // right after the barrier stops.
        entity.func_195064_c(new EffectInstance(ModEffects.GUARDING.get(), 2, 5, false, false));
        AbilityHelper.slowEntityFall(entity);
        
        // Only spawn particles every 2nd count of the tick event
        if ((int) this.continuousComponent.getContinueTime() % 2 == 0)
        {
            // The particle point is the entity's position moved by look and raised a further 0.25.
            WyHelper.spawnParticleEffect(ModParticleEffects.KUMO_NO_SUGAKI.get(), entity, entity.func_226277_ct_() + look.field_72450_a, entity.func_226278_cu_() + 0.25D + look.field_72448_b, entity.func_226281_cx_() + look.field_72449_c);
        }
    }

    private void endContinuousEvent(LivingEntity entity, IAbility ability)
    {
        animationComponent.stop(entity);
        // Every way the barrier ends comes through here, so the cooldown of 10 is set only after
        // the barrier ends, never at activation.
        cooldownComponent.startCooldown(entity, 10);
    }
}
