/*
 * Checks that the ito_ito_no_mi fruit's ability list is replaced by the string set, and that each
 * ability spends, drains or is refused against the string meter. Each test builds a Console player
 * with the fruit, drives it with text commands and reads the meter through StringMeterHelper.
 * setMeter spends the difference so the recharge pause restarts, which lets a test drop the meter
 * below a cost. String drawing is checked on the client through ItoStringRenderer's active
 * connections and the vertices drawn after a RenderWorldLastEvent. Meter sync is checked by
 * reading back the last MeterSyncPacket's bytes, and cooldowns and running state come from Hosts
 * helpers on the equipped ability.
 */
package com.galvalix.ito;

import static com.galvalix.Hosts.cooldown;
import static com.galvalix.Hosts.equipped;
import static com.galvalix.Hosts.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.galvalix.abilities.ito.*;
import com.galvalix.client.renderers.ItoStringRenderer;
import com.galvalix.data.StringMeterData;
import com.galvalix.entities.projectiles.ito.OverheatReworkProjectile;
import com.galvalix.network.MeterSyncPacket;
import com.galvalix.network.SParasiteStringSyncPacket;
import com.galvalix.util.StringMeterHelper;
import com.mojang.blaze3d.matrix.MatrixStack;
import example.Console;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.DamageSource;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.entities.mobs.ability.BlackKnightEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class ItoTest {
    private static Console ito(String name) throws Exception {
        Console c = new Console(name);
        c.run("fruit mineminenomi:ito_ito_no_mi");
        return c;
    }

    private static float meter(Console c) {
        return StringMeterHelper.getMeter(c.player);
    }

    // Sets the meter as a spend would, so the recharge pause starts now.
    private static void setMeter(Console c, float value) {
        StringMeterData data = StringMeterHelper.getStringMeterData(c.player);
        // Going from 10 up to 500 passes a spend of -490.
        data.consumeMeter(c.player, data.getStringMeter() - value);
    }

    // The string vertices the client draws at the end of a world frame.
    private static int stringVertices() {
        // A new frame is started before the event is posted, so the count holds only what the
        // event's handlers drew.
        IRenderTypeBuffer.Impl buffers = Minecraft.func_71410_x().func_228019_au_().newFrame();
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(new MatrixStack(), 0.0F));
        return buffers.vertexCount();
    }

    // The string meter value of the last sync packet, read back from its bytes.
    private static float synced() {
        PacketBuffer buf = new PacketBuffer(Unpooled.buffer());
        MeterSyncPacket.encode((MeterSyncPacket) SimpleChannel.lastToClient().get(MeterSyncPacket.class), buf);
        buf.func_179253_g();
        // STRING must be the tag; a packet for another meter fails here.
        assertEquals(MeterSyncPacket.MeterType.STRING, buf.func_179257_a(MeterSyncPacket.MeterType.class));
        return buf.readFloat();
    }

    @Test
    void fruitTradesTheEightOriginalsForTheStringSet() throws Exception {
        ito("ItoFruit");
        List<String> ids = ModRegistries.DEVIL_FRUIT_ABILITIES.get("mineminenomi:ito_ito_no_mi").stream()
            .map(core -> core.getRegistryName().toString()).collect(Collectors.toList());
        // The order of the twelve ids is part of the check, with the meter passive first.
        assertEquals(Arrays.asList("galvalix:string_meter", "galvalix:string_coating", "galvalix:sora_no_michi_rework",
            "galvalix:tamaito_rework", "galvalix:overheat_rework", "galvalix:fullbright_rework", "galvalix:kumo_no_sugaki_rework",
            "galvalix:torikago_rework", "galvalix:parasite_rework", "galvalix:black_knight_rework", "galvalix:string_whip",
            "galvalix:razor_floss_whirlwind"), ids);
    }

    @Test
    void stringMeterPausesRechargesRestoresSyncsAndSurvivesRelog() throws Exception {
        Console c = ito("ItoMeter");
        c.run("use galvalix:string_whip");
        // The whip costs 20 of 500.
        assertEquals(480.0F, meter(c), 0.001F);
        // Fifteen ticks stay inside the pause; 10 more ticks bring recharge.
        c.run("tick 15");
        assertEquals(480.0F, meter(c), 0.001F);
        c.run("tick 10");
        assertTrue(meter(c) > 480.0F);
        assertEquals(meter(c), synced(), 0.001F);
        setMeter(c, 100.0F);
        // Bread takes the meter from 100 to 350, a gain of 250; relog keeps it, and sleeping fills
        // it to 500.
        c.run("eat minecraft:bread");
        assertEquals(350.0F, meter(c), 0.001F);
        c.run("relog");
        assertEquals(350.0F, meter(c), 0.001F);
        c.run("sleep");
        assertEquals(500.0F, meter(c), 0.001F);
        c.run("doriki 6670");
        // 6670 doriki lifts the max to 1500, within 0.5.
        assertEquals(1500.0F, StringMeterHelper.getMaxMeter(c.player), 0.5F);
    }

    @Test
    void stringCoatingCutsPerHitAndFallsOffWhenTheMeterRunsDry() throws Exception {
        Console c = ito("ItoCoating");
        LivingEntity target = zombie(c, 2);
        c.run("use galvalix:string_coating");
        // Coating costs 20 to start and 8 for each hit.
        assertEquals(480.0F, meter(c), 0.001F);
        c.run("attack");
        // The 6 of the cut, then the punch itself: 1 through the zombie's armour is 0.94.
        assertEquals(20.0F - 6.0F - 0.94F, target.func_110143_aJ(), 0.001F);
        assertEquals(472.0F, meter(c), 0.001F);
        // With 5 left, below the 8 per hit, the attack ends coating: after the first hit the
        // zombie has 20 - 6.94 = 13.06, a plain punch leaves 12.12 (above 12), and another 6 cut
        // would not.
        setMeter(c, 5.0F);
        c.run("tick 10");
        c.run("attack");
        assertFalse(equipped(c, StringCoatingAbility.INSTANCE).isContinuous());
        assertTrue(target.func_110143_aJ() > 12.0F);
        // At 5 a new use is refused, so coating stays off.
        c.run("use galvalix:string_coating");
        assertFalse(equipped(c, StringCoatingAbility.INSTANCE).isContinuous());
    }

    @Test
    void soraNoMichiJumpsSparesTheFallAndDrawsItsStringInAuto() throws Exception {
        Console c = ito("ItoSora");
        c.run("use galvalix:sora_no_michi_rework");
        // The jump lifts the player above y 65 for 15 of meter; after 60 ticks the player is back
        // at 64 with full health.
        assertTrue(c.player.func_226278_cu_() > 65.0D);
        assertEquals(485.0F, meter(c), 0.001F);
        c.run("tick 60");
        assertEquals(64.0D, c.player.func_226278_cu_(), 0.001D);
        assertEquals(20.0F, c.player.func_110143_aJ(), 0.001F);
        // At 10, below the 15 cost, the jump is refused.
        setMeter(c, 10.0F);
        c.run("use galvalix:sora_no_michi_rework");
        assertEquals(64.0D, c.player.func_226278_cu_(), 0.001D);
        setMeter(c, 500.0F);
        // A sneaking use and then a plain use start the auto string, shown as a SORA_NO_MICHI
        // connection drawn with 48 vertices.
        c.run("sneak on");
        c.run("use galvalix:sora_no_michi_rework");
        c.run("sneak off");
        c.run("use galvalix:sora_no_michi_rework");
        assertEquals(SParasiteStringSyncPacket.ConnectionType.SORA_NO_MICHI,
            ItoStringRenderer.getActiveConnections().get(c.player.func_110124_au()).connectionType);
        assertEquals(48, stringVertices());
        // The last use time moves forward while it runs, so it keeps spending and keeps the pause
        // going.
        long started = StringMeterHelper.getStringMeterData(c.player).getLastUseTime();
        c.run("tick 30");
        assertTrue(StringMeterHelper.getStringMeterData(c.player).getLastUseTime() > started);
        // Stopping it removes the player's connection.
        c.run("use galvalix:sora_no_michi_rework");
        assertFalse(equipped(c, SoraNoMichiReworkAbility.INSTANCE).isContinuous());
        assertNull(ItoStringRenderer.getActiveConnections().get(c.player.func_110124_au()));
    }

    @Test
    void tamaitoVolleyLandsEveryBulletAndIsRefusedWithoutString() throws Exception {
        Console c = ito("ItoTamaito");
        LivingEntity target = zombie(c, 5);
        c.run("use galvalix:tamaito_rework");
        c.run("tick 10");
        // Every bullet lands: the zombie at 5 is dead within 10 ticks, with 30 spent and a 20
        // cooldown.
        assertTrue(target.func_110143_aJ() <= 0.0F);
        assertEquals(470.0F, meter(c), 0.001F);
        assertEquals(20.0F, cooldown(c, TamaitoReworkAbility.INSTANCE));
        c.run("tick 20");
        // 20 is below the 30 start, so the use is refused and nothing is spent.
        setMeter(c, 20.0F);
        c.run("use galvalix:tamaito_rework");
        assertFalse(equipped(c, TamaitoReworkAbility.INSTANCE).isContinuous());
        assertEquals(20.0F, meter(c), 0.001F);
    }

    @Test
    void overheatRopeExplodesBurnsAndIsRefusedWithoutString() throws Exception {
        Console c = ito("ItoOverheat");
        LivingEntity target = zombie(c, 3);
        c.run("use galvalix:overheat_rework");
        // The rope kills and sets fire to the zombie at once, with 120 spent and a 40 cooldown.
        assertTrue(target.func_110143_aJ() <= 0.0F && target.func_70027_ad());
        assertEquals(380.0F, meter(c), 0.001F);
        assertEquals(40.0F, cooldown(c, OverheatReworkAbility.INSTANCE));
        c.run("tick 40");
        setMeter(c, 100.0F);
        // The rope counts before and after must match, so a refused use at 100 spawns nothing.
        long ropes = c.world.getAllEntities().stream().filter(e -> e instanceof OverheatReworkProjectile).count();
        c.run("use galvalix:overheat_rework");
        assertEquals(ropes, c.world.getAllEntities().stream().filter(e -> e instanceof OverheatReworkProjectile).count());
        assertEquals(100.0F, meter(c), 0.001F);
    }

    @Test
    void fullbrightRainStrikesEveryoneUnderItUntilItEnds() throws Exception {
        Console c = ito("ItoFullbright");
        LivingEntity first = zombie(c, 6);
        LivingEntity second = zombie(c, 8);
        c.run("use galvalix:fullbright_rework");
        // Both zombies are hurt on the first use, 80 is spent, and after 45 ticks both are dead,
        // with a 60 cooldown.
        assertTrue(first.func_110143_aJ() < 20.0F && second.func_110143_aJ() < 20.0F);
        assertEquals(420.0F, meter(c), 0.001F);
        c.run("tick 45");
        assertTrue(first.func_110143_aJ() <= 0.0F && second.func_110143_aJ() <= 0.0F);
        assertEquals(60.0F, cooldown(c, FullbrightReworkAbility.INSTANCE));
        c.run("tick 60");
        // 70 is below the 80 start, so the rain does not run.
        setMeter(c, 70.0F);
        c.run("use galvalix:fullbright_rework");
        assertFalse(equipped(c, FullbrightReworkAbility.INSTANCE).isContinuous());
    }

    @Test
    void kumoNoSugakiGuardsWhileItsDrainIsPaid() throws Exception {
        Console c = ito("ItoKumo");
        c.run("use galvalix:kumo_no_sugaki_rework");
        // Guarding is applied for a 30 start, and 20 ticks then drain 10.
        assertTrue(c.player.func_70644_a(ModEffects.GUARDING.get()));
        assertEquals(470.0F, meter(c), 0.001F);
        c.run("tick 20");
        assertEquals(460.0F, meter(c), 0.001F);
        // At 4 the next drain fails within 10 ticks, and the guard stops with a 10 cooldown.
        setMeter(c, 4.0F);
        c.run("tick 10");
        assertFalse(equipped(c, KumoNoSugakiReworkAbility.INSTANCE).isContinuous());
        assertEquals(10.0F, cooldown(c, KumoNoSugakiReworkAbility.INSTANCE));
    }

    @Test
    void torikagoHoldsItsWallsBothWaysAndDrainsUntilTakenDown() throws Exception {
        Console c = ito("ItoTorikago");
        LivingEntity caged = zombie(c, 10);
        LivingEntity outside = zombie(c, 21);
        c.run("use galvalix:torikago_rework");
        TorikagoReworkAbility cage = equipped(c, TorikagoReworkAbility.INSTANCE);
        // A 150 start takes 500 to 350; the zombie at 10 is inside the cage, the one at 21
        // outside.
        assertEquals(350.0F, meter(c), 0.001F);
        assertTrue(cage.isPositionInTorikago(caged.func_233580_cy_()) && !cage.isPositionInTorikago(outside.func_233580_cy_()));
        // Swaps the two across the wall, caged to z 21.5 and outside to 19.5; one tick later each
        // is back on its own side and hurt.
        caged.func_70634_a(0.5D, 64.0D, 21.5D);
        outside.func_70634_a(0.5D, 64.0D, 19.5D);
        c.run("tick");
        assertTrue(caged.func_226281_cx_() < 12.0D && caged.func_110143_aJ() < 20.0F);
        assertTrue(outside.func_226281_cx_() > 21.0D && outside.func_110143_aJ() < 20.0F);
        // With that first tick, 19 ticks in all take one drain of 10, leaving 340.
        c.run("tick 18");
        assertEquals(340.0F, meter(c), 0.001F);
        c.run("use galvalix:torikago_rework");
        assertFalse(cage.isContinuous());
        // Stopping clears the center; 60 ticks later, 140 is below the 150 start and a new cage is
        // refused.
        assertNull(cage.getCenter());
        c.run("tick 60");
        setMeter(c, 140.0F);
        c.run("use galvalix:torikago_rework");
        assertFalse(cage.isContinuous());
    }

    @Test
    void parasiteControlsWeakerTargetsDrainsPerTargetAndSendsItsStrings() throws Exception {
        Console c = ito("ItoParasite");
        LivingEntity target = zombie(c, 10);
        c.run("use galvalix:parasite_rework");
        // With no doriki set, the zombie at 10 is not taken and nothing is spent; at 1000 doriki
        // the use costs 100.
        assertFalse(equipped(c, ParasiteReworkAbility.INSTANCE).isContinuous());
        assertEquals(500.0F, meter(c), 0.001F);
        c.run("doriki 1000");
        c.run("use galvalix:parasite_rework");
        assertTrue(ParasiteReworkAbility.isEntityControlled(target));
        assertEquals(400.0F, meter(c), 0.001F);
        ItoStringRenderer.ConnectionData strings = ItoStringRenderer.getActiveConnections().get(c.player.func_110124_au());
        assertEquals(SParasiteStringSyncPacket.ConnectionType.PARASITE, strings.connectionType);
        assertTrue(strings.targetUUIDs.contains(target.func_110124_au()));
        assertEquals(48, stringVertices());
        // Nineteen ticks drain 5 for the one target, 400 to 395, and pull it below z 7.
        c.run("tick 19");
        assertEquals(395.0F, meter(c), 0.001F);
        assertTrue(target.func_226281_cx_() < 7.0D);
        // A sneaking use holds the target, so its z stays the same over 5 ticks.
        c.run("sneak on");
        c.run("use galvalix:parasite_rework");
        c.run("sneak off");
        double held = target.func_226281_cx_();
        c.run("tick 5");
        assertEquals(held, target.func_226281_cx_(), 0.001D);
        // A plain use releases the target and removes its strings, so nothing is drawn.
        c.run("use galvalix:parasite_rework");
        assertFalse(ParasiteReworkAbility.isEntityControlled(target));
        assertNull(ItoStringRenderer.getActiveConnections().get(c.player.func_110124_au()));
        assertEquals(0, stringVertices());
    }

    @Test
    void parasiteInsideTorikagoTakesEveryoneCagedWhateverTheirDoriki() throws Exception {
        Console c = ito("ItoCageParasite");
        LivingEntity caged = zombie(c, 10);
        LivingEntity free = zombie(c, 25);
        c.run("use galvalix:torikago_rework");
        c.run("look 180 0");
        c.run("use galvalix:parasite_rework");
        // Inside the cage parasite takes the caged zombie while facing away and with no doriki,
        // but not the free one at 25.
        assertTrue(ParasiteReworkAbility.isEntityControlled(caged));
        assertFalse(ParasiteReworkAbility.isEntityControlled(free));
        // 150 for the cage plus 100 for parasite leaves 250; the 15 drained over 20 ticks is the
        // cage's 10 plus the 5 for one target.
        assertEquals(250.0F, meter(c), 0.001F);
        c.run("tick 20");
        assertEquals(235.0F, meter(c), 0.001F);
    }

    @Test
    void togglesStopEvenWhenTheMeterIsBelowTheirStartCost() throws Exception {
        Console c = ito("ItoToggles");
        c.run("doriki 1000");
        zombie(c, 10);
        // All four toggles start at full meter with 1000 doriki and a zombie in range.
        for (String id : new String[] {"parasite_rework", "kumo_no_sugaki_rework", "razor_floss_whirlwind", "torikago_rework"}) {
            c.run("use galvalix:" + id);
        }
        // At 2, below every start cost, a second use must still stop each toggle and set its
        // cooldown.
        setMeter(c, 2.0F);
        for (String id : new String[] {"parasite_rework", "kumo_no_sugaki_rework", "razor_floss_whirlwind", "torikago_rework"}) {
            c.run("use galvalix:" + id);
        }
        for (AbilityCore<? extends Ability> core : Arrays.asList(ParasiteReworkAbility.INSTANCE, KumoNoSugakiReworkAbility.INSTANCE,
                RazorFlossWhirlwindAbility.INSTANCE, TorikagoReworkAbility.INSTANCE)) {
            assertFalse(equipped(c, core).isContinuous(), core.toString());
            assertTrue(cooldown(c, core) > 0, core.toString());
        }
    }

    @Test
    void blackKnightFightsIsRecalledAndCostsCooldownWhenKilled() throws Exception {
        Console c = ito("ItoKnight");
        LivingEntity target = zombie(c, 3);
        c.run("use galvalix:black_knight_rework");
        BlackKnightReworkAbility knights = equipped(c, BlackKnightReworkAbility.INSTANCE);
        BlackKnightEntity knight = knights.getActiveKnights().get(0);
        // The first use brings out a knight, with 4 stacks reported.
        assertEquals(4, knights.getStacks());
        c.run("attack");
        // After the attack the knight's fighting takes the zombie at 3 below 15.
        assertTrue(target.func_110143_aJ() < 15.0F);
        c.run("use galvalix:black_knight_rework");
        // The next use lowers the stacks to 3.
        assertEquals(3, knights.getStacks());
        // Once the knight is killed, the next use reports a 200 cooldown, 2 active knights and
        // stacks still at 3.
        knight.func_70097_a(DamageSource.field_76377_j, 1000.0F);
        c.run("use galvalix:black_knight_rework");
        assertEquals(200.0F, cooldown(c, BlackKnightReworkAbility.INSTANCE));
        assertEquals(2, knights.getActiveKnightCount());
        assertEquals(3, knights.getStacks());
        // A sneaking use, 200 ticks, then a plain use leave 1 active knight and the stacks back at
        // 4.
        c.run("sneak on");
        c.run("use galvalix:black_knight_rework");
        c.run("sneak off");
        c.run("tick 200");
        c.run("use galvalix:black_knight_rework");
        assertEquals(1, knights.getActiveKnightCount());
        assertEquals(4, knights.getStacks());
    }

    @Test
    void stringWhipCutsTheConeInFrontScaledByDoriki() throws Exception {
        Console c = ito("ItoWhip");
        c.run("doriki 1500");
        LivingEntity ahead = zombie(c, 3);
        c.run("look 180 0");
        LivingEntity behind = zombie(c, 3);
        c.run("look 0 0");
        c.run("use galvalix:string_whip");
        // At 1500 doriki the cone kills the zombie ahead at 3, and the one placed while facing
        // away is untouched; 20 is spent, with a 15 cooldown.
        assertTrue(ahead.func_110143_aJ() <= 0.0F);
        assertEquals(20.0F, behind.func_110143_aJ(), 0.001F);
        assertEquals(480.0F, meter(c), 0.001F);
        assertEquals(15.0F, cooldown(c, StringWhipAbility.INSTANCE));
        c.run("tick 15");
        // At 10, below 20, the whip is refused and sets no cooldown.
        setMeter(c, 10.0F);
        c.run("use galvalix:string_whip");
        assertEquals(10.0F, meter(c), 0.001F);
        assertEquals(0.0F, cooldown(c, StringWhipAbility.INSTANCE));
    }

    @Test
    void razorFlossWhirlwindShredsAroundTheUserUntilItsDrainFails() throws Exception {
        Console c = ito("ItoWhirlwind");
        LivingEntity near = zombie(c, 3);
        LivingEntity far = zombie(c, 12);
        c.run("use galvalix:razor_floss_whirlwind");
        // The zombie at 3 is hurt and the one at 12 is not, the player's movement is blocked, and
        // the start costs 40.
        assertTrue(near.func_110143_aJ() < 20.0F);
        assertEquals(20.0F, far.func_110143_aJ(), 0.001F);
        assertTrue(c.player.func_70644_a(ModEffects.MOVEMENT_BLOCKED.get()));
        assertEquals(460.0F, meter(c), 0.001F);
        // Nine ticks drain 6, 460 to 454.
        c.run("tick 9");
        assertEquals(454.0F, meter(c), 0.001F);
        // At 2 the drain fails within 5 ticks, and the whirlwind stops with a 20 cooldown.
        setMeter(c, 2.0F);
        c.run("tick 5");
        assertFalse(equipped(c, RazorFlossWhirlwindAbility.INSTANCE).isContinuous());
        assertEquals(20.0F, cooldown(c, RazorFlossWhirlwindAbility.INSTANCE));
    }
}
