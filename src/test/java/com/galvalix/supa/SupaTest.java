/*
 * Checks the Supa fruit's steel meter and its moves through Console commands. The meter helper
 * reads the player's SteelMeterData on each call, setMeter drains it to an exact amount, and
 * blades lists the blade slash projectiles in the world. Costs are measured by reading the meter
 * before and after a use. Refusals show as the ability not running, no blades appearing and the
 * meter staying where setMeter left it. A sneaking use comes before each change of mode that the
 * tests check.
 */
package com.galvalix.supa;

import static com.galvalix.Hosts.running;
import static com.galvalix.Hosts.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.galvalix.abilities.supa.*;
import com.galvalix.client.renderers.CustomBladeSlashRenderer;
import com.galvalix.data.SteelMeterData;
import com.galvalix.entities.projectiles.supa.BladeSlashProjectile;
import com.galvalix.init.ModEntities;
import com.galvalix.util.SteelMeterHelper;
import com.mojang.blaze3d.matrix.MatrixStack;
import example.Console;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class SupaTest {
    private static Console supa(String name) throws Exception {
        Console c = new Console(name);
        c.run("fruit mineminenomi:supa_supa_no_mi");
        return c;
    }

    private static SteelMeterData meter(Console c) {
        // The data is fetched again on each call, so values read after relog, eat or sleep come
        // from the player as it is then.
        return SteelMeterHelper.getSteelMeterData(c.player);
    }

    // Leaves `left` steel in the meter.
    private static void setMeter(Console c, float left) {
        // Drains the current amount minus left. For example, with 180 stored and left at 50, it
        // drains 130.
        meter(c).drainMeter(meter(c).getSteelMeter() - left);
    }

    private static List<Entity> blades(Console c) {
        // A new list is built each call, counting every BladeSlashProjectile whatever its entity
        // type.
        return c.world.getAllEntities().stream().filter(e -> e instanceof BladeSlashProjectile).collect(Collectors.toList());
    }

    @Test
    void fruitHoldsTheSteelMeterAndTheSixMoves() throws Exception {
        Console c = supa("SupaFruit");
        List<String> ids = ModRegistries.DEVIL_FRUIT_ABILITIES.get("mineminenomi:supa_supa_no_mi").stream()
            .map(core -> core.getRegistryName().toString()).collect(Collectors.toList());
        // Order counts here: the meter entry comes first, then the six moves.
        assertEquals(Arrays.asList("galvalix:steel_meter", "galvalix:spar_claw_rework", "galvalix:spiral_hollow_rework",
            "galvalix:sparkling_daisy_rework", "galvalix:atomic_spurt_rework", "galvalix:atomic_rush_rework", "galvalix:spider_rework"), ids);
    }

    @Test
    void steelMeterPausesRechargesRestoresAndSurvivesRelog() throws Exception {
        Console c = supa("SupaMeter");
        // The cap is 180 at starting doriki. The last lines of this test show it rising to 420 at
        // 9000.
        assertEquals(180, meter(c).getMaxSteelMeter());
        c.run("use galvalix:spiral_hollow_rework");
        c.run("tick 12");
        // After 12 ticks, the spiral's charge has taken 18, leaving 162.
        assertEquals(162, meter(c).getSteelMeter(), 0.001);
        c.run("tick 18");
        // 18 more ticks pass with no change, which shows recharge is paused after spending.
        assertEquals(162, meter(c).getSteelMeter(), 0.001);
        c.run("tick 10");
        // Recharge resumes within the next 10 ticks, so the pause ends between 30 and 40 ticks
        // after the use.
        assertTrue(meter(c).getSteelMeter() > 162.5);
        c.run("relog");
        float kept = meter(c).getSteelMeter();
        // The kept value lies strictly between 162 and 180: the amount survives the relog and is
        // not reset to full.
        assertTrue(kept > 162 && kept < 180, "relog kept " + kept);
        setMeter(c, 50);
        c.run("eat minecraft:bread");
        // Bread adds about 24 to the 50 left, reaching 74.
        assertEquals(74, meter(c).getSteelMeter(), 0.2);
        c.run("sleep");
        // Sleeping fills the meter to the full 180.
        assertEquals(180, meter(c).getSteelMeter(), 0.001);
        c.run("doriki 9000");
        // A tick runs before the cap is read again at the raised doriki.
        c.run("tick");
        assertEquals(420, meter(c).getMaxSteelMeter());
    }

    @Test
    void sparClawBleedsOnlyBareHandedAndCoolsDown() throws Exception {
        Console c = supa("SupaClaw");
        LivingEntity target = zombie(c, 2);
        c.run("use galvalix:spar_claw_rework");
        // This is a bare-handed attack on the zombie 2 blocks away.
        c.run("attack");
        assertTrue(target.func_70644_a(ModEffects.BLEEDING.get()));
        // Health must fall from 20 to below 5, which is more than 15 in one hit.
        assertTrue(target.func_110143_aJ() < 5);
        // The second use turns the claw off, and the third is refused while cooling down.
        c.run("use galvalix:spar_claw_rework");
        assertFalse(running(c, SparClawAbility.INSTANCE));
        c.run("use galvalix:spar_claw_rework");
        assertFalse(running(c, SparClawAbility.INSTANCE));

        // A separate console checks that holding an item, here an apple, means the hit leaves no
        // bleeding.
        Console h = supa("SupaClawHolding");
        LivingEntity other = zombie(h, 2);
        h.run("hold minecraft:apple");
        h.run("use galvalix:spar_claw_rework");
        h.run("attack");
        assertFalse(other.func_70644_a(ModEffects.BLEEDING.get()));
    }

    @Test
    void spiralHollowFiresEachModeForItsCostAndRefusesWithoutSteel() throws Exception {
        Console c = supa("SupaSpiral");
        LivingEntity target = zombie(c, 6);
        c.run("use galvalix:spiral_hollow_rework");
        c.run("tick 12");
        // 12 ticks after a use in the first mode one blade exists, and 4 ticks later the zombie 6
        // blocks out is dead.
        assertEquals(1, blades(c).size());
        c.run("tick 4");
        assertTrue(target.func_110143_aJ() <= 0);
        // These are the costs and blade counts for the three modes reached by sneaking uses, in
        // order: 24 for 2 blades, 30 for 7, and 28 for 1.
        float[] costs = {24, 30, 28};
        int[] counts = {2, 7, 1};
        for (int i = 0; i < 3; i++) {
            c.run("sneak on");
            c.run("use galvalix:spiral_hollow_rework");
            c.run("sneak off");
            // Each earlier blade goes through func_70106_y and a tick passes, so the count taken
            // after this use covers only the new blades.
            blades(c).forEach(Entity::func_70106_y);
            c.run("tick");
            float before = meter(c).getSteelMeter();
            c.run("use galvalix:spiral_hollow_rework");
            c.run("tick 18");
            // Recharge may resume during the charge, by at most 0.08 a tick.
            assertEquals(before - costs[i], meter(c).getSteelMeter(), 1.5F);
            assertEquals(counts[i], blades(c).size());
        }
        blades(c).forEach(Entity::func_70106_y);
        c.run("tick");
        // The loop leaves the last mode selected, which costs 28. With only 20 left, the use must
        // fire nothing and spend nothing.
        setMeter(c, 20);
        c.run("use galvalix:spiral_hollow_rework");
        c.run("tick 18");
        assertEquals(0, blades(c).size());
        assertTrue(meter(c).getSteelMeter() >= 20);
    }

    @Test
    void bladeSlashesOfAllFourTypesDrawWithTheCustomRenderer() throws Exception {
        Console c = supa("SupaRenderer");
        Minecraft mc = Minecraft.func_71410_x();
        for (EntityType<BladeSlashProjectile> type : Arrays.asList(ModEntities.BLADE_SLASH.get(), ModEntities.BLADE_SLASH_VERTICAL.get(),
                ModEntities.BLADE_SLASH_RIGHT_DIAG.get(), ModEntities.BLADE_SLASH_LEFT_DIAG.get())) {
            // Builds one slash of each of the four entity types, owned by the player, with null as
            // the last argument.
            BladeSlashProjectile slash = new BladeSlashProjectile(type, c.world, c.player, null);
            // The renderer comes from the client's render manager for that slash.
            EntityRenderer<? super BladeSlashProjectile> renderer = mc.func_175598_ae().func_78713_a(slash);
            assertTrue(renderer instanceof CustomBladeSlashRenderer, type.toString());
            IRenderTypeBuffer.Impl buffers = mc.func_228019_au_().newFrame();
            // The slash is rendered into a fresh frame of buffers, and any counted vertex means
            // the custom renderer drew something for this type.
            renderer.func_225623_a_(slash, 0, 0, new MatrixStack(), buffers, 0xF000F0);
            assertTrue(buffers.vertexCount() > 0, type.toString());
        }
    }

    @Test
    void sparklingDaisyLungesForItsCostAndRefusesWithoutSteel() throws Exception {
        Console c = supa("SupaDaisy");
        LivingEntity target = zombie(c, 2);
        c.run("use galvalix:sparkling_daisy_rework");
        // A single use with no ticks kills the zombie 2 blocks away and leaves it bleeding.
        assertTrue(target.func_110143_aJ() <= 0);
        assertTrue(target.func_70644_a(ModEffects.BLEEDING.get()));
        // 164 is left from 180, so this mode costs 16.
        assertEquals(164, meter(c).getSteelMeter(), 0.1F);
        // The sneaking use switches mode. With 20 left, the next use must not run even after 30
        // ticks, and the meter must not fall.
        c.run("sneak on");
        c.run("use galvalix:sparkling_daisy_rework");
        c.run("sneak off");
        setMeter(c, 20);
        c.run("use galvalix:sparkling_daisy_rework");
        c.run("tick 30");
        assertFalse(running(c, SparklingDaisyAbility.INSTANCE));
        assertTrue(meter(c).getSteelMeter() >= 20);
    }

    @Test
    void atomicSpurtDrainsWhileOnAndStopsForFree() throws Exception {
        Console c = supa("SupaSpurt");
        LivingEntity target = zombie(c, 1.5);
        c.run("use galvalix:atomic_spurt_rework");
        c.run("tick 9");
        assertTrue(target.func_110143_aJ() < 20);
        // The cost is an upfront 10 plus 0.3 for each of 10 ticks: 180 - 10 - 3 = 167.
        assertEquals(180 - 10 - 10 * 0.3F, meter(c).getSteelMeter(), 0.05F);
        float before = meter(c).getSteelMeter();
        c.run("use galvalix:atomic_spurt_rework");
        assertFalse(running(c, AtomicSpurtAbility.INSTANCE));
        // Turning the spurt off spends nothing: the meter reads the same right after.
        assertEquals(before, meter(c).getSteelMeter(), 0.001F);
        // With 5 left, less than the upfront 10, the use is refused.
        setMeter(c, 5);
        c.run("use galvalix:atomic_spurt_rework");
        assertFalse(running(c, AtomicSpurtAbility.INSTANCE));
    }

    @Test
    void atomicRushNeedsATargetBeforeItCosts() throws Exception {
        Console c = supa("SupaRush");
        // With no zombie spawned and no attack made, the rush doesn't start and takes no steel.
        c.run("use galvalix:atomic_rush_rework");
        assertFalse(running(c, AtomicRushAbility.INSTANCE));
        assertEquals(180, meter(c).getSteelMeter(), 0.001F);
        LivingEntity target = zombie(c, 2);
        // The attack on the zombie 2 away comes before the use, and only then does the rush take
        // 54, leaving 126 within 0.5.
        c.run("attack");
        c.run("use galvalix:atomic_rush_rework");
        assertEquals(180 - 54, meter(c).getSteelMeter(), 0.5F);
        c.run("tick 12");
        assertTrue(target.func_110143_aJ() <= 0);
        assertFalse(running(c, AtomicRushAbility.INSTANCE));

        LivingEntity near = zombie(c, 3);
        c.run("sneak on");
        c.run("use galvalix:atomic_rush_rework");
        c.run("sneak off");
        // After the sneaking use switches mode, 59 left is not enough and the use is refused.
        setMeter(c, 59);
        c.run("use galvalix:atomic_rush_rework");
        assertFalse(running(c, AtomicRushAbility.INSTANCE));
        // The meter command refills it before the last use. That use must kill the zombie 3 away
        // within 15 ticks and leave at least one blade.
        c.run("/meter refill");
        c.run("use galvalix:atomic_rush_rework");
        c.run("tick 15");
        assertTrue(near.func_110143_aJ() <= 0);
        assertTrue(blades(c).size() > 0);
    }

    @Test
    void spiderReflectsInGuardRetaliatesInThornsAndBreaksAtFifty() throws Exception {
        Console c = supa("SupaSpider");
        LivingEntity attacker = zombie(c, 10);
        c.run("use galvalix:spider_rework");
        // Guard mode costs 12, taking the meter from 180 to 168.
        assertEquals(168, meter(c).getSteelMeter(), 0.2F);
        c.player.func_70097_a(DamageSource.func_76358_a(attacker), 10);
        // A hit of 10 sends back 5, half of it, taking the attacker from 20 to 15.
        assertEquals(15, attacker.func_110143_aJ(), 0.2F);
        for (int hit = 0; hit < 2; hit++) {
            assertTrue(running(c, SpiderAbility.INSTANCE));
            // Health is reset to 20 and field_70172_ad to 0 before each hit of 20, so both hits
            // land in full and the player lives.
            c.player.func_70606_j(20);
            c.player.field_70172_ad = 0;
            c.player.func_70097_a(DamageSource.func_76358_a(attacker), 20);
        }
        // 10 plus two hits of 20 makes 50 taken, and the guard is down.
        assertFalse(running(c, SpiderAbility.INSTANCE));
        c.player.func_70606_j(20);

        // The sneaking use switches to thorns and the plain use starts it, so a hit of 2 must
        // leave the attacker bleeding.
        c.run("sneak on");
        c.run("use galvalix:spider_rework");
        c.run("sneak off");
        c.run("use galvalix:spider_rework");
        c.player.field_70172_ad = 0;
        c.player.func_70097_a(DamageSource.func_76358_a(attacker), 2);
        assertTrue(attacker.func_70644_a(ModEffects.BLEEDING.get()));
        // This use stops thorns. With 10 left, the next use is refused.
        c.run("use galvalix:spider_rework");
        setMeter(c, 10);
        c.run("use galvalix:spider_rework");
        assertFalse(running(c, SpiderAbility.INSTANCE));
    }
}
