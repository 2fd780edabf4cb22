/*
 * Lets a player leap through the air for a string-meter cost, in one of two modes switched with
 * the alt mode. In manual mode each use is one jump. In auto mode a use starts a continuous phase
 * that jumps again every fifteen ticks; the phase ends when the player uses the ability again,
 * runs out of meter, rises above height 256 or switches to manual. Auto mode also tells tracking
 * clients to show or hide the string link. Each jump disarms fall damage through hasFallDamage,
 * and the damage-taken hook cancels the next fall hit and rearms the flag, which is saved and
 * loaded with the ability.
 */
package com.galvalix.abilities.ito;

import com.galvalix.network.SParasiteStringSyncPacket;
import com.galvalix.network.galvalixNetwork;
import com.galvalix.util.StringMeterHelper;

import java.util.Collections;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.play.server.SAnimateHandPacket;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.PacketDistributor;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityPools;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class SoraNoMichiReworkAbility extends Ability {

	// Mode enum - Manual or Auto jump
	public enum Mode {
		MANUAL("Manual"), AUTO("Auto");

		private final String name;

		Mode(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}
	}

	private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
			"galvalix", "sora_no_michi_rework",
			ImmutablePair.of("Attaches strings to clouds, allowing flight through the air.", null),
			ImmutablePair.of("§6String Cost: §f15 §6per jump§r", null),
			ImmutablePair.of("§eALT: Toggle between Manual/Auto mode§r", null),
			ImmutablePair.of("§d• Manual: §7Press to jump§r", null)
	);

	private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/sora_no_michi_rework.png");
	private static final ResourceLocation ICON_TEXTURE_AUTO = new ResourceLocation("galvalix", "textures/abilities/sora_no_michi_rework_auto.png");

	// String costs
	private static final float STRING_COST_PER_JUMP = 15.0f;
	/**
	 * Ticks between auto-jump attempts. A skipped attempt still waits a full interval before the
	 * next one.
	 */
	private static final int AUTO_JUMP_INTERVAL = 15;

	public static final AbilityCore<SoraNoMichiReworkAbility> INSTANCE = new AbilityCore.Builder(
			"Sora no Michi",
			AbilityCategory.DEVIL_FRUITS,
			SoraNoMichiReworkAbility::new)
			.addDescriptionLine(DESCRIPTION)
			.addAdvancedDescriptionLine(
					AbilityDescriptionLine.NEW_LINE,
					ContinuousComponent.getTooltip())
			.setIcon(ICON_TEXTURE)
			.build();

	private final PoolComponent poolComponent;
	private final DamageTakenComponent damageTakenComponent;
	private final AltModeComponent<Mode> altModeComponent;
	private final ContinuousComponent continuousComponent;

	/**
	 * False from a successful jump until the next fall damage is cancelled. It is written in save
	 * and read in load, so a reload mid-air keeps the protection.
	 */
	private boolean hasFallDamage = true;
	/**
	 * Counts ticks since the last auto-jump attempt. It is reset on start and on end, so each
	 * phase begins from zero.
	 */
	private int autoJumpTimer;

	public SoraNoMichiReworkAbility(AbilityCore<SoraNoMichiReworkAbility> core) {
		super(core);
		this.isNew = true;

		this.poolComponent = new PoolComponent(this, ModAbilityPools.GEPPO_LIKE);
		this.damageTakenComponent = new DamageTakenComponent(this).addOnAttackEvent(this::onDamageTaken);
		this.altModeComponent = new AltModeComponent<Mode>(this, Mode.class, Mode.MANUAL)
				.addChangeModeEvent((ent, abl, mode) -> onAltModeChange(ent, abl, mode));
		this.continuousComponent = new ContinuousComponent(this, true)
				.addTickEvent(100, this::tickContinuousEvent)
				.addEndEvent(100, this::endContinuousEvent);

		this.addComponents(poolComponent, damageTakenComponent, altModeComponent, continuousComponent);

		this.addCanUseCheck(AbilityHelper::canUseMomentumAbilities);
		this.addCanUseCheck(this::canUse);
		this.addUseEvent(this::useEvent);
	}

	private void onAltModeChange(LivingEntity entity, IAbility ability, Mode mode) {
		if (entity instanceof PlayerEntity) {
			PlayerEntity player = (PlayerEntity) entity;
			player.func_146105_b(new StringTextComponent("§dSora no Michi Mode: §f" + mode.getName()), true);
		}
	}

	private void useEvent(LivingEntity entity, IAbility ability) {
		if (!(entity instanceof PlayerEntity)) return;
		PlayerEntity player = (PlayerEntity) entity;

		Mode currentMode = this.altModeComponent.getCurrentMode();

		if (currentMode == Mode.AUTO) {
			// In auto mode the use toggles. A running phase is stopped with no meter check, which
			// matches canUse.
			if (this.continuousComponent.isContinuous()) {
				// Stop auto mode
				this.continuousComponent.stopContinuity(entity);
			} else {
				// Start auto mode - initial jump consumes meter
				if (!StringMeterHelper.hasMeter(player, STRING_COST_PER_JUMP)) {
					// hasMeter only guards the start; performJump is what spends the meter.
					return;
				}
				performJump(player);
				this.autoJumpTimer = 0;
				// The phase starts after the first jump, so the timer counts the next 15 ticks
				// from here.
				this.continuousComponent.startContinuity(entity, -1);
				// Sync string connection for rendering
				syncStringConnection(player, true);
			}
		} else {
			// Manual mode - single jump
			performJump(player);
		}
	}

	/**
	 * If the meter cannot pay, this returns early with no movement and no change to fall damage.
	 * Callers get no signal of whether the jump happened.
	 */
	private void performJump(PlayerEntity player) {
		// Consume string meter
		if (!StringMeterHelper.consumeMeter(player, STRING_COST_PER_JUMP)) {
			return;
		}

		// Air swing for client-side animation sync
		if (!player.field_70170_p.field_72995_K) {
			((ServerWorld) player.field_70170_p).func_72863_F().func_217218_b(player,
					new SAnimateHandPacket(player, 0));
		}

		// Jump movement - ground vs air
		if (player.func_233570_aj_()) {
			// Ground jump - standard leap
			Vector3d speed = WyHelper.propulsion(player, 1.1, 1.1);
			// On the ground, vertical speed is fixed at 2.4 with horizontal speed from propulsion
			// at 1.1. In the air, vertical speed is only 0.8 but horizontal is 2.5, trading height
			// for distance.
			AbilityHelper.setDeltaMovement(player, speed.field_72450_a, 2.4, speed.field_72449_c);
		} else {
			// Air jump - stronger horizontal push
			Vector3d speed = WyHelper.propulsion(player, 2.5, 2.5);
			AbilityHelper.setDeltaMovement(player, speed.field_72450_a, 0.8, speed.field_72449_c);
		}

		// Set after every successful jump, ground or air, so only the first fall damage after the
		// latest jump is cancelled.
		this.hasFallDamage = false;
	}

	private void tickContinuousEvent(LivingEntity entity, IAbility ability) {
		if (entity.field_70170_p.field_72995_K) return;

		if (!(entity instanceof PlayerEntity)) {
			this.continuousComponent.stopContinuity(entity);
			return;
		}

		PlayerEntity player = (PlayerEntity) entity;

		// Only auto-jump if in AUTO mode
		if (this.altModeComponent.getCurrentMode() != Mode.AUTO) {
			// If the mode is switched to manual while the phase runs, the next tick ends it.
			this.continuousComponent.stopContinuity(entity);
			return;
		}

		// Stop if too high
		if (player.func_226278_cu_() > 256) {
			this.continuousComponent.stopContinuity(entity);
			return;
		}

		// Auto-jump at intervals
		this.autoJumpTimer++;
		// Example: the timer counts 1 to 15, then resets and tries a jump. At 20 ticks per second,
		// that is one try every 0.75 seconds.
		if (this.autoJumpTimer >= AUTO_JUMP_INTERVAL) {
			this.autoJumpTimer = 0;

			// Stop if no string meter left
			if (!StringMeterHelper.hasMeter(player, STRING_COST_PER_JUMP)) {
				// The meter is checked before the velocity test, so the phase ends on a low meter
				// even on a tick where no jump would be made.
				this.continuousComponent.stopContinuity(entity);
				return;
			}

			// Only jump if not already rising quickly
			if (player.func_213322_ci().field_72448_b < 0.5) {
				performJump(player);
			}
		}
	}

	private void endContinuousEvent(LivingEntity entity, IAbility ability) {
		// Sync string disconnection for rendering
		if (entity instanceof PlayerEntity && !entity.field_70170_p.field_72995_K) {
			syncStringConnection((PlayerEntity) entity, false);
		}
		this.autoJumpTimer = 0;
	}

	/**
	 * Sync SORA_NO_MICHI string connection to all tracking clients
	 */
	private void syncStringConnection(PlayerEntity player, boolean adding) {
		if (player.field_70170_p.field_72995_K) return;

		// The same player value is passed as the source and as the only entry of the target list,
		// so the link runs from the player to itself.
		SParasiteStringSyncPacket packet = new SParasiteStringSyncPacket(
				player.func_110124_au(),
				Collections.singletonList(player.func_110124_au()),
				SParasiteStringSyncPacket.ConnectionType.SORA_NO_MICHI,
				adding
		);
		// Sent to clients tracking the player and to the player's own client, so the user and
		// onlookers both update the link.
		galvalixNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), packet);
	}

	private float onDamageTaken(LivingEntity entity, IAbility ability, DamageSource dmgSrc, float dmgAmount) {
		// Only fall damage is matched; other sources pass through unchanged. A fall while the flag
		// is true takes full damage.
		if (!this.hasFallDamage && dmgSrc == DamageSource.field_76379_h) {
			this.hasFallDamage = true;
			// Zeroing the damage and rearming the flag happen together, so a second fall after a
			// single jump is not protected.
			dmgAmount = 0.F;
		}

		return dmgAmount;
	}

	private AbilityUseResult canUse(LivingEntity entity, IAbility ability) {
		// Above height 256 every use fails, including a stop in auto mode. The tick handler ends
		// the phase at that height anyway.
		if (entity.func_226278_cu_() > 256)
			return AbilityUseResult.fail(null);

		if (entity instanceof PlayerEntity) {
			PlayerEntity player = (PlayerEntity) entity;
			// Allow toggling off in AUTO mode
			if (this.altModeComponent.getCurrentMode() == Mode.AUTO && this.continuousComponent.isContinuous()) {
				return AbilityUseResult.success();
			}
			// Check string meter
			if (!StringMeterHelper.hasMeter(player, STRING_COST_PER_JUMP)) {
				return AbilityUseResult.fail(null);
			}
		}
		return AbilityUseResult.success();
	}

	@Override
	public boolean isContinuous() {
		return this.continuousComponent.isContinuous();
	}

	@Override
	public ResourceLocation getIcon(LivingEntity entity) {
		Mode mode = this.altModeComponent.getCurrentMode();
		// The icon follows the current mode, so a switch shows up without any extra state.
		if (mode == Mode.AUTO) {
			return ICON_TEXTURE_AUTO;
		}
		return ICON_TEXTURE;
	}

	@Override
	public CompoundNBT save(CompoundNBT nbt) {
		nbt = super.save(nbt);
		nbt.func_74757_a("hasFallDamage", this.hasFallDamage);
		return nbt;
	}

	@Override
	public void load(CompoundNBT nbt) {
		super.load(nbt);
		this.hasFallDamage = nbt.func_74767_n("hasFallDamage");
	}

}
