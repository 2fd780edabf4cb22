/*
 * Implements a charged punch. Activation pays 50 bomb energy inside a can-use check and switches
 * on a continuous state, and while that state lasts a flat additive 15.0 modifier on
 * Attributes.field_233823_f_ applies. During that state the hit-trigger component reports the next
 * hit as a HIT. The on-hit event then detonates an explosion at the target, adds heat for players,
 * ends the continuous state and starts the cooldown. So each paid activation yields at most one
 * explosion.
 */
package com.galvalix.abilities.bomu;

import com.galvalix.data.BombEnergyData;
import com.galvalix.particles.effects.BombExplosionParticleEffect;
import com.galvalix.util.BombEnergyHelper;

import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/**
 * Explosive Punch Reworked — Striking enemies causes an explosion around them!
 * A strong punch that detonates on impact creating an explosion AoE.
 * Strength boost while active. Costs bomb energy.
 */
public class ExplosivePunchReworkAbility extends Ability {

   /**
    * These tooltip numbers are literals and do not follow ENERGY_COST or HEAT_GAIN.
    */
   private static final ITextComponent[] DESC = AbilityHelper.registerDescriptionText(
      "galvalix", "explosive_punch_rework",
      new Pair[]{
         ImmutablePair.of("Strike with explosive force. Creates a powerful AoE detonation on hit.",
            null),
         ImmutablePair.of("§6Bomb Energy Cost: §f" + 50 + "§r", null),
         ImmutablePair.of("§cHeat Generated: §f" + 8 + "§r", null)
      }
   );

   private static final ResourceLocation ICON = new ResourceLocation("galvalix",
      "textures/abilities/explosive_punch_rework.png");

   /**
    * Used both for the tooltip and as the length passed to startCooldown after a hit.
    */
   private static final float COOLDOWN = 80f;
   private static final float ENERGY_COST = 50f;
   private static final float HEAT_GAIN = 8f;

   public static final AbilityCore<ExplosivePunchReworkAbility> INSTANCE = (new AbilityCore.Builder<>(
      "Explosive Punch", AbilityCategory.DEVIL_FRUITS, ExplosivePunchReworkAbility::new)
      .addDescriptionLine(DESC)
      .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
         CooldownComponent.getTooltip(COOLDOWN),
         ContinuousComponent.getTooltip())
      .setIcon(ICON)
      .setSourceHakiNature(SourceHakiNature.HARDENING)
      .setSourceType(SourceType.FIST)
      .setSourceElement(SourceElement.EXPLOSION)).build();

   /**
    * The fixed UUID gives the modifier the same identity every time it is applied and removed.
    */
   private static final AbilityAttributeModifier STRENGTH_MODIFIER = (new AbilityAttributeModifier(
      UUID.fromString("a7c4aa73-d369-46c1-ace0-161695eb3ec8"),
      INSTANCE, "Explosive Punch Strength Modifier", 15.0,
      AttributeModifier.Operation.ADDITION));

   private final ContinuousComponent continuousComponent = new ContinuousComponent(this);
   private final ChangeStatsComponent statsComponent = new ChangeStatsComponent(this);
   private final HitTriggerComponent hitTriggerComponent = (new HitTriggerComponent(this))
      .addTryHitEvent(this::tryHitEvent)
      .addOnHitEvent(this::onHitEvent);

   @SuppressWarnings("unchecked")
   public ExplosivePunchReworkAbility(AbilityCore<ExplosivePunchReworkAbility> core) {
      super(core);
      this.isNew = true;

      this.addCanUseCheck(AbilityHelper::canUseBrawlerAbilities);
      // Check energy
      this.addCanUseCheck((player, ability) -> {
         // Energy is charged only while the state is inactive, that is on activation. Using the
         // ability while it is already active passes this check for free.
         if (player instanceof PlayerEntity && !this.continuousComponent.isContinuous()) {
            PlayerEntity p = (PlayerEntity) player;
            BombEnergyData energy = BombEnergyHelper.getBombEnergyData(p);
            // Energy is deducted when the check passes on activation. Non-players pay nothing.
            if (!energy.consumeEnergy(p, ENERGY_COST)) {
               return AbilityUseResult.fail(null);
            }
         }
         return AbilityUseResult.success();
      });

      // The predicate ties the modifier to the continuous state, so the bonus lasts exactly as
      // long as the punch is charged.
      this.statsComponent.addAttributeModifier(Attributes.field_233823_f_,
         STRENGTH_MODIFIER, (entity) -> this.continuousComponent.isContinuous());

      this.addComponents(this.continuousComponent, this.hitTriggerComponent, this.statsComponent);
      this.addUseEvent(this::onUseEvent);
   }

   private void onUseEvent(LivingEntity entity, IAbility ability) {
      this.continuousComponent.triggerContinuity(entity);
   }

   /**
    * Returns PASS while the punch is not charged, leaving ordinary hits without an explosion.
    */
   private HitTriggerComponent.HitResult tryHitEvent(LivingEntity entity, LivingEntity target,
                                                      ModDamageSource source, IAbility ability) {
      if (this.continuousComponent.isContinuous()) {
         return HitTriggerComponent.HitResult.HIT;
      }
      return HitTriggerComponent.HitResult.PASS;
   }

   private boolean onHitEvent(LivingEntity entity, LivingEntity target,
                               ModDamageSource source, IAbility ability) {
      // Create explosion at the target
      ExplosionAbility explosion = AbilityHelper.newExplosion(
         entity, entity.field_70170_p, target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_(), 3.0F);
      explosion.setStaticDamage(25.0F);
      explosion.setSmokeParticles(new BombExplosionParticleEffect(3));
      explosion.setDamageOwner(false);
      explosion.doExplosion();

      // Add heat
      if (entity instanceof PlayerEntity) {
         PlayerEntity p = (PlayerEntity) entity;
         BombEnergyData energy = BombEnergyHelper.getBombEnergyData(p);
         energy.addHeat(HEAT_GAIN);
      }

      // Ending the state and then starting the cooldown makes the punch single-use per activation,
      // and ending the state also drops the strength modifier through its predicate.
      this.continuousComponent.stopContinuity(entity);
      this.cooldownComponent.startCooldown(entity, COOLDOWN);
      return true;
   }
}
