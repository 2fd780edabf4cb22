/*
 * Checks the mod's shared features by driving a scripted Console with command strings and then
 * reading meter data, sync packets, HUD output or tooltip lines. The four small readers let each
 * assertion read one meter as a float. drain puts every meter at a known low value before the
 * restore tests. hudOverlay briefly redirects System.out to catch the line the "frame" command
 * prints. A static listener copies each tooltip event's lines into TOOLTIP, which the tooltip test
 * reads after a frame.
 */
package com.galvalix.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvalix.network.MeterSyncPacket;
import com.galvalix.util.FlameMeterHelper;
import com.galvalix.util.IceMeterHelper;
import com.galvalix.util.SteelMeterHelper;
import com.galvalix.util.StrainHelper;
import com.galvalix.util.StringMeterHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import example.Console;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.abilities.gomu.GearFifthAbility;
import xyz.pixelatedw.mineminenomi.abilities.gomu.GomuGomuNoDawnWhipAbility;
import xyz.pixelatedw.mineminenomi.abilities.gomu.GomuGomuNoGigantAbility;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;

class CommonTest {
    /**
     * Reads the current ice meter through the helper's per-player data; steel and flame follow the
     * same path, while string asks StringMeterHelper.getMeter directly.
     */
    private static float ice(PlayerEntity p) {
        return IceMeterHelper.getIceMeterData(p).getIceMeter();
    }

    private static float steel(PlayerEntity p) {
        return SteelMeterHelper.getSteelMeterData(p).getSteelMeter();
    }

    private static float flame(PlayerEntity p) {
        return FlameMeterHelper.getFlameMeterData(p).getFlameMeter();
    }

    private static float string(PlayerEntity p) {
        return StringMeterHelper.getMeter(p);
    }

    // Every meter the restorers name, spent to 10 (the pause running).
    private static void drain(Console c) {
        // One world time value is passed to all four syncFromServer calls, so every meter starts
        // from the same moment.
        long now = c.world.func_82737_E();
        IceMeterHelper.getIceMeterData(c.player).syncFromServer(10.0F, 150.0F, now);
        FlameMeterHelper.getFlameMeterData(c.player).syncFromServer(10.0F, 150.0F, now);
        // The maxima differ: 150 for ice and flame, 180 for steel, 500 for string, and the refill
        // and sleep tests assert exactly these values.
        SteelMeterHelper.getSteelMeterData(c.player).syncFromServer(10.0F, 180.0F, now);
        StringMeterHelper.getStringMeterData(c.player).syncFromServer(10.0F, 500.0F, now);
    }

    @Test
    void meterRefillFillsTheNamedMetersAndIsRefusedBelowLevelTwo() throws Exception {
        Console c = new Console("MeterRefill");
        drain(c);
        // At op level 0 the refill must be refused, so the ice meter stays at the drained 10.
        c.run("op 0");
        c.run("/meter refill");
        assertEquals(10.0F, ice(c.player), 0.001F);
        // At level 2 the same command lifts every meter from 10 to its own maximum.
        c.run("op 2");
        c.run("/meter refill");
        assertEquals(150.0F, ice(c.player), 0.001F);
        assertEquals(150.0F, flame(c.player), 0.001F);
        assertEquals(180.0F, steel(c.player), 0.001F);
        assertEquals(500.0F, string(c.player), 0.001F);
    }

    @Test
    void aMetersGaugeIsDrawnOnTheHudAndShorterAfterASpend() throws Exception {
        Console c = new Console("MeterGauge");
        c.run("fruit mineminenomi:hie_hie_no_mi");
        // The whole printed line is compared, texture path and gauge sizes included; after
        // ice_age_rework the list gains a 10x10 entry next to the 10x30 one.
        assertEquals("[frame] hud overlay: 2 blit, 4 fill textures [minecraft:textures/block/packed_ice.png 10x30]", hudOverlay(c));
        c.run("use galvalix:ice_age_rework");
        assertEquals("[frame] hud overlay: 2 blit, 4 fill textures [minecraft:textures/block/packed_ice.png 10x30 10x10]", hudOverlay(c));
    }

