/*
 * Drives the mera_mera_no_mi fruit through scripted Console commands and checks the flame meter
 * and each reworked move against it. Each test gets its own Console from mera, which gives the
 * fruit before any other command runs. It then issues use, tick, look, sneak and attack commands
 * in order and reads results back through FlameMeterHelper and AbilityDataCapability. meter and
 * setMeter both work on the same meter data of c.player, so a value written by setMeter is what
 * later uses must pay from. Expected meter values are the full 150 minus each move's cost,
 * compared with a 0.001 tolerance.
 */
package com.galvalix.mera;

import static com.galvalix.Hosts.count;
import static com.galvalix.Hosts.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvalix.abilities.mera.KyokaenReworkAbility;
import com.galvalix.init.ModAbilities;
import com.galvalix.network.MeterSyncPacket;
import com.galvalix.util.FlameMeterHelper;

import example.Console;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.abilities.LogiaHeatImmunityAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HikenAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.MeraLogiaAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

class FlameTest {
    /**
     * Every test starts here, so the fruit's abilities are unlocked before any use command is
     * issued.
     */
    private static Console mera(String name) throws Exception {
        Console c = new Console(name);
        c.run("fruit mineminenomi:mera_mera_no_mi");
        return c;
    }

    private static float meter(Console c) {
        return FlameMeterHelper.getFlameMeterData(c.player).getFlameMeter();
    }

    /**
     * Writes the meter directly, passing 150 and 0L alongside the value, so a test can put the
     * meter at an exact level before a move; later assertions compare against the value given
     * here.
     */
    private static void setMeter(Console c, float value) {
        FlameMeterHelper.getFlameMeterData(c.player).syncFromServer(value, 150.0F, 0L);
    }

    @Test
    void fruitSwapsTheOriginalsForTheReworks() throws Exception {
        Console c = mera("FlameFruit");
        IAbilityData data = AbilityDataCapability.get(c.player);
        // The flame meter, every reworked move, memento mori and both logia cores must be
        // unlocked; the message names whichever core fails.
        for (AbilityCore<?> core : new AbilityCore<?>[]{ModAbilities.FLAME_METER.get(), ModAbilities.HIKEN_REWORK.get(), ModAbilities.HIGAN_REWORK.get(),
                ModAbilities.HIDARUMA_REWORK.get(), ModAbilities.JUJIKA_REWORK.get(), ModAbilities.KYOKAEN_REWORK.get(), ModAbilities.HIBASHIRA_REWORK.get(),
                ModAbilities.HEAT_DASH_REWORK.get(), ModAbilities.DAI_ENKAI_REWORK.get(), ModAbilities.MEMENTO_MORI.get(), MeraLogiaAbility.INSTANCE,
                LogiaHeatImmunityAbility.INSTANCE}) {
            assertTrue(data.hasUnlockedAbility(core), core.toString());
        }
        // The fruit's own Hiken must be absent, which shows the rework took its place instead of
        // being added beside it.
        assertFalse(data.hasUnlockedAbility(HikenAbility.INSTANCE));
    }

    @Test
    void flameMeterPausesRechargesRestoresAndSurvivesRelog() throws Exception {
        Console c = mera("FlameMeter");
        // Hiken costs 40 here: 150 − 40 = 110.
        c.run("use galvalix:hiken_rework");
        assertEquals(110.0F, meter(c), 0.001F);
        // The meter holds at 110 for 15 ticks and only rises by 25 ticks, so recharge waits out a
        // pause after a use.
        c.run("tick 15");
        assertEquals(110.0F, meter(c), 0.001F);
        c.run("tick 10");
        assertTrue(meter(c) > 110.0F);
        // The recharge must also have queued a MeterSyncPacket for the client.
        assertNotNull(SimpleChannel.lastToClient().get(MeterSyncPacket.class));
        float before = meter(c);
        // Bread should add about 24 to whatever the meter held just before, within 0.2.
        c.run("eat minecraft:bread");
        assertEquals(before + 24.0F, meter(c), 0.2F);
        before = meter(c);
        // A relog must restore the same reading, and sleeping must then top the meter up to the
        // full 150.
        c.run("relog");
        assertEquals(before, meter(c), 0.2F);
        c.run("sleep");
        assertEquals(150.0F, meter(c), 0.001F);
        // With 5000 doriki the maximum rises from 150 to 250.
        c.run("doriki 5000");
        assertEquals(250.0F, FlameMeterHelper.getFlameMeterData(c.player).getMaxFlameMeter(), 0.001F);
    }

