package com.galvalix.events;

import com.galvalix.config.ModConfig;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler that makes armor above a configured cap provide bonus protection.
 */
@Mod.EventBusSubscriber(modid = "galvalix")
public class ArmorFixEventHandler {

    /**
     * Handle armor calculation to make excess armor provide bonus protection.
     * Every armor point above the configured threshold provides 1% additional
     * damage reduction, up to 50%. Damage that bypasses armor is not modified.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        // Check if the feature is enabled
        if (!ModConfig.INSTANCE.enableArmorFix.get()) {
            return;
        }

        LivingEntity entity = event.getEntityLiving();
        DamageSource source = event.getSource();

        // Don't modify damage that bypasses armor (like fall damage, etc.)
        if (source.func_76363_c()) {
            return;
        }

        // Get the entity's armor value
        ModifiableAttributeInstance armorAttribute = entity.func_110148_a(Attributes.field_233826_i_);
        // Entities without an armor attribute get no bonus.
        if (armorAttribute == null) {
            return;
        }

        double currentArmor = armorAttribute.func_111126_e();
        int maxEffectiveArmor = ModConfig.INSTANCE.maxEffectiveArmor.get();

        // If armor is above the effective cap, apply bonus damage reduction
        if (currentArmor > maxEffectiveArmor) {
            // Calculate how much damage should be reduced (1% per excess armor point)
            float originalDamage = event.getAmount();
            double excessArmor = currentArmor - maxEffectiveArmor;
            // Armor exactly at the cap gets nothing. Example with a cap of 20: 35 armor is 15
            // excess, a 15% cut, so 10 damage becomes 8.5; 70 or more armor reaches the 50%
            // ceiling.
            double bonusReduction = Math.min(0.5, excessArmor * 0.01); // Max 50% bonus reduction

            // Apply bonus reduction to the damage
            float reducedDamage = originalDamage * (1.0F - (float)bonusReduction);
            // Since excess armor is always positive here, the factor stays between 0.5 and 1; the
            // clamp only matters for an incoming negative amount.
            event.setAmount(Math.max(0.0F, reducedDamage));
        }
    }
}
