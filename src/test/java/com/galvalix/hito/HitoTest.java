/*
 * Checks the hito_hito_no_mi fruit by driving a Console player through text commands and reading
 * the results from the mod's capabilities, player attributes and network channel. Each test builds
 * its own named console and gives it the fruit before anything else. The strain meter is read and
 * set through StrainHelper. The last meter packet sent to the client is re-encoded and read back,
 * so its value can be compared with the server meter. Client layers are checked by the vertices
 * they left after a "frame" command.
 */
package com.galvalix.hito;

import static com.galvalix.Hosts.attr;
import static com.galvalix.Hosts.running;
import static com.galvalix.Hosts.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.galvalix.abilities.hito.*;
import com.galvalix.data.StrainData;
import com.galvalix.network.MeterSyncPacket;
import com.galvalix.util.StrainHelper;
import example.Console;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.network.PacketBuffer;
import net.minecraft.potion.Effects;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

class HitoTest {
    private static Console hito(String name) throws Exception {
        Console c = new Console(name);
        c.run("fruit mineminenomi:hito_hito_no_mi");
        return c;
    }

    private static float strain(Console c) {
        return StrainHelper.getStrainData(c.player).getStrain();
    }

    // Sets the meter as a spend would, so the recharge pause starts now.
    private static void setStrain(Console c, float value) {
        // Spending the difference lands the meter on value from either side: from 1000 to 500 it
        // spends 500, and a target above the current meter passes a negative amount.
        StrainData data = StrainHelper.getStrainData(c.player);
        data.consumeMeter(c.player, data.getStrain() - value);
    }

    private static String morph(Console c) {
        // A player with no current morph reads as "none", the value compared against after a form
        // ends.
        return DevilFruitCapability.get(c.player).getCurrentMorph().map(MorphInfo::getForm).orElse("none");
    }

    // The vertices a layer drew in the last frame, on the player or on a zombie.
    private static int layer(boolean player, String name) {
        // The player renderer comes from the skin map under "default"; for any other entity the
        // zombie renderer is looked up by type and cast.
        LivingRenderer<?, ?> r = player ? Minecraft.func_71410_x().func_175598_ae().getSkinMap().get("default")
            : (LivingRenderer<?, ?>) Minecraft.func_71410_x().func_175598_ae().field_78729_o.get(EntityType.ZOMBIE);
        // A layer that drew nothing in the last frame has no entry and counts as 0.
        return r.lastLayerVertices.getOrDefault(name, 0);
    }

    private static float synced() {
        // Round-trips the last MeterSyncPacket through a fresh buffer, so the check covers the
        // bytes as encoded rather than the packet object.
        PacketBuffer buf = new PacketBuffer(Unpooled.buffer());
        MeterSyncPacket.encode((MeterSyncPacket) SimpleChannel.lastToClient().get(MeterSyncPacket.class), buf);
        buf.func_179253_g();
        // The meter type is written before the value, so a packet for another meter fails here
        // before the float is read.
        assertEquals(MeterSyncPacket.MeterType.STRAIN, buf.func_179257_a(MeterSyncPacket.MeterType.class));
        return buf.readFloat();
    }

    @Test
    void fruitAddsPerfectHumanStrainAndTheSixForms() throws Exception {
        Console c = hito("HitoFruit");
        List<String> ids = ModRegistries.DEVIL_FRUIT_ABILITIES.get("mineminenomi:hito_hito_no_mi").stream()
            .map(core -> core.getRegistryName().toString()).collect(Collectors.toList());
        // The six forms plus perfect_human and strain; a missing id fails with that id as the
        // message.
        for (String id : Arrays.asList("perfect_human", "strain", "analyst_form", "sprinter_form", "brute_form", "hardening", "martial_form", "titan_form")) {
            assertTrue(ids.contains("galvalix:" + id), id);
        }
        assertTrue(AbilityDataCapability.get(c.player).hasUnlockedAbility(TitanFormAbility.INSTANCE));
    }

