/*
 * Before any ability that has a MORPH component is used, stops the three Hito forms (Martial,
 * Sprinter and Analyst) wherever one of them is equipped and currently continuous. The Pre handler
 * decides whether the event applies, and a shared helper handles each form the same way.
 */
package com.galvalix.events;

import com.galvalix.abilities.hito.AnalystFormAbility;
import com.galvalix.abilities.hito.MartialFormAbility;
import com.galvalix.abilities.hito.SprinterFormAbility;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

@Mod.EventBusSubscriber(modid = "galvalix")
public class HitoHitoFormsEvents {
    
    /**
     * This listens to the Pre event, so the forms are stopped before the morph ability's use goes
     * ahead.
     */
    @SubscribeEvent
    public static void onAbilityUse(AbilityUseEvent.Pre event) {
        LivingEntity entity = event.getEntityLiving();
        IAbility usedAbility = event.getAbility();
        
        // Abilities without a MORPH component leave the forms untouched.
        if(usedAbility.hasComponent(ModAbilityKeys.MORPH)) {
            IAbilityData abilityData = AbilityDataCapability.get(entity);
            // If the entity has no ability data, nothing is stopped.
            if(abilityData == null)
                return;
            
            stopAbilityIfActive(entity, abilityData, MartialFormAbility.INSTANCE);
            stopAbilityIfActive(entity, abilityData, SprinterFormAbility.INSTANCE);
            stopAbilityIfActive(entity, abilityData, AnalystFormAbility.INSTANCE);
        }
    }
    
    /**
     * The equipped ability is cast to Ability so that getComponent can be used. A form that is not
     * equipped yields null and is skipped. A form without a CONTINUOUS component yields an empty
     * Optional and is also skipped.
     */
    private static void stopAbilityIfActive(LivingEntity entity, IAbilityData abilityData, AbilityCore<?> abilityCore) {
        Ability ability = (Ability)abilityData.getEquippedAbility(abilityCore);
        if(ability != null) {
            ability.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(c -> {
                // stopContinuity is called only for a form that is currently continuous, so idle
                // forms are left as they are.
                if(c.isContinuous()) {
                    c.stopContinuity(entity);
                }
            });
        }
    }
}
