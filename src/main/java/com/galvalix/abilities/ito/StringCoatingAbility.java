package com.galvalix.abilities.ito;

import com.galvalix.util.StringMeterHelper;

import java.awt.Color;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * String Coating — Continuous
 *
 * When active, the user's arms are coated in strings.
 * Each hit drains String Meter. When the meter is empty,
 * the coating automatically removes itself.
 *
 * - Deals bonus cutting damage on melee hits
 * - Shows an arm overlay (toggleable)
 */
public class StringCoatingAbility extends Ability
{
    /**
     * The costs written in this text are not read from ACTIVATION_COST and COST_PER_HIT, so they
     * must be edited by hand to match them.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("galvalix", "string_coating",
            ImmutablePair.of("Coats the user's fists in razor-sharp strings.", null),
            ImmutablePair.of("§fMelee attacks deal bonus cutting damage§r while active.", null),
            ImmutablePair.of("§6String Cost: §f20 §6to activate, §f8 §6per hit§r", null)
    );

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/string_coating.png");

    private static final float ACTIVATION_COST = 20.0f;
    private static final float COST_PER_HIT = 8.0f;
    private static final float BONUS_DAMAGE = 6.0f;

    // Tint for the string-coated arms
    private static final Color ARM_OVERLAY_COLOR = WyHelper.hexToRGB("#FFCCDDCC");
    /**
     * Built once and shared by every instance of the ability, so it holds no per-user state.
     */
    private static final AbilityOverlay ARM_OVERLAY = new AbilityOverlay.Builder()
            .setColor(ARM_OVERLAY_COLOR)
            .setOverlayPart(AbilityOverlay.OverlayPart.ARM)
            .setRenderType(AbilityOverlay.RenderType.NORMAL)
            .build();

    public static final AbilityCore<StringCoatingAbility> INSTANCE = new AbilityCore.Builder<>("String Coating", AbilityCategory.DEVIL_FRUITS, StringCoatingAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    ContinuousComponent.getTooltip()
            )
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .build();

    private final ContinuousComponent continuousComponent;
    private final SkinOverlayComponent skinOverlayComponent;
    private final HitTriggerComponent hitTriggerComponent;

    public StringCoatingAbility(AbilityCore<StringCoatingAbility> core)
    {
        super(core);

        this.continuousComponent = new ContinuousComponent(this, true)
                .addTickEvent(this::onContinuityTick);

        this.skinOverlayComponent = new SkinOverlayComponent(this, ARM_OVERLAY);

        // Bonus cutting damage on melee hits while active
        this.hitTriggerComponent = new HitTriggerComponent(this)
                .addTryHitEvent(this::tryHitEvent)
                .addOnHitEvent(this::onHitEvent);

        this.isNew = true;

        // The tick, hit and overlay handlers wired above only run once their components are
        // registered here.
        this.addComponents(continuousComponent, hitTriggerComponent, skinOverlayComponent);
        this.addUseEvent(this::onUseEvent);
    }

    @Override
    public boolean isContinuous()
    {
        return this.continuousComponent.isContinuous();
    }

    /**
     * Acts as a toggle. A use while active turns the coating off and charges nothing, and no meter
     * is refunded. Non-players return at once, so they can neither start nor stop the coating
     * here.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;

        // Check if already active — toggle off
        if (this.continuousComponent.isContinuous())
        {
            this.continuousComponent.stopContinuity(entity);
            this.skinOverlayComponent.hideAll(entity);

            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                    ModSounds.SNAP_SFX.get(), SoundCategory.PLAYERS,
                    0.3F, 0.8F);
            return;
        }

        // Start coating — requires initial cost
        if (!StringMeterHelper.consumeMeter(player, ACTIVATION_COST))
        {
            return;
        }

        this.continuousComponent.startContinuity(entity, -1);
        this.skinOverlayComponent.showAll(entity);

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                ModSounds.SNAP_SFX.get(), SoundCategory.PLAYERS,
                0.5F, 1.2F);
    }

    /** Check before hit — if the meter can't cover a hit, the coating is removed and the hit passes. */
    private HitTriggerComponent.HitResult tryHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability)
    {
        if (!this.continuousComponent.isContinuous()) return HitTriggerComponent.HitResult.PASS;

        if (entity instanceof PlayerEntity)
        {
            PlayerEntity player = (PlayerEntity) entity;
            // Below COST_PER_HIT the coating ends here, and the hit goes through as a plain PASS
            // with no bonus.
            if (!StringMeterHelper.hasMeter(player, COST_PER_HIT))
            {
                // Out of string — remove coating
                this.continuousComponent.stopContinuity(entity);
                this.skinOverlayComponent.hideAll(entity);
                return HitTriggerComponent.HitResult.PASS;
            }
        }

        return HitTriggerComponent.HitResult.HIT;
    }

    /** When a melee hit lands while String Coating is active, consume meter and deal bonus cutting damage. */
    private boolean onHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability)
    {
        // Every path returns true; only the bonus damage and the cost depend on the state.
        if (!this.continuousComponent.isContinuous()) return true;

        if (entity instanceof PlayerEntity)
        {
            PlayerEntity player = (PlayerEntity) entity;

            // Charged again because the meter can change between tryHitEvent and this call. A
            // failed charge ends the coating with no bonus damage.
            if (!StringMeterHelper.consumeMeter(player, COST_PER_HIT))
            {
                // Just in case the meter depleted during processing
                this.continuousComponent.stopContinuity(entity);
                this.skinOverlayComponent.hideAll(entity);
                return true;
            }

            // Bonus cutting damage
            DamageSource stringDamage = DamageSource.field_76377_j;
            // This is a second, separate damage call of a fixed 6, on top of the hit being
            // processed. That hit lands after it, so the hurt pause this one starts is cleared.
            target.func_70097_a(stringDamage, BONUS_DAMAGE);
            target.field_70172_ad = 0;

            // String slash sound
            entity.field_70170_p.func_184133_a(null, target.func_233580_cy_(),
                    ModSounds.SNAP_SFX.get(), SoundCategory.PLAYERS,
                    0.4F, 1.4F + entity.func_70681_au().nextFloat() * 0.2F);
        }

        return true;
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability)
    {
        // Overlay updates run only when field_72995_K is set, the opposite of the guard in
        // StringWhipAbility.useEvent.
        if (!entity.field_70170_p.field_72995_K) return;

        // Keep overlay active
        if (this.continuousComponent.isContinuous())
        {
            this.skinOverlayComponent.showAll(entity);
        }
        else
        {
            this.skinOverlayComponent.hideAll(entity);
        }
    }
}
