/*
 * A switchable fist coating: while it is on, each melee hit spends bomb energy, adds heat and sets
 * off an explosion at the target that leaves blocks intact. The constructor wires four components
 * and a can-use check that charges the activation cost before the use event toggles the coating.
 * Every event reads the on/off state kept by the continuous component, and player costs go through
 * the per-player BombEnergyData. The mode chosen in the alt-mode component picks both the
 * explosion size and the base damage through two parallel switches.
 */
package com.galvalix.abilities.bomu;

import com.galvalix.GalvaLix;
import com.galvalix.data.BombEnergyData;
import com.galvalix.particles.effects.BombExplosionParticleEffect;
import com.galvalix.util.BombEnergyHelper;

import java.awt.Color;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class BombCoatingAbility extends Ability
{
    /**
     * These strings are tooltip text only, and editing the cost constants below does not change
     * them.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
        GalvaLix.MOD_ID,
        "bomb_coating",
        Pair.of("Coats your fists in volatile energy. Melee attacks create explosions.", null),
        Pair.of("§6Bomb Energy Cost: §f40 §6(activate) + §f10 §6per hit§r", null),
        Pair.of("§cHeat Generated: §f4 §cper hit§r", null),
        Pair.of("§aModes:§r 25% / 50% / 75% / 100% power scaling", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation(GalvaLix.MOD_ID, "textures/abilities/bomb_coating.png");
    
    /**
     * Charged once, in the can-use check, when a player switches the coating on; switching it off
     * refunds nothing.
     */
    private static final float ENERGY_COST_ACTIVATE = 40.0F;
    /**
     * Charged in onHitEvent on each hit; if the payment fails, the coating switches off.
     */
    private static final float ENERGY_COST_PER_HIT = 10.0F;
    /**
     * Added to heat only after the per-hit energy has been paid.
     */
    private static final float HEAT_PER_HIT = 1.0F;

    private static final Color ARM_OVERLAY_COLOR = WyHelper.hexToRGB("#CC6600CC");
    /**
     * Arm overlay that is shown when the coating switches on and hidden when it switches off or
     * runs out of energy.
     */
    private static final AbilityOverlay ARM_OVERLAY = new AbilityOverlay.Builder()
            .setColor(ARM_OVERLAY_COLOR)
            .setOverlayPart(AbilityOverlay.OverlayPart.ARM)
            .setRenderType(AbilityOverlay.RenderType.NORMAL)
            .build();

    /**
     * The haki nature, source type and element set here tag the ability's damage source.
     */
    public static final AbilityCore<BombCoatingAbility> INSTANCE = new AbilityCore.Builder<>("Bomb Coating",
            AbilityCategory.DEVIL_FRUITS,
            BombCoatingAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .setSourceElement(SourceElement.EXPLOSION)
            .build();

    /**
     * The continuous component holds the on/off state read by the can-use check and by all three
     * event handlers.
     */
    private final ContinuousComponent continuousComponent;
    private final SkinOverlayComponent skinOverlayComponent;
    private final HitTriggerComponent hitTriggerComponent;
    private final AltModeComponent<Mode> altModeComponent;

    /**
     * PERCENT_25 is the starting mode, and both switches reach its values through their default
     * branch.
     */
    private enum Mode
    {
        PERCENT_25,
        PERCENT_50,
        PERCENT_75,
        PERCENT_100
    }

    public BombCoatingAbility(AbilityCore<BombCoatingAbility> core)
    {
        super(core);
        this.isNew = true;
        
        this.continuousComponent = new ContinuousComponent(this, true);
        this.skinOverlayComponent = new SkinOverlayComponent(this, ARM_OVERLAY);
        this.hitTriggerComponent = new HitTriggerComponent(this)
                .addTryHitEvent(this::tryHitEvent)
                .addOnHitEvent(this::onHitEvent);
        this.altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.PERCENT_25);
        
        this.addComponents(continuousComponent, hitTriggerComponent, altModeComponent, skinOverlayComponent);
        
        // Users that are not players skip the energy and heat checks entirely, and so does switching
        // the coating off. For a player switching it on, the activation cost is taken inside this
        // check, and a failed payment or an overheated state blocks the use.
        this.addCanUseCheck((entity, ability) -> {
            if (entity instanceof PlayerEntity && !this.continuousComponent.isContinuous())
            {
                PlayerEntity player = (PlayerEntity) entity;
                BombEnergyData data = BombEnergyHelper.getBombEnergyData(player);
                if (data.isOverheated() || !data.consumeEnergy(player, ENERGY_COST_ACTIVATE))
                    return AbilityUseResult.fail(null);
            }
            return AbilityUseResult.success();
        });
        
        this.addUseEvent(this::onUseEvent);
    }
    
    /**
     * Toggles the coating. The can-use check reads isContinuous before this flips it, so only the
     * switch-on path ever pays the activation cost.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        if (continuousComponent.isContinuous())
        {
            continuousComponent.stopContinuity(entity);
            skinOverlayComponent.hideAll(entity);
        }
        else
        {
            continuousComponent.triggerContinuity(entity);
            skinOverlayComponent.showAll(entity);
        }
    }
    
    /**
     * Returns PASS while the coating is off and HIT while it is on; onHitEvent still repeats the
     * same check on its own.
     */
    private HitTriggerComponent.HitResult tryHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability)
    {
        if (!continuousComponent.isContinuous())
            return HitTriggerComponent.HitResult.PASS;
        
        return HitTriggerComponent.HitResult.HIT;
    }
    
    /**
     * Returns true on every path. Users that are not players pay no energy and gain no heat, but
     * still cause the explosion.
     */
    private boolean onHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability)
    {
        if (!continuousComponent.isContinuous())
            return true;
        
        if (entity instanceof PlayerEntity)
        {
            PlayerEntity player = (PlayerEntity) entity;
            BombEnergyData data = BombEnergyHelper.getBombEnergyData(player);
            
            if (!data.consumeEnergy(player, ENERGY_COST_PER_HIT))
            {
                // Running out of energy mid-fight ends the coating, and the explosion for this hit
                // is skipped.
                continuousComponent.stopContinuity(entity);
                skinOverlayComponent.hideAll(entity);
                return true;
            }
            
            data.addHeat(HEAT_PER_HIT);
        }
        
        float multiplier = getPowerMultiplier();
        // The radius by mode is 1.5, 2.25, 3.0 or 3.75.
        float radius = 1.5F * multiplier;
        
        // Damage scales with the target's remaining health
        float baseDamage = getBaseDamageForMode();
        // The ratio is func_110143_aJ divided by func_110138_aP, and it falls back to 1.0 when the
        // divisor is zero or below. For example, in PERCENT_75 the base is 25, so a target at 10
        // of 20 takes 25 × 0.5 = 12.5.
        float hpRatio = target.func_110138_aP() > 0 ? target.func_110143_aJ() / target.func_110138_aP() : 1.0F;
        float damage = baseDamage * hpRatio;
        
        // The explosion is owned by the user and centred on the target's coordinates, in the
        // user's world.
        ExplosionAbility explosion = AbilityHelper.newExplosion(entity, entity.field_70170_p, 
                target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_(), radius);
        explosion.setStaticDamage(damage);
        // The value passed is truncated from 2 × multiplier, giving 2, 3, 4 or 5 by mode.
        explosion.setSmokeParticles(new BombExplosionParticleEffect((int)(2 * multiplier)));
        explosion.setDamageOwner(false);
        explosion.setDestroyBlocks(false);
        explosion.doExplosion();
        
        return true;
    }
    
    /**
     * The multipliers are 1.0, 1.5, 2.0 and 2.5 for the modes in declaration order.
     */
    private float getPowerMultiplier()
    {
        switch (altModeComponent.getCurrentMode())
        {
            case PERCENT_50: return 1.5F;
            case PERCENT_75: return 2.0F;
            case PERCENT_100: return 2.5F;
            default: return 1.0F;
        }
    }
    
    /**
     * The base damage is 10, 20, 25 or 30 before the target's health ratio scales it down.
     */
    private float getBaseDamageForMode()
    {
        switch (altModeComponent.getCurrentMode())
        {
            case PERCENT_50: return 20.0F;
            case PERCENT_75: return 25.0F;
            case PERCENT_100: return 30.0F;
            default: return 10.0F;
        }
    }
}
