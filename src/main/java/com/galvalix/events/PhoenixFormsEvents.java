package com.galvalix.events;

import com.galvalix.abilities.phoenix.PhoenixAwakenedAbility;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixAssaultPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixFlyPointAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Handles switching between the Phoenix awakened form and the fly/assault point forms
 * When a different form is used, the other form's abilities are stopped
 */
@Mod.EventBusSubscriber(modid = "galvalix")
public class PhoenixFormsEvents {
    
    @SubscribeEvent
    public static void onAbilityUse(AbilityUseEvent.Pre event) {
        LivingEntity entity = event.getEntityLiving();
        IAbility usedAbility = event.getAbility();
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        // Entities without ability data are skipped before any form is stopped.
        if (abilityData == null) return;
        
        // === FLY/ASSAULT POINT USE ===
        // If entity is trying to USE fly/assault while the awakened form is continuous,
        // stop the awakened form immediately
        if (usedAbility.getCore() == PhoenixFlyPointAbility.INSTANCE || 
            usedAbility.getCore() == PhoenixAssaultPointAbility.INSTANCE) {
            // This runs on the Pre event, so the awakened form is stopped before fly or assault
            // point starts. A null result means the awakened ability is not equipped, and nothing
            // is stopped.
            PhoenixAwakenedAbility awakenedAbility = (PhoenixAwakenedAbility) 
                    abilityData.getEquippedAbility(PhoenixAwakenedAbility.INSTANCE);
            if (awakenedAbility != null && awakenedAbility.isContinuous()) {
                awakenedAbility.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(c -> c.stopContinuity(entity));
            }
        }
        
        // === STOP ABILITIES IF AWAKENED IS USED ===
        // If the player is using the awakened form, stop the normal forms
        if (usedAbility.getCore() == PhoenixAwakenedAbility.INSTANCE) {
            // The reverse direction: using the awakened form stops both point forms, each only if
            // it is equipped and continuous.
            stopAbilityIfActive(entity, abilityData, PhoenixFlyPointAbility.INSTANCE);
            stopAbilityIfActive(entity, abilityData, PhoenixAssaultPointAbility.INSTANCE);
        }
    }
    
    /**
     * Helper method to stop an ability if it's currently active
     */
    private static void stopAbilityIfActive(LivingEntity entity, IAbilityData abilityData, 
                                            AbilityCore<?> abilityCore) {
        // Unequipped abilities and abilities without a continuous component are left alone.
        Ability ability = (Ability) abilityData.getEquippedAbility(abilityCore);
        if (ability != null) {
            ability.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(c -> {
                if (c.isContinuous()) {
                    c.stopContinuity(entity);
                }
            });
        }
    }
}
