/*
 * Implements a toggled coating that, while its continuous component is active, answers hits from
 * living attackers with an explosion centred on the user. Switching it on costs 60 bomb energy
 * inside the can-use check. Each triggering hit costs 15 more and adds heat, and running short of
 * energy switches the coating off. The alt-mode component holds one of four modes, and two switch
 * methods map that mode to a radius multiplier and a base damage. The base damage is then scaled
 * by the attacker's current-to-max health ratio. A tick event on the continuous component draws
 * coating particles on the server while the coating is active.
 */
package com.galvalix.abilities.bomu;

import com.galvalix.data.BombEnergyData;
import com.galvalix.particles.effects.BombExplosionParticleEffect;
import com.galvalix.util.BombEnergyHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Explosive Body Coating — Coat your body in volatile energy.
 * When struck by a living attacker, creates an explosion around the user
 * whose damage scales with the selected mode and the attacker's remaining HP.
 * Alt modes: 25%, 50%, 75%, 100% (higher = more power scaling).
 */
public class ExplosiveBodyCoatingAbility extends Ability {

   /**
    * The numbers in these lines are literals and are not read from the energy and heat constants
    * below, so the text does not follow changes to them.
    */
   private static final ITextComponent[] DESC = AbilityHelper.registerDescriptionText(
      "galvalix", "explosive_body_coating",
      new Pair[]{
         ImmutablePair.of("Coats your body in volatile energy. When hit, an explosion damages attackers.",
            null),
         ImmutablePair.of("§6Bomb Energy Cost: §f" + 60 + " §6(activate) + §f" + 15 + " §6per trigger§r",
            null),
         ImmutablePair.of("§cHeat Generated: §f" + 6 + " §cper trigger§r", null),
         ImmutablePair.of("§aModes:§r 25% / 50% / 75% / 100% power scaling", null)
      }
   );

   private static final ResourceLocation ICON = new ResourceLocation("galvalix",
      "textures/abilities/explosive_body_coating.png");

   private static final float ENERGY_COST_ACTIVATE = 60f;
   private static final float ENERGY_COST_PER_TRIGGER = 15f;
   /**
    * Added to the player's heat after each paid trigger, and only after the 15 energy has been
    * deducted successfully.
    */
   private static final float HEAT_PER_TRIGGER = 3f;

