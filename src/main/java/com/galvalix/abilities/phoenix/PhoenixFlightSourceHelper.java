/*
 * Reports whether a given phoenix continuous ability is currently running on an entity, using the
 * entity's ability data capability. Each public check names one ability core and shares a single
 * private lookup. hasWingVisualFlight combines the awakened and fly-point checks.
 */
package com.galvalix.abilities.phoenix;

import net.minecraft.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixAssaultPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixFlyPointAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public final class PhoenixFlightSourceHelper {
    private PhoenixFlightSourceHelper() {
    }

    public static boolean isAwakenedActive(LivingEntity entity) {
        return isContinuousAbilityActive(entity, PhoenixAwakenedAbility.INSTANCE);
    }

    public static boolean isFlyPointActive(LivingEntity entity) {
        return isContinuousAbilityActive(entity, PhoenixFlyPointAbility.INSTANCE);
    }

    public static boolean isAssaultPointActive(LivingEntity entity) {
        return isContinuousAbilityActive(entity, PhoenixAssaultPointAbility.INSTANCE);
    }

    /**
     * True for either of the two wing sources; assault point does not count here.
     */
    public static boolean hasWingVisualFlight(LivingEntity entity) {
        return isAwakenedActive(entity) || isFlyPointActive(entity);
    }

    private static boolean isContinuousAbilityActive(LivingEntity entity, AbilityCore<? extends IAbility> core) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        // Entities without ability data count as inactive instead of failing.
        if (abilityData == null) {
            return false;
        }

        // Only equipped abilities are considered, and the cast requires the equipped instance to
        // extend Ability.
        Ability ability = (Ability) abilityData.getEquippedAbility(core);
        if (ability == null) {
            return false;
        }

        // An ability with no CONTINUOUS component, or with one that is not a ContinuousComponent,
        // reads as inactive. Otherwise the result is isContinuous.
        return ability.getComponent(ModAbilityKeys.CONTINUOUS)
                .filter(ContinuousComponent.class::isInstance)
                .map(ContinuousComponent.class::cast)
                .map(ContinuousComponent::isContinuous)
                .orElse(false);
    }
}