    @Test
    void hikenFistFliesBurnsAndBlastsItsTrail() throws Exception {
        Console c = mera("FlameHiken");
        // The zombie at distance 6 is the fist's target; after 4 ticks it must be hurt and pass
        // func_70027_ad.
        LivingEntity zombie = zombie(c, 6);
        c.run("use galvalix:hiken_rework");
        assertEquals(1, count(c, "galvalix:hiken_fist"));
        c.run("tick 4");
        assertTrue(zombie.func_110143_aJ() < 20.0F);
        assertTrue(zombie.func_70027_ad());
        // The block at (0, 63, 7) must pass func_196958_f after the full-size fist's blast. The 24
        // ticks in all must have removed the fist entity again.
        assertTrue(c.world.func_180495_p(new BlockPos(0, 63, 7)).func_196958_f());
        c.run("tick 20");
        assertEquals(0, count(c, "galvalix:hiken_fist"));
        // Sneaking throws the small fist, whose blasts leave the ground whole.
        c.run("look 180 0");
        c.run("sneak on");
        c.run("use galvalix:hiken_rework");
        c.run("tick 20");
        assertFalse(c.world.func_180495_p(new BlockPos(0, 63, -7)).func_196958_f());
    }

    @Test
    void higanVolleyLandsEveryBullet() throws Exception {
        Console c = mera("FlameHigan");
        LivingEntity zombie = zombie(c, 6);
        c.run("use galvalix:higan_rework");
        c.run("tick 10");
        // At least three bullets of 5.5 must land, 16.5 in all, while the meter drops by exactly
        // four bullets of 4: 150 − 16 = 134.
        assertTrue(zombie.func_110143_aJ() <= 20.0F - 3 * 5.5F);
        assertEquals(150.0F - 4 * 4.0F, meter(c), 0.001F);
    }

    @Test
    void hidarumaBurnsEveryoneInRangeOnly() throws Exception {
        Console c = mera("FlameHidaruma");
        // Only the zombie at 4 is within reach; the one at 14 keeps its full 20. The use costs 25:
        // 150 − 25 = 125.
        LivingEntity near = zombie(c, 4);
        LivingEntity far = zombie(c, 14);
        c.run("use galvalix:hidaruma_rework");
        assertTrue(near.func_110143_aJ() < 20.0F && near.func_70027_ad());
        assertEquals(20.0F, far.func_110143_aJ(), 0.001F);
        assertEquals(125.0F, meter(c), 0.001F);
    }

    @Test
    void jujikaBurstsOnTheTarget() throws Exception {
        Console c = mera("FlameJujika");
        LivingEntity zombie = zombie(c, 4);
        c.run("use galvalix:jujika_rework");
        assertTrue(zombie.func_110143_aJ() < 20.0F);
        // Jujika costs 30: 150 − 30 = 120.
        assertEquals(120.0F, meter(c), 0.001F);
    }

    @Test
    void kyokaenWallBurnsRepelsDrainsAndFalls() throws Exception {
        Console c = mera("FlameKyokaen");
        LivingEntity zombie = zombie(c, 3);
        c.run("use galvalix:kyokaen_rework");
        // Raising the wall costs 25 up front. The next 10 ticks drain 3 more, to 122, while the
        // zombie at 3 is burned and pushed past z 5.
        assertEquals(125.0F, meter(c), 0.001F);
        c.run("tick 10");
        assertTrue(zombie.func_110143_aJ() < 20.0F && zombie.func_70027_ad());
        assertTrue(zombie.func_226281_cx_() > 5.0D);
        assertEquals(122.0F, meter(c), 0.001F);
        // A wall that the meter cannot hold any longer falls.
        setMeter(c, 2.0F);
        c.run("tick 10");
        assertFalse(AbilityDataCapability.get(c.player).getUnlockedAbility(KyokaenReworkAbility.INSTANCE).isContinuous());
    }

    @Test
    void kyokaenRaisedDiagonallySparesWhatStandsBesideTheUser() throws Exception {
        Console c = mera("FlameKyokaenDiagonal");
        // Facing 45 degrees, the zombie at distance 1 must stay at 20 while the one at 3 is hit.
        c.run("look 45 0");
        LivingEntity near = zombie(c, 1);
        LivingEntity atWall = zombie(c, 3);
        c.run("use galvalix:kyokaen_rework");
        assertTrue(atWall.func_110143_aJ() < 20.0F);
        assertEquals(20.0F, near.func_110143_aJ(), 0.001F);
    }