    @Test
    void perfectHumanRaisesHealthStrengthAndSpeedForGood() throws Exception {
        Console c = hito("HitoPerfect");
        // Max health, attack damage and movement speed read 24, 3 and 0.105; the relog then checks
        // that the health bonus is kept.
        assertEquals(24.0D, attr(c, Attributes.field_233818_a_), 1e-6);
        assertEquals(3.0D, attr(c, Attributes.field_233823_f_), 1e-6);
        assertEquals(0.105D, attr(c, Attributes.field_233821_d_), 1e-6);
        c.run("relog");
        assertEquals(24.0D, attr(c, Attributes.field_233818_a_), 1e-6);
    }

    @Test
    void strainIsSpentPausesRechargesRestoresSyncsAndSurvivesRelog() throws Exception {
        Console c = hito("HitoStrain");
        // Starting and then stopping titan form spends only its 150 start, so 1000 becomes 850
        // with no drain taken.
        c.run("use galvalix:titan_form");
        c.run("use galvalix:titan_form");
        assertEquals(850.0F, strain(c), 0.001F);
        // After 18 ticks the recharge pause still holds; after 20 more ticks the meter has begun
        // to climb.
        c.run("tick 18");
        assertEquals(850.0F, strain(c), 0.001F);
        c.run("tick 20");
        assertTrue(strain(c) > 850.0F);
        assertEquals(strain(c), synced(), 0.001F);
        // From 500, cooked beef's 8 food points must add at least 80, the 10 per point in the
        // message.
        setStrain(c, 500.0F);
        c.run("eat minecraft:cooked_beef");
        float fed = strain(c);
        assertTrue(fed >= 580.0F, "food restores at least 10 a point");
        c.run("relog");
        assertEquals(fed, strain(c), 0.001F);
    }

    @Test
    void eachFormCostsItsStartAndDrainRefusesWhenShortAndBreaksWhenTheDrainFails() throws Exception {
        Console c = hito("HitoCosts");
        // Each row is the form id, its start cost and the drain it takes per charge.
        Object[][] forms = {{"analyst_form", 30, 1}, {"sprinter_form", 40, 3}, {"brute_form", 80, 5},
            {"hardening", 60, 4}, {"martial_form", 50, 3}, {"titan_form", 150, 10}};
        for (Object[] f : forms) {
            setStrain(c, 1000.0F);
            c.run("use galvalix:" + f[0]);
            c.run("tick 19");
            // Nineteen ticks take one drain on top of the start, e.g. brute: 1000 - 80 - 5 = 915.
            assertEquals(1000.0F - (Integer) f[1] - (Integer) f[2], strain(c), 0.001F, (String) f[0]);
            // A second use turns the form off, so the use after the meter is lowered is a fresh
            // start.
            c.run("use galvalix:" + f[0]);
            // One below the start cost, e.g. 29 for analyst, must be refused with the meter left
            // unchanged.
            setStrain(c, (Integer) f[1] - 1.0F);
            c.run("use galvalix:" + f[0]);
            assertEquals((Integer) f[1] - 1.0F, strain(c), 0.001F, f[0] + " refused");
        }
        // 84 pays brute's 80 start and leaves 4, short of its 5 drain, so by tick 20 the form and
        // morph end and slowness and weakness are applied.
        setStrain(c, 84.0F);
        c.run("use galvalix:brute_form");
        c.run("tick 20");
        assertFalse(running(c, BruteFormAbility.INSTANCE));
        assertEquals("none", morph(c));
        assertTrue(c.player.func_70644_a(Effects.field_76421_d) && c.player.func_70644_a(Effects.field_76437_t));
    }