   public static final AbilityCore<ExplosiveBodyCoatingAbility> INSTANCE = (new AbilityCore.Builder<>(
      "Explosive Body Coating", AbilityCategory.DEVIL_FRUITS, ExplosiveBodyCoatingAbility::new)
      .addDescriptionLine(DESC)
      .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
         ContinuousComponent.getTooltip())
      .setIcon(ICON)
      .setSourceElement(SourceElement.EXPLOSION)).build();

   private final ContinuousComponent continuousComponent = (new ContinuousComponent(this, true))
      .addTickEvent(4, this::onTickEvent);

   /**
    * Static, so every instance of the ability draws its ambient particles through this one effect
    * object.
    */
   private static final BombExplosionParticleEffect AMBIENT_PARTICLE_EFFECT =
      new BombExplosionParticleEffect(1);

   /**
    * onDamageTaken returns baseAmount on every path, so the coating never changes the damage the
    * user takes; the explosion is its only effect.
    */
   private final DamageTakenComponent damageTakenComponent = (new DamageTakenComponent(this))
      .addOnHurtEvent(this::onDamageTaken);

   /**
    * The declaration order is also the order the alt-mode component holds, and PERCENT_25 is the
    * starting mode.
    */
   private enum Mode { PERCENT_25, PERCENT_50, PERCENT_75, PERCENT_100 }

   private final AltModeComponent<Mode> altModeComponent = new AltModeComponent<>(
      this, Mode.class, Mode.PERCENT_25);

   @SuppressWarnings("unchecked")
   public ExplosiveBodyCoatingAbility(AbilityCore<ExplosiveBodyCoatingAbility> core) {
      super(core);
      this.isNew = true;
      this.addComponents(this.continuousComponent, this.damageTakenComponent, this.altModeComponent);

      // Check energy
      this.addCanUseCheck((player, ability) -> {
         if (player instanceof PlayerEntity && !this.continuousComponent.isContinuous()) {
            PlayerEntity p = (PlayerEntity) player;
            BombEnergyData energy = BombEnergyHelper.getBombEnergyData(p);
            // The activation cost is deducted inside this check when the coating is switched on. The
            // overheat test short-circuits, so an overheated player loses no energy. Non-players and
            // switching the coating off skip both the overheat test and the cost.
            if (energy.isOverheated() || !energy.consumeEnergy(p, ENERGY_COST_ACTIVATE)) {
               return AbilityUseResult.fail(null);
            }
         }
         return AbilityUseResult.success();
      });
      this.addUseEvent(this::onUseEvent);
   }

   private void onUseEvent(LivingEntity entity, IAbility iability) {
      // The can-use checks, onDamageTaken and onTickEvent all read this component's isContinuous()
      // state.
      this.continuousComponent.triggerContinuity(entity);
   }

   private float onDamageTaken(LivingEntity user, IAbility ability,
                                DamageSource source, float baseAmount) {
      if (!this.continuousComponent.isContinuous()) {
         return baseAmount;
      }

      // Hits whose source has no living entity return unchanged without charging energy or
      // exploding.
      if (!(source.func_76346_g() instanceof LivingEntity)) {
         return baseAmount;
      }

      // Check and consume energy
      if (user instanceof PlayerEntity) {
         PlayerEntity p = (PlayerEntity) user;
         BombEnergyData energy = BombEnergyHelper.getBombEnergyData(p);
         // When the deduction fails, the coating ends and this hit produces no explosion.
         if (!energy.consumeEnergy(p, ENERGY_COST_PER_TRIGGER)) {
            // If not enough energy, stop the coating
            this.continuousComponent.stopContinuity(user);
            return baseAmount;
         }
         energy.addHeat(HEAT_PER_TRIGGER);
      }

      // Calculate explosion damage based on mode
      float multiplier = this.getPowerMultiplier();
      float explosionRadius = 2.0F * multiplier;

      // Damage scales based on attacker's HP
      LivingEntity attacker = (LivingEntity) source.func_76346_g();
      // A zero max-health value is guarded by using a ratio of 1. Example: in PERCENT_100 mode
      // (base 30), an attacker at 10 of 20 health produces 30 × 0.5 = 15 static damage, and an
      // attacker at full health takes the full 30.
      float hpPercent = attacker.func_110138_aP() > 0 ? attacker.func_110143_aJ() / attacker.func_110138_aP() : 1f;
      float damageAmount = this.getBaseDamageForMode() * hpPercent;

      // Spawn explosion around the user
      ExplosionAbility savedExplode = AbilityHelper.newExplosion(
         user, user.field_70170_p,
         user.func_226277_ct_(), user.func_226278_cu_(), user.func_226281_cx_(),
         explosionRadius);
      // Static damage replaces any falloff the explosion might otherwise compute from the radius.
      savedExplode.setStaticDamage(damageAmount);
      savedExplode.setSmokeParticles(new BombExplosionParticleEffect((int) (3 * multiplier)));
      savedExplode.setDamageOwner(false);
      savedExplode.setDestroyBlocks(false);
      savedExplode.doExplosion();

      return baseAmount;
   }

   private void onTickEvent(LivingEntity entity, IAbility ability) {
      if (!this.continuousComponent.isContinuous()) {
         return;
      }

      // Particles are spawned only on the server.
      if (entity.field_70170_p.field_72995_K) {
         return;
      }

      AMBIENT_PARTICLE_EFFECT.spawnBodyCoating(entity.field_70170_p,
         entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(),
         entity.func_213311_cf(), entity.func_213302_cg());
   }

   /**
    * PERCENT_25 falls through to the default, so the multipliers are 1.0, 1.5, 2.0 and 2.5 in mode
    * order.
    */
   private float getPowerMultiplier() {
      switch ((Mode) this.altModeComponent.getCurrentMode()) {
         case PERCENT_50: return 1.5F;
         case PERCENT_75: return 2.0F;
         case PERCENT_100: return 2.5F;
         default: return 1.0F;
      }
   }

   /**
    * The base damages are 10, 20, 25 and 30 in mode order, with PERCENT_25 also taken by the
    * default.
    */
   private float getBaseDamageForMode() {
      switch ((Mode) this.altModeComponent.getCurrentMode()) {
         case PERCENT_50: return 20.0F;
         case PERCENT_75: return 25.0F;
         case PERCENT_100: return 30.0F;
         default: return 10.0F;
      }
   }
}
