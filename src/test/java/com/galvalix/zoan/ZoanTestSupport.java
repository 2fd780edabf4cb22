package com.galvalix.zoan;

import java.util.List;
import java.util.stream.Collectors;

import example.Console;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

final class ZoanTestSupport {
    private ZoanTestSupport() {
    }

    static List<String> fruit(String id) {
        return ModRegistries.DEVIL_FRUIT_ABILITIES.get(id).stream()
            .map(core -> core.getRegistryName().toString()).collect(Collectors.toList());
    }

    static double attr(LivingEntity entity, Attribute attribute) {
        return entity.func_233637_b_(attribute);
    }

    static Ability ability(Console c, AbilityCore<?> core) {
        return (Ability) AbilityDataCapability.get(c.player).getUnlockedAbility(core);
    }

    static float maxCooldown(Console c, AbilityCore<?> core) {
        return ability(c, core).getComponent(ModAbilityKeys.COOLDOWN).get().getMaxCooldown();
    }

    // The newest living entity of the given type id other than the player.
    static LivingEntity last(Console c, String type) {
        LivingEntity found = null;
        for (Object e : c.world.getAllEntities()) {
            if (e instanceof LivingEntity && e != c.player && ((LivingEntity) e).func_200600_R().toString().equals(type)) {
                found = (LivingEntity) e;
            }
        }
        return found;
    }
}
