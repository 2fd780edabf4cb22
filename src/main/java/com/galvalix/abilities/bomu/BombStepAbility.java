/*
 * Implements a dash ability: the can-use checks run first, then the use event charges bomb energy
 * and heat to players, pushes the entity along a scaled direction vector and switches off fall
 * damage for one landing. The use event calls func_189654_d(true) and starts an eight-tick
 * counter. The server-side tick event counts it down and then calls func_189654_d(false), but only
 * if func_189652_ae() was false when the state was saved. The damage hook and the tick event share
 * hasFallDamage, and whichever sees the landing first turns it back on. All three state fields go
 * through NBT, so a reload keeps a dash in progress.
 */
package com.galvalix.abilities.bomu;

import com.galvalix.data.BombEnergyData;
import com.galvalix.particles.effects.BombExplosionParticleEffect;
import com.galvalix.util.BombEnergyHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Bomb Dash — A short propulsive blast!
 * The user launches forward with a small explosive burst and ignores the
 * fall damage of the dash. Costs bomb energy.
 */
public class BombStepAbility extends Ability {

   /**
    * The tooltip numbers are literals and are not read from ENERGY_COST or HEAT_GAIN, so changing
    * those constants leaves the text as it is.
    */
   private static final ITextComponent[] DESC = AbilityHelper.registerDescriptionText(
      "galvalix", "bomb_dash",
      new Pair[]{
         ImmutablePair.of("Propel forward with a short explosive burst. Damages nearby enemies.", null),
         ImmutablePair.of("§6Bomb Energy Cost: §f" + 40 + "§r", null),
         ImmutablePair.of("§cHeat Generated: §f1§r", null)
      }
   );

   private static final ResourceLocation ICON = new ResourceLocation("galvalix",
      "textures/abilities/bomb_dash.png");

   /**
    * Serves both as the minimum balance in the can-use check and as the amount deducted in
    * onUseEvent.
    */
   private static final float ENERGY_COST = 40f;
   private static final float HEAT_GAIN = 1.5f;

