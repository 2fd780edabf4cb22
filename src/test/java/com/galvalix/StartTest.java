/*
 * Starts the mod in a Console and checks the ice fruit's ability list, then plays one short fight.
 * fruit() turns a fruit id into the registry names of its ability cores. The test checks that
 * list, gives the player the fruit, spawns a zombie two blocks ahead, uses the reworked Ice Time
 * and attacks. It then expects the target to be frozen and the ice meter to read 95.
 */
package com.galvalix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import example.Console;
import net.minecraft.entity.LivingEntity;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;

class StartTest {
    private static List<String> fruit(String id) {
        return ModRegistries.DEVIL_FRUIT_ABILITIES.get(id).stream()
            .map(core -> core.getRegistryName().toString()).collect(Collectors.toList());
    }

    @Test
    void modStartsAndTheIceFruitHoldsItsReworks() throws Exception {
        Console console = new Console("StartTest");
        List<String> hie = fruit("mineminenomi:hie_hie_no_mi");
        assertEquals(10, hie.size());
        assertTrue(hie.contains("galvalix:ice_meter"));
        assertTrue(hie.contains("galvalix:ice_time_rework"));
        assertTrue(hie.contains("mineminenomi:hie_logia"));
        // The old Ice Time is gone from the list, with the rework in its place.
        assertFalse(hie.contains("mineminenomi:ice_time"));
        console.run("fruit mineminenomi:hie_hie_no_mi");
        console.run("spawn minecraft:zombie 2");
        console.run("use galvalix:ice_time_rework");
        console.run("attack");
        // Takes the first entity other than the player as the zombie just spawned.
        LivingEntity target = (LivingEntity) console.world.getAllEntities().stream().filter(e -> e != console.player).findFirst().get();
        assertTrue(target.func_70644_a(ModEffects.FROZEN.get()));
        // Compared within 0.001, as the meter is a float.
        assertEquals(95.0F, com.galvalix.util.IceMeterHelper.getIceMeterData(console.player).getIceMeter(), 0.001F);
    }
}
