/*
 * Implements a toggle that halves the damage the user takes while it runs. It also cuts nearby
 * living attackers, slows the user, raises knockback resistance and shows a tinted skin overlay.
 * The constructor wires four components. The continuous component drives the start, tick and end
 * hooks. The stats component applies both attribute modifiers only while continuity holds, and the
 * damage-taken component sends each hit through onDamageTaken. Each use flips continuity on or
 * off, and the end hook hides the overlay and starts the cooldown. isContinuous is exposed so that
 * BrilliantPunkReworkAbility can tell whether the body is on.
 */
package com.galvalix.abilities.kira;

import java.awt.Color;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Diamond Body - Toggle that turns the body into diamond. Incoming damage is halved and attackers
 * close enough to strike are cut by its edges; the heavy body is a little slower. BrilliantPunk
 * throws further and stuns while this is on.
 */
public class DiamondBodyReworkAbility extends Ability {

    /**
     * The numbers in this text are typed by hand and must match DAMAGE_TAKEN and EDGE_DAMAGE.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "diamond_body_rework",
            ImmutablePair.of("Turns the body into the hardest diamond: incoming damage is halved.", null),
            ImmutablePair.of("Melee attackers are cut by its edges for §c4§r damage; 15% slower while active.", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/diamond_body_rework.png");

    /**
     * Shown in the tooltip and passed to startCooldown in onContinuityEnd. Because the cooldown
     * starts only there, it never counts down while the body is active.
     */
    private static final float COOLDOWN = 100.0F;
    // Share of incoming damage kept while the body is diamond
    private static final float DAMAGE_TAKEN = 0.5F;
    /**
     * Flat damage dealt back on each qualifying hit, whatever the size of the hit that triggered
     * it.
     */
    private static final float EDGE_DAMAGE = 4.0F;
    // Attackers further than this are not cut
    private static final float EDGE_REACH = 4.0F;

    /**
     * MULTIPLY_TOTAL with -0.15 keeps 85% of the final movement speed, which is the 15% slowdown
     * the description states. The fixed UUIDs give each modifier a stable identity for adding and
     * removing.
     */
    private static final AttributeModifier SPEED_MODIFIER = new AttributeModifier(
            UUID.fromString("3d9b6a10-4e2c-4f7a-8b15-2c6e1a9d7f01"), "Diamond Body Speed", -0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /**
     * Adds 0.5 flat to knockback resistance while the body is active.
     */
    private static final AttributeModifier KNOCKBACK_MODIFIER = new AttributeModifier(
            UUID.fromString("3d9b6a10-4e2c-4f7a-8b15-2c6e1a9d7f02"), "Diamond Body Knockback Resistance", 0.5D, AttributeModifier.Operation.ADDITION);

    public static final AbilityCore<DiamondBodyReworkAbility> INSTANCE = new AbilityCore.Builder<>(
            "Diamond Body", AbilityCategory.DEVIL_FRUITS, DiamondBodyReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN), ContinuousComponent.getTooltip(), ChangeStatsComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * Light cyan tint at alpha 110 of 255. The skin overlay component shows it in the start hook
     * and hides it in the end hook.
     */
    private static final AbilityOverlay OVERLAY = new AbilityOverlay.Builder()
            .setColor(new Color(185, 242, 255, 110))
            .build();

    private final ContinuousComponent continuousComponent;
    private final ChangeStatsComponent changeStatsComponent;
    private final SkinOverlayComponent skinOverlayComponent;
    private final DamageTakenComponent damageTakenComponent;

    public DiamondBodyReworkAbility(AbilityCore<DiamondBodyReworkAbility> core) {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::onContinuityStart)
                .addTickEvent(this::onContinuityTick)
                .addEndEvent(this::onContinuityEnd);

        // Shared by both modifiers, so the stats component keeps them in step with the toggle
        // state and no hook has to add or remove them by hand.
        Predicate<LivingEntity> isActive = (entity) -> this.continuousComponent.isContinuous();
        this.changeStatsComponent = new ChangeStatsComponent(this);
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233821_d_, SPEED_MODIFIER, isActive); // MOVEMENT_SPEED
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233820_c_, KNOCKBACK_MODIFIER, isActive); // KNOCKBACK_RESISTANCE

        this.skinOverlayComponent = new SkinOverlayComponent(this, OVERLAY);
        this.damageTakenComponent = new DamageTakenComponent(this)
                .addOnAttackEvent(this::onDamageTaken);

        // The use event is added after the components. onUseEvent then only has to drive
        // continuity, and the hooks handle the rest.
        this.addComponents(this.continuousComponent, this.changeStatsComponent, this.skinOverlayComponent, this.damageTakenComponent);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * BrilliantPunkReworkAbility reads this through the equipped instance to choose its stronger
     * push and its slowing effect.
     */
    @Override
    public boolean isContinuous() {
        return this.continuousComponent.isContinuous();
    }

    /**
     * Each use flips the state: a running body is stopped, and otherwise continuity is started
     * with -1 passed as its length.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
        } else {
            this.continuousComponent.startContinuity(entity, -1);
        }
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        this.skinOverlayComponent.showAll(entity);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187689_f, SoundCategory.PLAYERS, 0.8F, 1.6F);
    }

    /**
     * A few glints on the body every half second.
     */
    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        // Returns early when the world flag is set, because the particle call needs a ServerWorld.
        // It also returns early on nine of every ten counter values, so a counter at 20 spawns
        // particles and one at 21 does not.
        if (entity.field_70170_p.field_72995_K || entity.field_70173_aa % 10 != 0) {
            return;
        }
        ((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197624_q,
                entity.func_226277_ct_(), entity.func_226278_cu_() + entity.func_213302_cg() * 0.5, entity.func_226281_cx_(),
                3, 0.3D, 0.5D, 0.3D, 0.0D);
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        this.skinOverlayComponent.hideAll(entity);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187602_cF, SoundCategory.PLAYERS, 0.4F, 1.4F);
        // The cooldown begins only here, so the full 100 counts start once the body is switched
        // off.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /**
     * Returns the damage the user keeps: unchanged when the toggle is off, otherwise halved, so a
     * 10-point hit becomes 5. The edge cut is applied before the return and does not change the
     * returned amount.
     */
    private float onDamageTaken(LivingEntity entity, IAbility ability, DamageSource source, float damage) {
        if (!this.continuousComponent.isContinuous()) {
            return damage;
        }
        // Thorns damage is never cut back, so two diamond bodies cannot bounce hits forever.
        if (!entity.field_70170_p.field_72995_K && source.func_76346_g() instanceof LivingEntity && !"thorns".equals(source.func_76355_l())) {
            LivingEntity attacker = (LivingEntity) source.func_76346_g();
            // Skips hits the user caused to itself and attackers beyond EDGE_REACH. An attacker at
            // 3 takes 4 damage, and one at 5 takes none.
            if (attacker != entity && entity.func_70032_d(attacker) <= EDGE_REACH) {
                attacker.func_70097_a(DamageSource.func_92087_a(entity), EDGE_DAMAGE);
            }
        }
        return damage * DAMAGE_TAKEN;
    }
}
