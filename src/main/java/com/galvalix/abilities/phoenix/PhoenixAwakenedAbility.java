/*
 * Defines a toggled ability that only a holder of the awakened phoenix fruit can unlock. While it
 * is active it grants speed and armor modifiers, regenerates health, emits flame particles and
 * drains hunger. Starting it stops any equipped fly-point or assault-point continuity, and ending
 * it asks the passive flight ability to reset its falling state. The ContinuousComponent holds the
 * active state, and the stat predicate, isContinuous and PhoenixAwakenedFlightAbility.canFly all
 * read it, so phoenix flight is allowed only while this ability runs. Tick work runs server-side
 * only, and the hunger check can end continuity by itself.
 */
package com.galvalix.abilities.phoenix;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixAssaultPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixFlyPointAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

public class PhoenixAwakenedAbility extends Ability {
    /**
     * Registered once, when the class loads, under the galvalix namespace, then passed to the core
     * builder below as tooltip text.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "galvalix", "phoenix_awakened",
            ImmutablePair.of("Awaken the true power of the phoenix.", null),
            ImmutablePair.of("Manifest glowing wings and gain enhanced abilities.", null),
            ImmutablePair.of("§c[Requires Awakening]§r", null)
    );

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("galvalix", "textures/abilities/phoenix_awakened.png");

    // Health regenerated per heal
    private static final float REGEN_AMOUNT = 0.1F;

    // Attribute modifier UUIDs
    private static final UUID SPEED_MODIFIER_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    /**
     * Constant rather than random, so every instance of the ability refers to the same modifier
     * identity.
     */
    private static final UUID ARMOR_MODIFIER_UUID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f12345678901");

    /**
     * MULTIPLY_TOTAL scales final speed by 1.15, so a base of 0.1 becomes 0.115. The armor
     * modifier instead adds a flat 4 points.
     */
    private static final AttributeModifier SPEED_MODIFIER = new AttributeModifier(SPEED_MODIFIER_UUID, "Phoenix Awakened Speed", 0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    private static final AttributeModifier ARMOR_MODIFIER = new AttributeModifier(ARMOR_MODIFIER_UUID, "Phoenix Awakened Armor", 4D, AttributeModifier.Operation.ADDITION);

    /**
     * Needs both an awakened fruit and the phoenix fruit specifically.
     * PhoenixAwakenedFlightAbility uses the identical check, so the two abilities unlock under the
     * same condition.
     */
    protected static boolean canUnlock(LivingEntity entity) {
        IDevilFruit devilFruitProps = DevilFruitCapability.get(entity);
        return devilFruitProps.hasAwakenedFruit() && devilFruitProps.hasDevilFruit(ModAbilities.TORI_TORI_NO_MI_PHOENIX);
    }

    /**
     * Key used for registration and lookups. PhoenixAwakenedFlightAbility.canFly finds the
     * equipped instance through this core.
     */
    public static final AbilityCore<PhoenixAwakenedAbility> INSTANCE =
            new AbilityCore.Builder<>("Phoenix Awakened", AbilityCategory.DEVIL_FRUITS, PhoenixAwakenedAbility::new)
                    .addDescriptionLine(DESCRIPTION)
                    .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip())
                    .setIcon(ICON_TEXTURE)
                    .setSourceHakiNature(SourceHakiNature.SPECIAL)
                    .setSourceType(SourceType.FIST)
                    .setSourceElement(SourceElement.FIRE)
                    .setUnlockCheck(PhoenixAwakenedAbility::canUnlock)
                    .build();

    private final ContinuousComponent continuousComponent;
    private final ChangeStatsComponent changeStatsComponent;