    @Test
    void hibashiraHurlsNearbyEnemiesUp() throws Exception {
        Console c = mera("FlameHibashira");
        // Within 3 ticks the zombie at 3 must be hurt and lifted above y 66; the one at 8 stays
        // untouched. The cost is 35: 150 − 35 = 115.
        LivingEntity near = zombie(c, 3);
        LivingEntity far = zombie(c, 8);
        c.run("use galvalix:hibashira_rework");
        c.run("tick 3");
        assertTrue(near.func_110143_aJ() < 20.0F && near.func_226278_cu_() > 66.0D);
        assertEquals(20.0F, far.func_110143_aJ(), 0.001F);
        assertEquals(115.0F, meter(c), 0.001F);
    }

    @Test
    void heatDashCarriesTheUserThroughTargets() throws Exception {
        Console c = mera("FlameHeatDash");
        LivingEntity zombie = zombie(c, 4);
        c.run("use galvalix:heat_dash_rework");
        c.run("tick 10");
        // The dash must carry the player past z 8 through the zombie at 4, costing 15: 150 − 15 =
        // 135.
        assertTrue(c.player.func_226281_cx_() > 8.0D);
        assertTrue(zombie.func_110143_aJ() < 20.0F && zombie.func_70027_ad());
        assertEquals(135.0F, meter(c), 0.001F);
    }

    @Test
    void daiEnkaiPaysUpFrontAndLandsAfterTheCharge() throws Exception {
        Console c = mera("FlameDaiEnkai");
        LivingEntity zombie = zombie(c, 10);
        c.run("use galvalix:dai_enkai_rework");
        // The full 90 is paid at once: 150 − 90 = 60. No damage lands until the 40-tick charge is
        // over.
        assertEquals(60.0F, meter(c), 0.001F);
        assertEquals(20.0F, zombie.func_110143_aJ(), 0.001F);
        c.run("tick 40");
        assertTrue(zombie.func_110143_aJ() <= 0.0F);
    }

    @Test
    void mementoMoriBurnsWhatTheUserHitsUnlessPaused() throws Exception {
        Console c = mera("FlameMemento");
        c.run("use galvalix:memento_mori");
        LivingEntity zombie = zombie(c, 2);
        // After the first use a hit must hurt without passing func_70027_ad.
        c.run("attack");
        assertTrue(zombie.func_110143_aJ() < 20.0F);
        assertFalse(zombie.func_70027_ad());
        c.run("use galvalix:memento_mori");
        c.run("tick 20");
        // The player is moved to 2 short of the zombie's current z so the next attack reaches it
        // wherever the first hit left it.
        c.run("tp 0.5 64 " + (zombie.func_226281_cx_() - 2.0D));
        c.run("attack");
        assertTrue(zombie.func_70027_ad());
    }

    @Test
    void movesAreRefusedWhenTheMeterCannotPay() throws Exception {
        Console c = mera("FlameRefusals");
        LivingEntity zombie = zombie(c, 4);
        // 20 is below the cost of each listed move, so every use must leave the meter at exactly
        // 20, spawn no fist and leave the zombie at 20.
        setMeter(c, 20.0F);
        for (String move : new String[]{"hiken", "jujika", "kyokaen", "hibashira", "hidaruma", "dai_enkai"}) {
            c.run("use galvalix:" + move + "_rework");
            assertEquals(20.0F, meter(c), 0.001F, move);
        }
        assertEquals(0, count(c, "galvalix:hiken_fist"));
        assertEquals(20.0F, zombie.func_110143_aJ(), 0.001F);
        // A refused use starts no recharge pause; the meter keeps recharging.
        assertEquals(0L, FlameMeterHelper.getFlameMeterData(c.player).getLastUseTime());
        // Higan pays bullet by bullet and stops when the next cannot be paid.
        setMeter(c, 9.0F);
        // From 9, two bullets of 4 leave 1, and the third bullet cannot be paid, so Higan must
        // stop being continuous.
        c.run("use galvalix:higan_rework");
        c.run("tick 12");
        assertEquals(1.0F, meter(c), 0.001F);
        assertFalse(AbilityDataCapability.get(c.player).getUnlockedAbility(ModAbilities.HIGAN_REWORK.get()).isContinuous());
    }
}
