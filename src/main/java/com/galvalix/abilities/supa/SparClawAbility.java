/*
 * Implements a two-mode punch ability. Punches fire only while its continuous hold is active and
 * the main hand is empty. They deal a fixed damage, and onHitEffect then applies bleeding
 * according to the mode the alt-mode component holds. Starting the hold shows the steel limb
 * overlay and resets the combo. Each tick, the combo is cleared after two seconds without a hit,
 * and glow particles appear. Ending the hold hides the overlay. The tick handler and onHitEffect
 * share the combo counter and the last-hit timestamp.
 */
package com.galvalix.abilities.supa;

import java.awt.Color;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyRegistry;

/**
 * SPAR CLAW
 * Turns fingers into steel blades for punches that inflict bleeding.
 * Slash: bleeding, with a stronger wound on every 5th combo hit
 * Pierce: short bleeding
 */
public class SparClawAbility extends PunchAbility2
{
    /**
     * Description texts; indices 1 and 2 feed the slash and pierce tooltip lines, and index 0 is
     * not read here.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "spar_claw",
            Pair.of("Turns fingers into razor-sharp steel blades", null),
            Pair.of("Fast slashing attacks that inflict bleeding, combo bonus every 5th hit", null),
            Pair.of("Powerful armor-piercing strikes that bypass defenses", null)
    );

    /**
     * Hold length returned by getPunchHoldTime and shown in the tooltip.
     */
    private static final float HOLD_TIME = 800.0F;
    /**
     * Cooldown returned by getPunchCooldown and shown in the tooltip.
     */
    private static final float COOLDOWN = 240.0F;

    /**
     * Both modes deal 20 damage; they differ only in the bleeding that onHitEffect applies.
     */
    private static final float SLASH_DAMAGE = 20.0F;
    private static final float PIERCE_DAMAGE = 20.0F;

    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/spar_claw.png");

    private static final TranslationTextComponent MODE_SLASH = new TranslationTextComponent(
            WyRegistry.registerName("ability.galvalix.spar_claw_slash", "Spar Claw: Slash"));
    private static final TranslationTextComponent MODE_PIERCE = new TranslationTextComponent(
            WyRegistry.registerName("ability.galvalix.spar_claw_pierce", "Spar Claw: Pierce"));