    public PhoenixAwakenedAbility(AbilityCore<PhoenixAwakenedAbility> core) {
        super(core);
        this.isNew = true;

        // Tick, start and end events are routed to the private handlers below, so all per-state
        // work lives in those methods.
        this.continuousComponent = new ContinuousComponent(this, true)
                .addTickEvent(this::onContinuityTick)
                .addStartEvent(this::onContinuityStart)
                .addEndEvent(this::onContinuityEnd);

        this.changeStatsComponent = new ChangeStatsComponent(this);
        // Both modifiers share a predicate that reads the continuity flag, so stat application
        // follows the toggle instead of being added and removed in the start and end handlers.
        Predicate<LivingEntity> isActive = (entity) -> this.continuousComponent.isContinuous();
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233821_d_, SPEED_MODIFIER, isActive); // MOVEMENT_SPEED
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233826_i_, ARMOR_MODIFIER, isActive); // ARMOR

        this.addComponents(this.continuousComponent, this.changeStatsComponent);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Works as a toggle. Using it while active stops continuity and plays the flame sound quieter
     * and lower (volume 0.5, pitch 0.8). Using it while inactive starts continuity at volume 1.0,
     * pitch 1.2.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);

            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), (SoundEvent)(Object)ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 0.5F, 0.8F);
        } else {
            // Stop the other phoenix point abilities before activating
            IAbilityData abilityData = AbilityDataCapability.get(entity);
            // Stops the continuity of the two other phoenix point forms so that they cannot run
            // alongside this one. The null checks cover a form that is not equipped.
            if (abilityData != null) {
                PhoenixFlyPointAbility flyPoint = (PhoenixFlyPointAbility) abilityData.getEquippedAbility(PhoenixFlyPointAbility.INSTANCE);
                if (flyPoint != null) {
                    flyPoint.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(c -> c.stopContinuity(entity));
                }

                PhoenixAssaultPointAbility assaultPoint = (PhoenixAssaultPointAbility) abilityData.getEquippedAbility(PhoenixAssaultPointAbility.INSTANCE);
                if (assaultPoint != null) {
                    assaultPoint.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(c -> c.stopContinuity(entity));
                }
            }

            // Runs after the other forms have been asked to stop, so their shutdown is requested
            // before this form begins.
            this.continuousComponent.startContinuity(entity, -1.0F);
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), (SoundEvent)(Object)ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 1.0F, 1.2F);
        }
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K) {
            return;
        }
    }

    /**
     * Server-side only. For players it looks up the passive flight ability and calls
     * resetElytraPose, which clears falling distance when the form ends.
     */
    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K) {
            return;
        }

        // Reset phoenix flight state
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;

            IAbilityData abilityData = AbilityDataCapability.get(entity);
            if (abilityData != null) {
                PhoenixAwakenedFlightAbility flightAbility = (PhoenixAwakenedFlightAbility) abilityData.getPassiveAbility(PhoenixAwakenedFlightAbility.INSTANCE);
                if (flightAbility != null) {
                    flightAbility.resetElytraPose(player);
                }
            }

        }
    }

    /**
     * Server-side work keyed to multiples of the tick counter: regeneration every 10 ticks,
     * particles every 6 and hunger drain every 20.
     */
    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K) {
            return; // Server side only
        }

        // Primary benefit: Regeneration
        if (entity.field_70173_aa % 10 == 0 && entity.func_110143_aJ() < entity.func_110138_aP()) {
            entity.func_70691_i(REGEN_AMOUNT);
        }

        // Ambient flame particles
        if (entity.field_70173_aa % 6 == 0) {
            // Offsets from the entity position: X and Z fall within ±0.35, and Y lands between 0.7
            // and 1.5 above it once the 0.7 lift below is added.
            double offsetX = (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.7;
            double offsetY = entity.field_70170_p.field_73012_v.nextDouble() * 0.8;
            double offsetZ = (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.7;

            ((ServerWorld) entity.field_70170_p).func_195598_a(
                    ParticleTypes.field_239811_B_,
                    entity.func_226277_ct_() + offsetX,
                    entity.func_226278_cu_() + 0.7 + offsetY,
                    entity.func_226281_cx_() + offsetZ,
                    0,
                    0.0D, 0.01D, 0.0D,
                    1.0D
            );
        }

        // Hunger drain while awakened
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;

            // Per second this is 0.3 base exhaustion plus 0.2 more while phoenix flight is active,
            // so 0.5 in total while flying.
            if (entity.field_70173_aa % 20 == 0) { // Every second
                // Base drain for being awakened
                player.func_71020_j(0.3F);

                // Extra drain while flying
                if (PhoenixFlightHelper.isPhoenixFlightActive(player)) {
                    player.func_71020_j(0.2F); // Extra exhaustion for flying
                }

                // If hunger reaches 0, force stop
                if (player.func_71024_bL().func_75116_a() <= 0) {
                    this.continuousComponent.stopContinuity(entity);
                }
            }
        }
    }

    /**
     * Public so that PhoenixAwakenedFlightAbility.canFly can gate flight on this form being
     * active.
     */
    @Override
    public boolean isContinuous() {
        return this.continuousComponent.isContinuous();
    }
}
