/*
 * Fires a repeating volley of phoenix flame projectiles from a caster who is midair and in a
 * phoenix form. Each shot is aimed at the nearest enemy-faction creature within 28 blocks if one
 * exists, otherwise along the caster's own look value. Each shot also scatters three flame
 * particles near the caster. While the equipped PhoenixAwakenedAbility is continuous, the
 * entity-taking getters return more triggers, a shorter interval, a shorter cooldown and faster
 * shots, and projectile damage is multiplied by 1.5.
 */
package com.galvalix.abilities.phoenix;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.RepeaterAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.entities.projectiles.toriphoenix.PhoenixGoenProjectile;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class AwakenedPhoenixGoenAbility extends RepeaterAbility2 {

   private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
         "galvalix",
         "awakened_phoenix_goen",
         new Pair[]{
               ImmutablePair.of("Launches a seeking volley of blue flames while midair.", null),
               ImmutablePair.of("Targets nearby foes with phoenix precision.", null)
         }
   );
   /**
    * Base values. The entity-less getters always return these, and the entity-taking overloads
    * fall back to them when the awakened state is off.
    */
   private static final int COOLDOWN = 140;
   private static final int TRIGGERS = 6;
   private static final int INTERVAL = 4;
   private static final float SPEED = 2.8F;

   /**
    * Values used instead of the base ones while isAwakenedActive is true: 10 shots every 2 ticks
    * instead of 6 every 4.
    */
   private static final int AWAKENED_COOLDOWN = 80;
   private static final int AWAKENED_TRIGGERS = 10;
   private static final int AWAKENED_INTERVAL = 2;
   private static final float AWAKENED_SPEED = 3.8F;

   private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix",
         "textures/abilities/awakened_phoenix_goen.png");
   public static final AbilityCore<AwakenedPhoenixGoenAbility> INSTANCE = new AbilityCore.Builder(
         "Awakened Phoenix Goen", AbilityCategory.DEVIL_FRUITS, AwakenedPhoenixGoenAbility::new)
         .addDescriptionLine(DESCRIPTION)
         .addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(140.0F)})
         .addAdvancedDescriptionLine(ProjectileComponent.getProjectileTooltips())
         .setSourceHakiNature(SourceHakiNature.SPECIAL)
         .setIcon(ICON_TEXTURE)
         .build();

   public AwakenedPhoenixGoenAbility(AbilityCore<AwakenedPhoenixGoenAbility> core) {
      super(core);
      // Both checks must succeed for a use: being in a phoenix form and being in the air.
      this.addCanUseCheck(this::canUseAbility);
      this.addCanUseCheck(AbilityHelper::requiresInAir);
   }

   @Override
   public PhoenixGoenProjectile getProjectileFactory(LivingEntity entity) {
      Vector3d look = entity.func_70040_Z();
      LivingEntity target = this.findNearestTarget(entity);
      // With no target found, look keeps the caster's own value. Otherwise it is replaced by a
      // value computed from the target's and caster's positions at partial tick 1.0.
      if (target != null) {
         look = target.func_174824_e(1.0F).func_178788_d(entity.func_174824_e(1.0F)).func_72432_b();
      }
      PhoenixGoenProjectile proj = new PhoenixGoenProjectile(entity.field_70170_p, entity, this, look);
      if (isAwakenedActive(entity)) {
         // The scaled damage is truncated to an int, so a damage of 7 becomes 10.5 and then 10.
         proj.setDamage((int)(proj.getDamage() * 1.5F));
      }
      // spawn extra fire effect
      for (int i = 0; i < 3; i++) {
         double offsetX = (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.4;
         double offsetY = entity.field_70170_p.field_73012_v.nextDouble() * 0.4;
         double offsetZ = (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.4;
         entity.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_, entity.func_226277_ct_() + offsetX, entity.func_226278_cu_() + (double)entity.func_70047_e() * 0.7 + offsetY, entity.func_226281_cx_() + offsetZ, 0.0, 0.01, 0.0);
      }
      return proj;
   }

   private LivingEntity findNearestTarget(LivingEntity entity) {
      // Only creatures matching the caster's enemy-faction predicate are candidates. An empty list
      // leaves closest null.
      List<LivingEntity> candidates = WyHelper.getNearbyLiving(entity.func_213303_ch(), entity.field_70170_p, 28.0, ModEntityPredicates.getEnemyFactions(entity));
      LivingEntity closest = null;
      double closestDist = Double.MAX_VALUE;
      for (LivingEntity candidate : candidates) {
         // Null entries, the caster itself and candidates failing func_70089_S are skipped before
         // any distance is compared.
         if (candidate == null || candidate == entity || !candidate.func_70089_S()) {
            continue;
         }
         double dist = candidate.func_70068_e(entity);
         // The comparison is strict, so on a tie the candidate met first in the list is kept.
         if (dist < closestDist) {
            closestDist = dist;
            closest = candidate;
         }
      }
      return closest;
   }

   public int getMaxTriggers() {
      return TRIGGERS;
   }

   /**
    * Chooses between the two trigger counts on each call, so a change in the awakened state takes
    * effect the next time this is asked.
    */
   public int getMaxTriggers(LivingEntity entity) {
      return isAwakenedActive(entity) ? AWAKENED_TRIGGERS : TRIGGERS;
   }

   public int getTriggerInterval() {
      return INTERVAL;
   }

   public int getTriggerInterval(LivingEntity entity) {
      return isAwakenedActive(entity) ? AWAKENED_INTERVAL : INTERVAL;
   }

   public float getRepeaterCooldown() {
      return COOLDOWN;
   }

   public float getRepeaterCooldown(LivingEntity entity) {
      return isAwakenedActive(entity) ? (float)AWAKENED_COOLDOWN : (float)COOLDOWN;
   }

   public float getProjectileSpeed() {
      return SPEED;
   }

   public float getProjectileSpeed(LivingEntity entity) {
      return isAwakenedActive(entity) ? AWAKENED_SPEED : SPEED;
   }

   public float getProjectileSpread() {
      return 5.0F;
   }

   private AbilityUseResult canUseAbility(LivingEntity entity, IAbility ability) {
      if (isInPhoenixForm(entity)) {
         return AbilityUseResult.success();
      }
      return AbilityUseResult.fail(new TranslationTextComponent("ability.galvalix.requires_phoenix_form"));
   }

   private boolean isInPhoenixForm(LivingEntity entity) {
      MorphInfo flyPoint = ModMorphs.PHOENIX_FLY.get();
      MorphInfo assaultPoint = ModMorphs.PHOENIX_ASSAULT.get();
      // The awakened state alone counts as a phoenix form, even if neither morph is active.
      return flyPoint.isActive(entity) || assaultPoint.isActive(entity) || isAwakenedActive(entity);
   }

   private boolean isAwakenedActive(LivingEntity entity) {
      IAbilityData abilityData = AbilityDataCapability.get(entity);
      // A missing ability-data capability is treated as not awakened rather than failing.
      if (abilityData == null) {
         return false;
      }
      PhoenixAwakenedAbility awakened = (PhoenixAwakenedAbility)abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
      // The ability only counts as awakened when it is equipped and currently continuous. An
      // equipped but idle one gives the base values.
      return awakened != null && awakened.isContinuous();
   }
}