    /**
     * The core builds three tooltip blocks: the slash line, the pierce line, and then cooldown,
     * hold and stat change. It also marks the source as a fist with hardening haki nature.
     */
    public static final AbilityCore<SparClawAbility> INSTANCE = new AbilityCore.Builder<SparClawAbility>(
            "Spar Claw", AbilityCategory.DEVIL_FRUITS, SparClawAbility::new)
            .addAdvancedDescriptionLine(
                    (entity, ability) -> MODE_SLASH.func_230532_e_().func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)),
                    (entity, ability) -> DESCRIPTION[1],
                    DealDamageComponent.getTooltip(SLASH_DAMAGE))
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, ability) -> MODE_PIERCE.func_230532_e_().func_230530_a_(Style.field_240709_b_.func_240721_b_(TextFormatting.GREEN)),
                    (entity, ability) -> DESCRIPTION[2],
                    DealDamageComponent.getTooltip(PIERCE_DAMAGE))
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ContinuousComponent.getTooltip(HOLD_TIME),
                    ChangeStatsComponent.getTooltip())
            .setIcon(ICON)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .build();

    /**
     * Grey limb overlay, shown while the hold is active.
     */
    private static final AbilityOverlay OVERLAY = new AbilityOverlay.Builder()
            .setOverlayPart(AbilityOverlay.OverlayPart.LIMB)
            .setColor(new Color(120, 125, 130))
            .build();

    private final SkinOverlayComponent skinOverlayComponent;
    /**
     * Holds the current mode, starting at SLASH; it is read on every hit and on every damage
     * query.
     */
    private final AltModeComponent<Mode> altModeComponent;

    /**
     * Hits since the last reset. The count is reset when a hold starts, after a fifth slash hit,
     * and by the tick handler after 2 seconds without a hit.
     */
    private int comboCounter = 0;
    /**
     * Wall-clock time of the last hit in milliseconds; it starts at 0, so the first tick check
     * always sees more than 2 seconds elapsed.
     */
    private long lastHitTime = 0;

    public SparClawAbility(AbilityCore<SparClawAbility> core) {
        super(core);

        this.isNew = true;
        this.skinOverlayComponent = new SkinOverlayComponent(this, OVERLAY);
        this.addComponents(this.skinOverlayComponent);

        this.altModeComponent = new AltModeComponent<Mode>(this, Mode.class, Mode.SLASH)
                .addChangeModeEvent((entity, ability, mode) -> onAltModeChange(entity, ability, mode));
        this.addComponents(this.altModeComponent);

        // These handlers are added to the continuous component inherited from PunchAbility2, each
        // with the value 100 passed to it.
        this.continuousComponent.addStartEvent(100, this::continuousStartEvent);
        this.continuousComponent.addTickEvent(100, this::continuousTickEvent);
        this.continuousComponent.addEndEvent(100, this::continuousStopEvent);

        // Called directly with a null entity so the display name matches the default SLASH mode
        // from construction; onAltModeChange never touches the entity.
        this.onAltModeChange(null, this, Mode.SLASH);
    }

    private void onAltModeChange(LivingEntity entity, IAbility ability, Mode mode) {
        // Only the display name follows the mode; the damage and bleeding code read the mode at
        // the moment of use.
        switch (mode) {
            case SLASH:
                this.setDisplayName(MODE_SLASH);
                break;
            case PIERCE:
                this.setDisplayName(MODE_PIERCE);
                break;
        }
    }

    private void continuousStartEvent(LivingEntity entity, IAbility ability) {
        this.skinOverlayComponent.showAll(entity);
        this.comboCounter = 0;

        // Sharpening effect
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187730_dW,
                SoundCategory.PLAYERS, 0.7F, 1.5F);

        // Particles along right arm
        for (int i = 0; i < 10; i++) {
            // The right-hand direction is the look vector crossed with straight up, then
            // normalized. Particles sit 0.3 blocks that way at eye height minus 0.3, jittered by
            // up to 0.1 on x and z. Looking straight up or down gives a zero cross product, so the
            // particles stay on the entity's centre line.
            Vector3d look = entity.func_70040_Z();
            Vector3d right = look.func_72431_c(new Vector3d(0, 1, 0)).func_72432_b();
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_() + right.field_72450_a * 0.3 + (Math.random() - 0.5) * 0.2,
                    entity.func_226278_cu_() + entity.func_70047_e() - 0.3,
                    entity.func_226281_cx_() + right.field_72449_c * 0.3 + (Math.random() - 0.5) * 0.2,
                    0.0D, 0.05D, 0.0D);
        }
    }

    private void continuousTickEvent(LivingEntity entity, IAbility ability) {
        // A user that is not a player ends the hold on its first tick.
        if (!(entity instanceof PlayerEntity)) {
            continuousComponent.stopContinuity(entity);
            return;
        }
        PlayerEntity player = (PlayerEntity) entity;

        // Reset combo after 2 seconds of no attacks
        if (System.currentTimeMillis() - lastHitTime > 2000) {
            // A tick that sees more than 2000 ms since the last hit zeroes the count, so hits
            // about 2.5 seconds apart never build a combo.
            this.comboCounter = 0;
        }

        // Weapon glow particles
        if (entity.field_70173_aa % 15 == 0) {
            Vector3d look = entity.func_70040_Z();
            Vector3d right = look.func_72431_c(new Vector3d(0, 1, 0)).func_72432_b();
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                    entity.func_226277_ct_() + right.field_72450_a * 0.4,
                    entity.func_226278_cu_() + entity.func_70047_e() - 0.4,
                    entity.func_226281_cx_() + right.field_72449_c * 0.4,
                    0.0D, 0.0D, 0.0D);
        }
    }

    private void continuousStopEvent(LivingEntity entity, IAbility ability) {
        // Whenever the hold ends, the overlay is hidden and a quiet, high-pitched sound plays.
        this.skinOverlayComponent.hideAll(entity);

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187602_cF,
                SoundCategory.PLAYERS, 0.3F, 1.4F);
    }

    @Override
    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource damageSource) {
        // Outside an active hold, a hit gets no effect and the method returns false.
        if (!this.continuousComponent.isContinuous()) return false;

        Mode mode = this.altModeComponent.getCurrentMode();
        // The counter rises before the mode checks run, so the fifth slash hit already sees 5.
        this.comboCounter++;
        this.lastHitTime = System.currentTimeMillis();

        float comboBonus = (this.comboCounter % 3 == 0) ? 5.0F : 0.0F;

        switch (mode) {
            case SLASH:
                // Razor-sharp finger slashing
                target.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), 60, 0));
                // Example: five slash hits inside the 2-second window raise the counter to 5. This
                // hit then adds a 100-tick, amplifier-1 bleed on top of the 60-tick, amplifier-0
                // one, plays the slash effect and zeroes the counter.
                if (this.comboCounter >= 5) {
                    // Major bleed wound every 5th combo
                    target.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), 100, 1));
                    spawnSlashEffect(entity, target);
                    this.comboCounter = 0;
                }
                break;
            case PIERCE:
                // Short bleed on piercing strikes
                target.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), 40, 0));
                break;
        }

        // Combo counter particles
        if (this.comboCounter > 1) {
            for (int i = 0; i < this.comboCounter; i++) {
                entity.field_70170_p.func_195594_a(ParticleTypes.field_197614_g,
                        target.func_226277_ct_() + (Math.random() - 0.5),
                        target.func_226278_cu_() + target.func_213302_cg() + 0.5,
                        target.func_226281_cx_() + (Math.random() - 0.5),
                        0.0D, 0.1D, 0.0D);
            }
        }

        return true;
    }

    /**
     * Two identical particles at the target's mid-height, plus a low-pitched sound at its block
     * position.
     */
    private void spawnSlashEffect(LivingEntity entity, LivingEntity target) {
        // Finger slash mark
        for (int i = 0; i < 2; i++) {
            entity.field_70170_p.func_195594_a(ParticleTypes.field_197603_N,
                    target.func_226277_ct_(),
                    target.func_226278_cu_() + target.func_213302_cg() * 0.5,
                    target.func_226281_cx_(),
                    0.0D, 0.0D, 0.0D);
        }
        entity.field_70170_p.func_184133_a(null, target.func_233580_cy_(), SoundEvents.field_187718_dS,
                SoundCategory.PLAYERS, 1.0F, 0.8F);
    }

    @Override
    public int getUseLimit() { return 0; }

    @Override
    public boolean isParallel() { return true; }

    @Override
    public Predicate<LivingEntity> canActivate() {
        // Punches can fire only while the hold is active and the main hand holds nothing.
        return (entity) -> this.continuousComponent.isContinuous() && entity.func_184614_ca().func_190926_b();
    }

    @Override
    public float getPunchHoldTime() { return HOLD_TIME; }

    @Override
    public float getPunchDamage() {
        Mode mode = this.altModeComponent.getCurrentMode();
        switch (mode) {
            case SLASH:
                return SLASH_DAMAGE;
            case PIERCE:
                return PIERCE_DAMAGE;
            // The enum has only SLASH and PIERCE, so this branch cannot be reached; it falls back
            // to slash damage.
            default:
                return SLASH_DAMAGE;
        }
    }

    @Override
    public float getPunchCooldown() { return COOLDOWN; }

    /**
     * Modes held by altModeComponent; adding a mode needs new cases in onAltModeChange,
     * onHitEffect and getPunchDamage.
     */
    public enum Mode {
        SLASH, PIERCE
    }
}
