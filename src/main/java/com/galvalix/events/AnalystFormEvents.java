/*
 * Client-side handlers that feed ability icons to AnalystFormAbilityLayer along two paths that
 * both end in the same static addAbilityIcon call. When an ability is equipped, its cooldown,
 * charge and continuous components are given callbacks that add the icon. When a player attacks a
 * living entity while their equipped Analyst Form ability is morphed, every equipped and passive
 * ability of the target is added.
 */
package com.galvalix.events;

import com.galvalix.abilities.hito.AnalystFormAbility;
import com.galvalix.renderers.layers.AnalystFormAbilityLayer;

import java.util.Optional;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.events.ability.EquipAbilityEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Event handlers for Analyst Form
 * Adds client-side ability icons when an Analyst Form player attacks an entity
 */
@Mod.EventBusSubscriber(modid = "galvalix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AnalystFormEvents {
    
    /**
     * Register abilities to client displays
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onEquipAbility(EquipAbilityEvent event) {
        IAbility ability = event.getAbility();
        // Each component the ability has gets the same callback for both its start and its end, so
        // the icon is added when the phase begins and again when it finishes; components the
        // ability lacks are skipped by ifPresent.
        ability.getComponent(ModAbilityKeys.COOLDOWN).ifPresent(component -> {
            component.addStartEvent(AnalystFormAbilityLayer::addAbilityIcon);
            component.addEndEvent(AnalystFormAbilityLayer::addAbilityIcon);
        });
        ability.getComponent(ModAbilityKeys.CHARGE).ifPresent(component -> {
            component.addStartEvent(AnalystFormAbilityLayer::addAbilityIcon);
            component.addEndEvent(AnalystFormAbilityLayer::addAbilityIcon);
        });
        ability.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(component -> {
            component.addStartEvent(AnalystFormAbilityLayer::addAbilityIcon);
            component.addEndEvent(AnalystFormAbilityLayer::addAbilityIcon);
        });
    }
    
    /**
     * Handle client-side: when an Analyst Form player attacks an entity, add that entity's ability icons
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Stops unless the target's world is the client copy, matching the handler's client-only
        // registration.
        if (!event.getEntityLiving().field_70170_p.field_72995_K) {
            return;
        }
        
        LivingEntity target = event.getEntityLiving();
        
        // Check if attacker is a player
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) {
            // instanceof also fails on a null source entity, so damage with no entity behind it
            // stops here.
            return;
        }
        
        PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
        
        // Check if attacker uses Analyst Form
        IAbilityData abilityData = AbilityDataCapability.get(attacker);
        // A player without ability data ends the handler quietly.
        if (abilityData == null) return;
        
        Ability analystForm = (Ability) abilityData.getEquippedAbility(AnalystFormAbility.INSTANCE);
        // A null result means Analyst Form is not equipped, so only players carrying it continue.
        if (analystForm == null) return;
        
        Optional<MorphComponent> morphComponent = analystForm.getComponent(ModAbilityKeys.MORPH);
        // Having the ability equipped is not enough: its morph component must exist and report the
        // player as transformed.
        if (!morphComponent.isPresent() || !morphComponent.get().isMorphed()) return;
        
        // Get target's abilities and add all their icons to the HUD
        IAbilityData targetAbilityData = AbilityDataCapability.get(target);
        // A target with no ability data adds no icons.
        if (targetAbilityData != null) {
            // Add equipped abilities
            for (IAbility ability : targetAbilityData.getEquippedAbilities()) {
                // Called once per equipped ability, with the target as the owner of the icon.
                AnalystFormAbilityLayer.addAbilityIcon(target, ability);
            }
            // Add passive abilities
            for (IAbility ability : targetAbilityData.getPassiveAbilities()) {
                // Passives come from a separate list; an ability in both lists is passed to
                // addAbilityIcon twice.
                AnalystFormAbilityLayer.addAbilityIcon(target, ability);
            }
        }
    }
}
