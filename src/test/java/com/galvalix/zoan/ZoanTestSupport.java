/*
 * Static test helpers: one lists a devil fruit's abilities as registry-name strings, one reads an
 * ability's maximum cooldown from its cooldown component, and one scans the Console's world for a
 * living entity whose type id matches.
 */
package com.galvalix.zoan;

import static com.galvalix.Hosts.ability;

import java.util.List;
import java.util.stream.Collectors;

import example.Console;
import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

final class ZoanTestSupport {
    private ZoanTestSupport() {
    }

    static List<String> fruit(String id) {
        return ModRegistries.DEVIL_FRUIT_ABILITIES.get(id).stream()
            .map(core -> core.getRegistryName().toString()).collect(Collectors.toList());
    }

    static float maxCooldown(Console c, AbilityCore<?> core) {
        return ability(c, core).getComponent(ModAbilityKeys.COOLDOWN).get().getMaxCooldown();
    }

    // The newest living entity of the given type id other than the player.
    static LivingEntity last(Console c, String type) {
        LivingEntity found = null;
        // Every match overwrites found, so the last match in getAllEntities order wins, and the
        // result is null when nothing matches.
        for (Object e : c.world.getAllEntities()) {
            if (e instanceof LivingEntity && e != c.player && ((LivingEntity) e).func_200600_R().toString().equals(type)) {
                found = (LivingEntity) e;
            }
        }
        return found;
    }
}
