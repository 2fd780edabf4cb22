package com.galvalix.events;

import com.galvalix.abilities.ryuallosaurus.GalvanizedPassive;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/**
 * Event handler for Ancient Zoan mechanics
 * Handles Allosaurus Galvanized passive: reduces internal damage
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AncientZoanEvents {

    /**
     * Handle internal damage reduction for Allosaurus Galvanized passive.
     * Internal damage is reduced to 30% when the player has the Galvanized passive.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        // The null test must stay first because the second condition dereferences the entity. HIGH
        // priority runs this before normal-priority hurt listeners; the armor bonus also
        // multiplies the amount, so the order between the two doesn't change the result.
        if (event.getEntityLiving() == null || event.getEntityLiving().field_70170_p.func_201670_d()) return;

        LivingEntity victim = event.getEntityLiving();

        // Only apply to players
        if (!(victim instanceof PlayerEntity)) {
            return;
        }

        // Check if player has Galvanized passive
        IAbilityData abilityData = AbilityDataCapability.get(victim);
        if (abilityData == null) {
            return;
        }

        // Having the passive unlocked is enough; it need not be equipped. Only a ModDamageSource
        // can carry the internal flag. Example: 10 internal damage becomes 3.
        if (abilityData.hasUnlockedAbility(GalvanizedPassive.INSTANCE)) {
            // Check if damage is internal (has internal flag)
            if (event.getSource() instanceof ModDamageSource) {
                ModDamageSource damageSource = (ModDamageSource) event.getSource();
                if (damageSource.isInternal()) {
                    // Reduce internal damage to 30%
                    event.setAmount(event.getAmount() * 0.3F);
                }
            }
        }
    }
}