    @Test
    void analystFormDrawsTheTargetsAbilityIconsOverItAfterAHit() throws Exception {
        Console c = hito("HitoAnalyst");
        zombie(c, 2);
        // The zombie gets two abilities, which the analyst layer later draws as two icons.
        c.run("ability galvalix:hardening target");
        c.run("ability galvalix:perfect_human target");
        c.run("attack");
        c.run("frame");
        // A hit before analyst form starts must draw nothing over the zombie.
        assertEquals(0, layer(false, "AnalystFormAbilityLayer"));
        c.run("use galvalix:analyst_form");
        assertEquals(970.0F, strain(c), 0.001F);
        c.run("attack");
        c.run("frame");
        // Eight vertices for two icons, four for each icon quad.
        assertEquals(8, layer(false, "AnalystFormAbilityLayer"), "two icons");
        c.run("use galvalix:analyst_form");
        assertFalse(running(c, AnalystFormAbility.INSTANCE));
        c.run("frame");
        assertEquals(0, layer(false, "AnalystFormAbilityLayer"));
    }

    @Test
    void sprinterAndHardeningChangeTheBodyUntilTurnedOff() throws Exception {
        Console c = hito("HitoSprinter");
        c.run("use galvalix:sprinter_form");
        // 0.1575 is 1.5 times the 0.105 speed that perfect human gives, with step height 0.5;
        // turning the form off brings speed back to 0.105.
        assertEquals(0.1575D, attr(c, Attributes.field_233821_d_), 1e-6);
        assertEquals(0.5D, attr(c, ModAttributes.STEP_HEIGHT.get()), 1e-6);
        c.run("use galvalix:sprinter_form");
        assertEquals(0.105D, attr(c, Attributes.field_233821_d_), 1e-6);
        c.run("use galvalix:hardening");
        assertEquals("hardening", morph(c));
        // Hardening gives armour 10 and toughness 6 and cuts speed to 0.75 times 0.105, which is
        // 0.07875.
        assertEquals(10.0D, attr(c, Attributes.field_233826_i_), 1e-6);
        assertEquals(6.0D, attr(c, Attributes.field_233827_j_), 1e-6);
        assertEquals(0.07875D, attr(c, Attributes.field_233821_d_), 1e-6);
        c.run("use galvalix:hardening");
        assertEquals("none", morph(c));
        assertEquals(0.0D, attr(c, Attributes.field_233826_i_), 1e-6);
    }

    @Test
    void bruteFormThrowsThePunchedTargetAndAWallHurtsIt() throws Exception {
        Console open = hito("HitoBruteOpen");
        LivingEntity far = zombie(open, 2);
        open.run("use galvalix:brute_form");
        assertEquals("brute_form", morph(open));
        open.run("attack");
        float punched = far.func_110143_aJ();
        // With open ground the thrown zombie passes z 10 and loses no health after the punch
        // itself.
        open.run("tick 30");
        assertTrue(far.func_226281_cx_() > 10.0D, "thrown far");
        assertEquals(punched, far.func_110143_aJ(), 0.001F, "no wall, no impact");
        open.run("use galvalix:brute_form");
        assertEquals("none", morph(open));
        // Attack damage back at 3 shows that brute's bonus is removed when the form stops.
        assertEquals(3.0D, attr(open, Attributes.field_233823_f_), 1e-6);

        Console walled = hito("HitoBruteWall");
        // Two stacked stone blocks at z 6 stop the throw, so within 5 ticks the zombie is at or
        // short of z 6 and the impact hurts it.
        walled.run("setblock 0 64 6 stone");
        walled.run("setblock 0 65 6 stone");
        LivingEntity wall = zombie(walled, 2);
        walled.run("use galvalix:brute_form");
        walled.run("attack");
        punched = wall.func_110143_aJ();
        walled.run("tick 5");
        assertTrue(wall.func_226281_cx_() <= 6.0D);
        assertTrue(wall.func_110143_aJ() < punched, "impact damage");
    }