    // The line `frame` prints for what the HUD overlay drew.
    private static String hudOverlay(Console c) {
        // The original stream is kept so the finally block can put it back even if run throws;
        // otherwise later output would go into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            c.run("frame");
        } finally {
            System.setOut(out);
        }
        // Splits on any line break (\R) and keeps the first overlay line; "nothing drawn" gives
        // the assertion a readable mismatch when no such line was printed.
        return Arrays.stream(printed.toString().split("\\R")).filter(l -> l.startsWith("[frame] hud overlay")).findFirst().orElse("nothing drawn");
    }

    @Test
    void theMeterOfTheFruitIsSyncedToItsPlayerEachTick() throws Exception {
        Console c = new Console("MeterSync");
        c.run("fruit mineminenomi:supa_supa_no_mi");
        // Spending 30 from a steel maximum of 180 should leave current=150.0 in the packet sent on
        // the next tick.
        SteelMeterHelper.consume(c.player, 30.0F);
        c.run("tick");
        String packet = SimpleChannel.describe(SimpleChannel.lastToClient().get(MeterSyncPacket.class));
        assertTrue(packet.contains("playerId=" + c.player.func_110124_au() + ", meterType=STEEL, current=150.0, max=180.0"), packet);
    }

    @Test
    void metersAreKeptAcrossRelogAndDeath() throws Exception {
        Console c = new Console("MeterRelog");
        c.run("fruit mineminenomi:supa_supa_no_mi");
        // Steel goes 180 - 50 = 130, which must survive the relog; strain is recorded after the
        // 300 spend so it can be compared afterwards.
        SteelMeterHelper.consume(c.player, 50.0F);
        StrainHelper.getStrainData(c.player).consumeMeter(c.player, 300.0F);
        float strain = StrainHelper.getStrainData(c.player).getStrain();
        c.run("relog");
        assertEquals(130.0F, steel(c.player), 0.001F);
        assertEquals(strain, StrainHelper.getStrainData(c.player).getStrain(), 0.001F);
        // Up to 16 rounds of spawning a zombie and waiting 10 ticks, stopping early once
        // func_70089_S turns false; the assertion below fails if 16 rounds were not enough.
        for (int i = 0; i < 16 && c.player.func_70089_S(); i++) {
            c.run("spawn minecraft:zombie 1");
            c.run("tick 10");
        }
        assertFalse(c.player.func_70089_S());
        float before = steel(c.player);
        c.run("respawn");
        assertTrue(c.player.func_70089_S());
        // The 0.2 tolerance allows a small change in steel between death and respawn.
        assertEquals(before, steel(c.player), 0.2F);
    }

    @Test
    void foodAndSleepRestoreTheMeters() throws Exception {
        Console c = new Console("MeterFood");
        drain(c);
        // One apple lifts ice, flame and steel from 10 to 29.2 (+19.2 each) and string from 10 to
        // 210 (+200); sleeping then fills each meter to its maximum.
        c.run("eat minecraft:apple");
        assertEquals(29.2F, ice(c.player), 0.001F);
        assertEquals(29.2F, flame(c.player), 0.001F);
        assertEquals(29.2F, steel(c.player), 0.001F);
        assertEquals(210.0F, string(c.player), 0.001F);
        c.run("sleep");
        assertEquals(150.0F, ice(c.player), 0.001F);
        assertEquals(180.0F, steel(c.player), 0.001F);
        assertEquals(500.0F, string(c.player), 0.001F);
    }

    @Test
    void armorAboveThirtyCutsDamageOnePercentAPointUpToHalf() throws Exception {
        Console c = new Console("ArmorBonus");
        c.run("spawn minecraft:zombie 20");
        // Takes the first entity that is not the player; get() throws if the spawn produced none.
        Entity zombie = c.world.getAllEntities().stream().filter(e -> e != c.player).findFirst().get();
        float[] taken = new float[4];
        // The first three rounds are hits from the zombie; the fourth uses
        // DamageSource.field_76377_j at armor 100 and must lose the full 10.
        String[] armor = {"30", "40", "100", "100"};
        for (int i = 0; i < 4; i++) {
            c.run("armor " + armor[i]);
            c.run("tick 20");
            float health = c.player.func_110143_aJ();
            c.player.func_70097_a(i < 3 ? DamageSource.func_76358_a((LivingEntity) zombie) : DamageSource.field_76377_j, 10.0F);
            taken[i] = health - c.player.func_110143_aJ();
            // Resets the player with func_70606_j(20.0F) so each round starts from the same value.
            c.player.func_70606_j(20.0F);
        }
        // Vanilla armor leaves 20% of the hit; the bonus cuts what reaches it.
        assertEquals(2.0F, taken[0], 0.01F);
        // 40 armor is 10 points over 30, so 2.0 is cut by 10% to 1.8; at 100 the cut stops at
        // half, so 1.0.
        assertEquals(1.8F, taken[1], 0.01F);
        assertEquals(1.0F, taken[2], 0.01F);
        assertEquals(10.0F, taken[3], 0.01F);
    }

    @Test
    void gomuAwakeningsAreTakenOnJoinFromPlayersWithoutTheGomuFruit() throws Exception {
        AbilityCore<?>[] gomu = {GearFifthAbility.INSTANCE, GomuGomuNoDawnWhipAbility.INSTANCE, GomuGomuNoGigantAbility.INSTANCE};
        Console c = new Console("GomuCleanup");
        c.run("fruit mineminenomi:hie_hie_no_mi");
        // Unlocks the three gomu abilities on a player holding the hie fruit; the relog must take
        // all three away.
        for (String id : new String[]{"gear_fifth", "gomu_gomu_no_dawn_whip", "gomu_gomu_no_gigant"}) c.run("ability mineminenomi:" + id);
        c.run("relog");
        for (AbilityCore<?> core : gomu) assertFalse(AbilityDataCapability.get(c.player).hasUnlockedAbility(core), core.toString());
        // A second console holding the gomu fruit must keep the same three abilities after its
        // relog.
        Console luffy = new Console("GomuKeeps");
        luffy.run("fruit mineminenomi:gomu_gomu_no_mi");
        luffy.run("relog");
        for (AbilityCore<?> core : gomu) assertTrue(AbilityDataCapability.get(luffy.player).hasUnlockedAbility(core), core.toString());
    }

    /**
     * Shared by every test and replaced on each tooltip event, so it only holds the most recently
     * built tooltip.
     */
    private static final List<String> TOOLTIP = new ArrayList<>();

    static {
        // LOWEST priority makes this listener see the lines that other listeners have already
        // added.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, ItemTooltipEvent.class, e -> {
            TOOLTIP.clear();
            TOOLTIP.addAll(e.getToolTip().stream().map(t -> t.getString()).collect(Collectors.toList()));
        });
    }

    @Test
    void fruitTooltipsLeadWithTheReworksEachOnce() throws Exception {
        Console c = new Console("Tooltip");
        c.run("hold mineminenomi:hie_hie_no_mi");
        c.run("frame");
        assertEquals("Hie Hie no Mi", TOOLTIP.get(0));
        assertEquals("Ice Meter", TOOLTIP.get(1));
        assertEquals("Devil Fruit", TOOLTIP.get(TOOLTIP.size() - 1));
        // Between the name and the type line: each of the fruit's abilities, once.
        List<String> names = ModRegistries.DEVIL_FRUIT_ABILITIES.get("mineminenomi:hie_hie_no_mi").stream().map(AbilityCore::getName).collect(Collectors.toList());
        // Every line except the first and the last must be one of the fruit's abilities, so
        // together with containsAll no ability can appear twice.
        assertEquals(names.size(), TOOLTIP.size() - 2, TOOLTIP.toString());
        assertTrue(TOOLTIP.containsAll(names), TOOLTIP.toString());
        c.run("hold minecraft:apple");
        c.run("frame");
        // An apple's tooltip must keep only its single name line.
        assertEquals(1, TOOLTIP.size());
    }
}
