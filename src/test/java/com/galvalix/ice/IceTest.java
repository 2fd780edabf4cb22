/*
 * Checks that the hie_hie_no_mi fruit trades its original abilities for rework versions that spend
 * a shared ice meter. Each test starts a Console player with the fruit, drives it with text
 * commands and reads the meter through IceMeterHelper. setMeter writes the meter straight in with
 * a 150 max and the current game time, so a test can drop it below a cost while recharge is
 * paused. Zombies placed by Hosts.zombie are checked for health, the frozen effect and nearby ice.
 */
package com.galvalix.ice;

import static com.galvalix.Hosts.count;
import static com.galvalix.Hosts.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvalix.abilities.ice.*;
import com.galvalix.network.MeterSyncPacket;
import com.galvalix.util.IceMeterHelper;

import example.Console;
import net.minecraft.block.Blocks;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.abilities.hie.*;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class IceTest {
    private static Console hie(String name) throws Exception {
        Console c = new Console(name);
        c.run("fruit mineminenomi:hie_hie_no_mi");
        return c;
    }

    private static float meter(Console c) {
        return IceMeterHelper.getIceMeterData(c.player).getIceMeter();
    }

    // The meter at a value, as if just spent (in its pause).
    private static void setMeter(Console c, float value) {
        // 150 is the max at zero doriki; the world's game time as the last use keeps recharge
        // paused after the call.
        IceMeterHelper.getIceMeterData(c.player).syncFromServer(value, 150.0F, c.world.func_82737_E());
    }

    private static boolean frozen(LivingEntity e) {
        return e.func_70644_a(ModEffects.FROZEN.get());
    }

    private static boolean active(Console c, AbilityCore<?> core) {
        IAbility a = AbilityDataCapability.get(c.player).getUnlockedAbility(core);
        // The unlocked ability is cast to Ability to read isContinuous, which tells whether a
        // toggle is still running.
        return ((xyz.pixelatedw.mineminenomi.api.abilities.Ability) a).isContinuous();
    }

    @Test
    void fruitTradesTheSevenOriginalsForTheMeterTheReworksAndTheLogiaPassives() throws Exception {
        IAbilityData data = AbilityDataCapability.get(hie("IceFruit").player);
        // Ten granted cores: the meter passive, six reworks and three logia passives.
        for (AbilityCore<?> core : new AbilityCore<?>[]{IceMeterPassive.INSTANCE, IceBallReworkAbility.INSTANCE, IceBlockPartisanReworkAbility.INSTANCE,
                IceBlockPheasantReworkAbility.INSTANCE, IceTimeReworkAbility.INSTANCE, IceSaberReworkAbility.INSTANCE, IceAgeReworkAbility.INSTANCE,
                HieLogiaAbility.INSTANCE, HieImmunityAbility.INSTANCE, HieTravelAbility.INSTANCE}) {
            assertTrue(data.hasUnlockedAbility(core), core.toString());
        }
        // Seven originals must be gone, avalanche among them, though it has no rework in the
        // granted list.
        for (AbilityCore<?> core : new AbilityCore<?>[]{IceBallAbility.INSTANCE, IceBlockPartisanAbility.INSTANCE, IceBlockPheasantAbility.INSTANCE,
                IceTimeAbility.INSTANCE, IceSaberAbility.INSTANCE, IceBlockAvalancheAbility.INSTANCE, IceAgeAbility.INSTANCE}) {
            assertFalse(data.hasUnlockedAbility(core), core.toString());
        }
    }

    @Test
    void meterPausesAfterUseRechargesRestoresSyncsAndIsKeptAcrossRelogAndDeath() throws Exception {
        Console c = hie("IceMeter");
        c.run("use galvalix:ice_block_pheasant_rework");
        // Pheasant spends 30 of 150, leaving 120.
        assertEquals(120.0F, meter(c), 0.001F);
        // Nineteen ticks stay inside the pause; 5 more ticks give 0.5 of recharge.
        c.run("tick 19");
        assertEquals(120.0F, meter(c), 0.001F);
        c.run("tick 5");
        assertEquals(120.5F, meter(c), 0.01F);
        // The last meter packet's text form must show the ICE type, the current value and the 150
        // max.
        assertTrue(SimpleChannel.describe(SimpleChannel.lastToClient().get(MeterSyncPacket.class)).contains("meterType=ICE, current=" + meter(c) + ", max=150.0"));
        c.run("eat minecraft:apple");
        // An apple brings the meter to 139.8, and sleeping fills it to 150.
        assertEquals(139.8F, meter(c), 0.01F);
        c.run("sleep");
        assertEquals(150.0F, meter(c), 0.001F);
        c.run("use galvalix:ice_block_pheasant_rework");
        c.run("relog");
        assertEquals(120.0F, meter(c), 0.001F);
        // One hit of 100 damage kills the player; after respawn the meter must still read 120.
        c.player.func_70097_a(DamageSource.field_76377_j, 100.0F);
        assertFalse(c.player.func_70089_S());
        c.run("respawn");
        assertTrue(c.player.func_70089_S());
        assertEquals(120.0F, meter(c), 0.001F);
    }

    @Test
    void rechargeScalesWithDorikiAndSlowsInCombat() throws Exception {
        Console c = hie("IceRecharge");
        c.run("doriki 5000");
        // 5000 doriki raises the max from 150 to 250.
        assertEquals(250.0F, IceMeterHelper.getIceMeterData(c.player).getMaxIceMeter(), 0.001F);
        // A last use at -100 puts the pause long past, so 10 ticks show the raw rate: 100 to 102,
        // which is 0.2 a tick.
        IceMeterHelper.getIceMeterData(c.player).syncFromServer(100.0F, 250.0F, -100L);
        c.run("tick 10");
        assertEquals(102.0F, meter(c), 0.01F);
        c.run("doriki 0");
        zombie(c, 2);
        c.run("attack");
        // After an attack, at 0 doriki and a 150 max, the same 10 ticks give only 0.4, which is
        // 0.04 a tick.
        IceMeterHelper.getIceMeterData(c.player).syncFromServer(100.0F, 150.0F, -100L);
        c.run("tick 10");
        assertEquals(100.4F, meter(c), 0.01F);
    }

    @Test
    void iceBallFreezesAndEncasesWhereItLandsAndIsRefusedBelowTwenty() throws Exception {
        Console c = hie("IceBall");
        LivingEntity zombie = zombie(c, 6);
        c.run("use galvalix:ice_ball_rework");
        // Ice ball costs 20: 150 to 130.
        assertEquals(130.0F, meter(c), 0.001F);
        c.run("tick 10");
        assertTrue(frozen(zombie));
        assertTrue(zombie.func_110143_aJ() < 13.0F);
        assertEquals(Blocks.field_150432_aD, c.world.func_180495_p(new BlockPos(3, 65, 6)).func_177230_c());
        assertTrue(c.world.func_180495_p(new BlockPos(0, 65, 6)).func_196958_f());
        // At 19, one below the 20 cost, the use is refused and no entity with the counted id
        // exists.
        setMeter(c, 19.0F);
        c.run("use galvalix:ice_ball_rework");
        assertEquals(19.0F, meter(c), 0.01F);
        assertEquals(0, count(c, "mineminenomi:ice_block_partisan"));
    }

    @Test
    void partisanThrowsEightSpearsAtFiveEachAndStopsWhenTheMeterRunsOut() throws Exception {
        Console c = hie("IcePartisan");
        c.run("use galvalix:ice_block_partisan_rework");
        c.run("tick 40");
        // Eight spears at 5 each take 40 within 40 ticks, 150 to 110, and then the ability stops.
        assertEquals(110.0F, meter(c), 0.001F);
        assertFalse(active(c, IceBlockPartisanReworkAbility.INSTANCE));
        // With 12, two spears cost 10 and leave 2, below the next 5, so the volley stops early.
        setMeter(c, 12.0F);
        c.run("use galvalix:ice_block_partisan_rework");
        c.run("tick 20");
        assertEquals(2.0F, meter(c), 0.01F);
        assertFalse(active(c, IceBlockPartisanReworkAbility.INSTANCE));
    }

    @Test
    void pheasantHitsEveryoneOnItsPathAndIsRefusedBelowThirty() throws Exception {
        Console c = hie("IcePheasant");
        LivingEntity near = zombie(c, 6);
        LivingEntity far = zombie(c, 10);
        c.run("use galvalix:ice_block_pheasant_rework");
        c.run("tick 10");
        // Both zombies, at 6 and at 10, are hurt by the one pheasant.
        assertTrue(near.func_110143_aJ() < 20.0F && far.func_110143_aJ() < 20.0F);
        // 29 is one short of the 30 cost.
        setMeter(c, 29.0F);
        c.run("use galvalix:ice_block_pheasant_rework");
        assertEquals(29.0F, meter(c), 0.01F);
        assertEquals(0, count(c, "mineminenomi:ice_block_pheasant"));
    }

    @Test
    void iceTimeFreezesOnHitForFiftyFiveAndNotBelowIt() throws Exception {
        Console c = hie("IceTime");
        LivingEntity zombie = zombie(c, 2);
        c.run("use galvalix:ice_time_rework");
        c.run("attack");
        assertTrue(frozen(zombie));
        // The hit spends 55, 150 to 95, and the freeze is gone 110 ticks later.
        assertEquals(95.0F, meter(c), 0.001F);
        c.run("tick 110");
        assertFalse(frozen(zombie));
        // At 54 the hit still does damage but neither freezes nor spends.
        setMeter(c, 54.0F);
        float health = zombie.func_110143_aJ();
        c.run("attack");
        assertTrue(zombie.func_110143_aJ() < health);
        assertFalse(frozen(zombie));
        assertEquals(54.0F, meter(c), 0.001F);
    }

    @Test
    void iceSaberSlashesForTenNeedsAnEmptyHandAndShattersWhenUnpaid() throws Exception {
        Console c = hie("IceSaber");
        LivingEntity zombie = zombie(c, 2);
        c.run("use galvalix:ice_saber_rework");
        c.run("attack");
        // One slash costs 10 (150 to 140), takes the zombie below 9 and slows it.
        assertTrue(zombie.func_110143_aJ() < 9.0F);
        assertTrue(zombie.func_70644_a(Effects.field_76421_d));
        assertEquals(140.0F, meter(c), 0.001F);
        LivingEntity other = zombie(c, 2);
        // Holding an apple, the swing neither spends nor slows.
        c.run("hold minecraft:apple");
        c.run("attack");
        assertEquals(140.0F, meter(c), 0.01F);
        assertFalse(other.func_70644_a(Effects.field_76421_d));
        // Empty-handed again after 20 ticks, with 5 left, the unpaid slash does between 0.5 and 2
        // damage in total and the saber stops with the meter untouched.
        c.run("hold");
        c.run("tick 20");
        setMeter(c, 5.0F);
        float health = zombie.func_110143_aJ() + other.func_110143_aJ();
        c.run("attack");
        assertTrue(zombie.func_110143_aJ() + other.func_110143_aJ() < health - 0.5F);
        assertTrue(health - zombie.func_110143_aJ() - other.func_110143_aJ() < 2.0F);
        assertFalse(active(c, IceSaberReworkAbility.INSTANCE));
        assertEquals(5.0F, meter(c), 0.001F);
    }

    @Test
    void iceAgeFreezesAllWithinFifteenForAHundredAndIsRefusedBelowIt() throws Exception {
        Console c = hie("IceAge");
        LivingEntity near = zombie(c, 3);
        LivingEntity mid = zombie(c, 10);
        LivingEntity far = zombie(c, 20);
        c.run("use galvalix:ice_age_rework");
        // Ice age spends 100, 150 to 50: the zombies at 3 and 10 freeze, and the one at 20 is
        // neither frozen nor hurt.
        assertEquals(50.0F, meter(c), 0.001F);
        assertTrue(frozen(near) && frozen(mid) && near.func_110143_aJ() < 20.0F);
        assertFalse(frozen(far));
        assertEquals(20.0F, far.func_110143_aJ(), 0.001F);
        c.run("tick 30");
        float health = mid.func_110143_aJ();
        // Thirty ticks leave the meter under 52, far short of 100, so the second use must neither
        // hurt the mid zombie nor spend.
        c.run("use galvalix:ice_age_rework");
        assertEquals(health, mid.func_110143_aJ(), 0.001F);
        assertTrue(meter(c) >= 50.0F && meter(c) < 52.0F);
    }
}