   public static final AbilityCore<BombStepAbility> INSTANCE = (new AbilityCore.Builder<>(
      "Bomb Dash", AbilityCategory.DEVIL_FRUITS, BombStepAbility::new)
      .addDescriptionLine(DESC)
      .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE)
      .setIcon(ICON)
      .setSourceElement(SourceElement.EXPLOSION)).build();

   /**
    * Routes attack events to onDamageTaken, which is where the dash cancels a fall.
    */
   private final DamageTakenComponent damageTakenComponent = (new DamageTakenComponent(this))
      .addOnAttackEvent(this::onDamageTaken);

   /**
    * True means falls hurt normally. Each dash clears it, and either a delayed landing in
    * tickEvent or the first fall hit absorbed by onDamageTaken sets it again.
    */
   private boolean hasFallDamage = true;
   /**
    * Holds whether func_189652_ae() was false before the current dash window, which decides
    * whether the flag is restored when the window ends.
    */
   private boolean hadGravity = false;
   /**
    * Server ticks left in the dash window; zero or below means no window is open.
    */
   private int noGravityTime = 0;

   @SuppressWarnings("unchecked")
   public BombStepAbility(AbilityCore<BombStepAbility> core) {
      super(core);
      this.isNew = true;
      this.addComponents(this.damageTakenComponent);

      // Check energy
      this.addCanUseCheck((player, ability) -> {
         if (player instanceof PlayerEntity) {
            PlayerEntity p = (PlayerEntity) player;
            BombEnergyData energy = BombEnergyHelper.getBombEnergyData(p);
            if (energy.getBombEnergy() < ENERGY_COST) {
               return AbilityUseResult.fail(null);
            }
         }
         return AbilityUseResult.success();
      });
      this.addCanUseCheck(AbilityHelper::canUseMomentumAbilities);
      this.addUseEvent(this::onUseEvent);
      this.addTickEvent((player, ability) -> {
         this.tickEvent(player, ability);
      });
   }

   private void onUseEvent(LivingEntity entity, IAbility ability) {
      // Consume energy and add heat
      if (entity instanceof PlayerEntity) {
         PlayerEntity p = (PlayerEntity) entity;
         BombEnergyData energy = BombEnergyHelper.getBombEnergyData(p);
         energy.consumeEnergy(p, ENERGY_COST);
         energy.addHeat(HEAT_GAIN);
      }

      // Save gravity state
      if (this.noGravityTime <= 0) {
         this.hadGravity = !entity.func_189652_ae();
      }

      // Launch forward
      Vector3d deltaMovement = entity.func_70040_Z().func_72432_b();
      if (entity.func_70090_H()) {
         deltaMovement = deltaMovement.func_186678_a(2.5);
      } else {
         deltaMovement = deltaMovement.func_186678_a(entity.func_233570_aj_() ? 2.0 : 1.5);
      }

      entity.func_189654_d(true);
      // Reopening the window resets the count to eight even if a previous dash was still counting
      // down.
      this.noGravityTime = 8;

      // Halve the vertical push when looking steeply upwards
      if (entity.field_70125_A < -40.0F) {
         deltaMovement = deltaMovement.func_72441_c(0.0, -(deltaMovement.field_72448_b - deltaMovement.field_72448_b / 2.0), 0.0);
      }
      AbilityHelper.setDeltaMovement(entity, deltaMovement.field_72450_a, deltaMovement.field_72448_b, deltaMovement.field_72449_c);

      // Cleared after the launch so that the landing of this dash is absorbed.
      this.hasFallDamage = false;

      // VFX
      entity.field_70170_p.func_184133_a((PlayerEntity) null, entity.func_233580_cy_(),
         SoundEvents.field_187539_bB, SoundCategory.PLAYERS,
         0.5F, 1.5F + this.random.nextFloat() / 3.0F);
      WyHelper.spawnParticleEffect(new BombExplosionParticleEffect(1),
         entity, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
   }

   /**
    * Runs on the server only. The extra 10 ticks after the last use stop the grounded state at
    * launch time from turning fall damage back on at once. With a use at game time 1000, the
    * earliest reset comes at 1011.
    */
   public void tickEvent(LivingEntity entity, IAbility ability) {
      // Reset fall damage after landing
      if (!entity.field_70170_p.field_72995_K && !this.hasFallDamage
         && entity.func_233570_aj_()
         && entity.field_70170_p.func_82737_E() > this.getLastUseGametime() + 10L) {
         this.hasFallDamage = true;
      }

      if (!entity.field_70170_p.field_72995_K && this.noGravityTime > 0) {
         // Counting from 8, the restore happens on the eighth server tick after the dash.
         this.noGravityTime--;
         if (this.noGravityTime <= 0 && this.hadGravity) {
            entity.func_189654_d(false);
         }
      }
   }

   /**
    * Compares the source by identity with the shared fall source. Only the first fall after a dash
    * is zeroed, because it sets the flag again, and every other damage passes through unchanged.
    */
   private float onDamageTaken(LivingEntity target, IAbility ability, DamageSource source, float baseAmount) {
      if (!this.hasFallDamage && source == DamageSource.field_76379_h) {
         this.hasFallDamage = true;
         return 0.0F;
      }
      return baseAmount;
   }

   @Override
   public CompoundNBT save(CompoundNBT nbt) {
      nbt = super.save(nbt);
      // The keys must match those read in load.
      nbt.func_74757_a("hasFallDamage", this.hasFallDamage);
      nbt.func_74757_a("hadGravity", this.hadGravity);
      nbt.func_74768_a("noGravityTime", this.noGravityTime);
      return nbt;
   }

   @Override
   public void load(CompoundNBT nbt) {
      super.load(nbt);
      this.hasFallDamage = nbt.func_74767_n("hasFallDamage");
      this.hadGravity = nbt.func_74767_n("hadGravity");
      this.noGravityTime = nbt.func_74762_e("noGravityTime");
   }
}