    @Test
    void martialFormFinishesTheThirdSwingAndWearsTheHeadband() throws Exception {
        Console c = hito("HitoMartial");
        LivingEntity target = zombie(c, 2);
        c.run("use galvalix:martial_form");
        c.run("frame");
        assertTrue(layer(true, "MartialFormHeadbandLayer") > 0);
        c.run("attack");
        c.run("tick 8");
        // The first swing must not stun; only the third in the chain does.
        assertFalse(target.func_70644_a(Effects.field_76421_d), "first swing");
        // The second swing is made while looking the other way.
        c.run("look 180 0");
        c.run("attack");
        c.run("tick 8");
        c.run("look 0 0");
        // Puts the player 2 blocks short of the target on z and facing it, so the third swing
        // lands.
        c.run("tp 0.5 64 " + (target.func_226281_cx_() - 2.0D));
        c.run("attack");
        double hitAt = target.func_226281_cx_();
        c.run("tick 3");
        assertTrue(target.func_70644_a(Effects.field_76421_d), "finisher stuns");
        // The finisher stuns and throws the target more than 2 blocks beyond the point where it
        // was hit.
        assertTrue(target.func_226281_cx_() > hitAt + 2.0D, "finisher throws");
        c.run("use galvalix:martial_form");
        c.run("frame");
        assertEquals(0, layer(true, "MartialFormHeadbandLayer"));
    }

    @Test
    void titanFormGrowsTheBodyUntilTurnedOff() throws Exception {
        Console c = hito("HitoTitan");
        c.run("use galvalix:titan_form");
        assertEquals("titan_form", morph(c));
        // 44 health and 19 attack are 20 and 16 above perfect human's 24 and 3, with 2 attack
        // range added.
        assertEquals(44.0D, attr(c, Attributes.field_233818_a_), 1e-6);
        assertEquals(19.0D, attr(c, Attributes.field_233823_f_), 1e-6);
        assertEquals(2.0D, attr(c, ModAttributes.ATTACK_RANGE.get()), 1e-6);
        c.run("use galvalix:titan_form");
        assertEquals("none", morph(c));
        assertEquals(24.0D, attr(c, Attributes.field_233818_a_), 1e-6);
    }

    @Test
    void aMorphFormStopsTheOtherForms() throws Exception {
        Console c = hito("HitoExclusive");
        c.run("use galvalix:martial_form");
        c.run("use galvalix:sprinter_form");
        c.run("use galvalix:analyst_form");
        c.run("use galvalix:brute_form");
        // Brute stops martial, sprinter and analyst; hardening then stops brute, and titan stops
        // hardening.
        assertFalse(running(c, MartialFormAbility.INSTANCE) || running(c, SprinterFormAbility.INSTANCE) || running(c, AnalystFormAbility.INSTANCE));
        assertTrue(running(c, BruteFormAbility.INSTANCE));
        c.run("use galvalix:hardening");
        assertFalse(running(c, BruteFormAbility.INSTANCE));
        c.run("use galvalix:titan_form");
        assertFalse(running(c, HardeningAbility.INSTANCE));
        assertEquals("titan_form", morph(c));
        c.run("use galvalix:titan_form");
        c.run("use galvalix:analyst_form");
        // After titan is stopped, analyst starts; its second use may lower the meter by at most 1,
        // so a fresh 30 start would fail the check.
        float afterStart = strain(c);
        c.run("use galvalix:analyst_form");
        assertFalse(running(c, AnalystFormAbility.INSTANCE), "its own key turns it off");
        assertTrue(strain(c) >= afterStart - 1.0F, "and does not start it again");
        // A phoenix ability from the other mod also stops martial form when it is used.
        c.run("ability mineminenomi:phoenix_fly_point");
        c.run("use galvalix:martial_form");
        c.run("use mineminenomi:phoenix_fly_point");
        assertFalse(running(c, MartialFormAbility.INSTANCE));
    }
}
