/*
 * Tests the gura fruit's reworked abilities. Each test builds a Console through gura(), places
 * zombies at set distances with Hosts.zombie, runs "use" and "tick" commands, then checks entity
 * values, cooldowns from Hosts.cooldown, how many AirCrackEntity instances exist and which blocks
 * became air. component pulls a typed component such as StackComponent out of the ability instance
 * that equipped returns. The last two tests drive the spawnaircrack command and a crack's life
 * directly, without the fruit, and use drawn to count the vertices a crack renders.
 */
package com.galvalix.gura;

import static com.galvalix.Hosts.cooldown;
import static com.galvalix.Hosts.equipped;
import static com.galvalix.Hosts.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import com.galvalix.abilities.gura.*;
import com.galvalix.entities.gura.AirCrackEntity;
import com.mojang.blaze3d.matrix.MatrixStack;
import example.Console;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effects;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.StackComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class GuraTest {
    private static Console gura(String name) throws Exception {
        Console c = new Console(name);
        c.run("fruit mineminenomi:gura_gura_no_mi");
        return c;
    }

    /**
     * Returns the first component of the requested type; get() throws if the ability has none.
     */
    private static <T> T component(Ability a, Class<T> type) {
        return a.getComponents().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /**
     * Collects cracks in the order getAllEntities returns them; the command test takes the last
     * one as the newest.
     */
    private static List<AirCrackEntity> cracks(Console c) {
        return c.world.getAllEntities().stream().filter(e -> e instanceof AirCrackEntity).map(e -> (AirCrackEntity) e).collect(Collectors.toList());
    }

    /**
     * Tests expect true where an ability has broken the block at that position.
     */
    private static boolean air(Console c, int x, int y, int z) {
        return c.world.func_175623_d(new BlockPos(x, y, z));
    }

    @Test
    void fruitHoldsTheReworksAndNotTheOriginals() throws Exception {
        Console c = gura("GuraFruit");
        List<String> ids = ModRegistries.DEVIL_FRUIT_ABILITIES.get("mineminenomi:gura_gura_no_mi").stream()
            .map(core -> core.getRegistryName().toString()).collect(Collectors.toList());
        // Exactly nine abilities, matching the nine cores checked below.
        assertEquals(9, ids.size(), ids.toString());
        for (AbilityCore<?> core : new AbilityCore<?>[] {GekishinReworkAbility.INSTANCE, ShingenNoIchigekiReworkAbility.INSTANCE,
                TenchiMeidoReworkAbility.INSTANCE, ShimaYurashiReworkAbility.INSTANCE, KabutowariReworkAbility.INSTANCE,
                GuraImmunityReworkAbility.INSTANCE, GureppoAbility.INSTANCE, GuraCoatingAbility.INSTANCE, GuraDestructionToggleAbility.INSTANCE}) {
            assertTrue(AbilityDataCapability.get(c.player).getUnlockedAbility(core) != null, core.getName());
        }
        // No registered ability may sit under the mineminenomi namespace, so none of the originals
        // remain on the fruit.
        assertFalse(ids.stream().anyMatch(id -> id.startsWith("mineminenomi:")), ids.toString());
    }

    @Test
    void gekishinHitsTheLineAheadAndBreaksTheGround() throws Exception {
        Console c = gura("GuraGekishin");
        LivingEntity near = zombie(c, 5), far = zombie(c, 10);
        c.run("use galvalix:gekishin_rework");
        assertTrue(near.func_110143_aJ() < 1 && far.func_110143_aJ() < 1);
        // One use must account for both zombies (at 5 and 10), seven cracks and a broken block at
        // (0, 63, 5).
        assertEquals(7, cracks(c).size());
        assertTrue(air(c, 0, 63, 5));
        assertEquals(160, cooldown(c, GekishinReworkAbility.INSTANCE));
        // Using it again during the 160-tick cooldown must leave the new zombie at 20.
        LivingEntity next = zombie(c, 5);
        c.run("use galvalix:gekishin_rework");
        assertEquals(20, next.func_110143_aJ());
    }

    @Test
    void shingenReleasedEarlyIsWeakerThanFullyCharged() throws Exception {
        Console c = gura("GuraShingen");
        LivingEntity target = zombie(c, 6);
        c.run("look 0 30");
        c.run("use galvalix:shingen_no_ichigeki_rework");
        c.run("use galvalix:shingen_no_ichigeki_rework");
        // At 30% power the blast (1.8 blocks) falls short of the target 3 blocks off the aim.
        assertEquals(20, target.func_110143_aJ());
        // The early release still sets the full 400-tick cooldown.
        assertEquals(400, cooldown(c, ShingenNoIchigekiReworkAbility.INSTANCE));
        c.run("tick 400");
        // After the cooldown, one use and 40 ticks with no second use must be enough for the blast
        // to reach the target and break (0, 63, 3).
        c.run("use galvalix:shingen_no_ichigeki_rework");
        c.run("tick 40");
        assertTrue(target.func_110143_aJ() < 20);
        assertTrue(air(c, 0, 63, 3));
    }

    @Test
    void tenchiMeidoHurtsAllAroundAndFlingsThemTheWayTheUserFaces() throws Exception {
        Console c = gura("GuraTenchi");
        LivingEntity ahead = zombie(c, 3), farther = zombie(c, 8);
        c.run("look 180 0");
        // Both zombies, at 3 and 8, must drop below 1 and end with func_226278_cu_ above 64.
        c.run("use galvalix:tenchi_meido_rework");
        for (LivingEntity z : new LivingEntity[] {ahead, farther}) {
            assertTrue(z.func_110143_aJ() < 1);
            assertTrue(z.func_226278_cu_() > 64);
        }
        assertTrue(ahead.func_226281_cx_() < 3.5);
        assertEquals(360, cooldown(c, TenchiMeidoReworkAbility.INSTANCE));
    }

    @Test
    void shimaYurashiRootsTheUserThenShakesTheArea() throws Exception {
        Console c = gura("GuraShima");
        // The zombie at 18 serves as the one that the shake must not reach.
        LivingEntity near = zombie(c, 3), outside = zombie(c, 18);
        c.run("use galvalix:shima_yurashi_rework");
        c.run("tick 5");
        assertTrue(c.player.func_70644_a(ModEffects.MOVEMENT_BLOCKED.get()));
        // Gureppo used while the shake is channelling must not spend a charge, so the stacks stay
        // at 9.
        c.run("use galvalix:gureppo");
        assertEquals(9, component(equipped(c, GureppoAbility.INSTANCE), StackComponent.class).getStacks());
        c.run("use galvalix:shima_yurashi_rework"); // can't be released early
        assertEquals(20, near.func_110143_aJ());
        c.run("tick 30");
        assertTrue(near.func_110143_aJ() < 1 && near.func_70644_a(Effects.field_76421_d));
        assertEquals(20, outside.func_110143_aJ());
        // Blocks four away on both sides of the user must be broken.
        assertTrue(air(c, -4, 63, 0) && air(c, 4, 63, 0));
        assertEquals(300, cooldown(c, ShimaYurashiReworkAbility.INSTANCE));
    }

    @Test
    void kabutowariNeedsATargetInReach() throws Exception {
        Console c = gura("GuraKabuto");
        LivingEntity far = zombie(c, 6);
        c.run("use galvalix:kabutowari_rework");
        assertEquals(20, far.func_110143_aJ());
        // A use with nothing in reach costs no cooldown, so it can be retried at once.
        assertEquals(0, cooldown(c, KabutowariReworkAbility.INSTANCE));
        // Moving the player to z 2.5 brings the same zombie into reach.
        c.run("tp 0.5 64 2.5");
        c.run("use galvalix:kabutowari_rework");
        assertTrue(far.func_110143_aJ() < 1 && far.func_70644_a(Effects.field_76421_d));
        assertTrue(air(c, 0, 63, 6));
        assertEquals(100, cooldown(c, KabutowariReworkAbility.INSTANCE));
    }

    @Test
    void guraImmunityShortensFreezeAndCandleLock() throws Exception {
        Console c = gura("GuraImmunity");
        c.run("effect mineminenomi:frozen 10");
        c.run("effect mineminenomi:candle_lock 10");
        c.run("effect minecraft:slowness 10");
        // A resistance of 8 and of 5 from 200 ticks, less the console lines' ticks since.
        assertEquals(25, c.player.func_70660_b(ModEffects.FROZEN.get()).func_76459_b(), 3);
        // 200 / 8 = 25 and 200 / 5 = 40; the deltas of 3 and 2 absorb the ticks the console lines
        // used up, while slowness stays above 190 because it is not shortened.
        assertEquals(40, c.player.func_70660_b(ModEffects.CANDLE_LOCK.get()).func_76459_b(), 2);
        assertTrue(c.player.func_70660_b(Effects.field_76421_d).func_76459_b() > 190);
    }

    @Test
    void gureppoLaunchesAndSpentChargesCostOnLanding() throws Exception {
        Console c = gura("GuraGureppo");
        StackComponent stacks = component(equipped(c, GureppoAbility.INSTANCE), StackComponent.class);
        c.run("use galvalix:gureppo");
        // One use lifts the player above 65, spends one charge (9 to 8) and sets only a 4-tick
        // cooldown between shots.
        assertTrue(c.player.func_226278_cu_() > 65);
        assertEquals(8, stacks.getStacks());
        assertEquals(4, cooldown(c, GureppoAbility.INSTANCE));
        c.run("tick 4");
        c.run("use galvalix:gureppo");
        c.run("tick 100");
        // After landing, 64 is 32 for each of the two charges spent, consistent with 288 for all
        // nine in the next test; the stacks are back to 9 and the value stays at 20.
        assertEquals(64, cooldown(c, GureppoAbility.INSTANCE));
        assertEquals(9, stacks.getStacks());
        assertEquals(20, c.player.func_110143_aJ());
    }

    @Test
    void gureppoLastChargeStartsTheLongCooldown() throws Exception {
        Console c = gura("GuraGureppoAll");
        c.run("look 0 -90");
        for (int i = 0; i < 9; i++) {
            c.run("use galvalix:gureppo");
            c.run("tick 4");
        }
        // Nine shots 4 ticks apart use every charge: a 9 × 32 = 288 cooldown, and the stacks
        // refill to 9.
        assertEquals(288, cooldown(c, GureppoAbility.INSTANCE));
        assertEquals(9, component(equipped(c, GureppoAbility.INSTANCE), StackComponent.class).getStacks());
    }

    @Test
    void guraCoatingAddsItsBonusOnlyWhileOn() throws Exception {
        Console c = gura("GuraCoating");
        LivingEntity bare = zombie(c, 2);
        c.run("attack");
        assertTrue(bare.func_110143_aJ() > 18);
        // 20 ticks pass before each attack, and each zombie is removed with func_70106_y, so every
        // attack starts fresh against a single target.
        c.run("tick 20");
        bare.func_70106_y();
        c.run("use galvalix:gura_coating");
        LivingEntity coated = zombie(c, 2);
        c.run("attack");
        assertEquals(4.75F, coated.func_110143_aJ(), 0.01F); // 15 + a quarter of its 2 armor, less 1.6% for that armor
        coated.func_70106_y();
        c.run("doriki 1000");
        c.run("haki 10 0");
        LivingEntity scaled = zombie(c, 2);
        c.run("attack");
        assertEquals(1.11F, scaled.func_110143_aJ(), 0.01F); // + 10% of 12 and of 25
        List<Entity> killers = new ArrayList<>();
        // Added during the test and never removed; it records the killer only for the scaled
        // zombie.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingDeathEvent.class, e -> {
            if (e.getEntityLiving() == scaled) killers.add(e.getSource().func_76346_g());
        });
        c.run("tick 20");
        c.run("attack");
        assertEquals(Collections.singletonList(c.player), killers);
        c.run("use galvalix:gura_coating");
        // A second use turns the coating off and starts a 5-tick cooldown.
        assertFalse(equipped(c, GuraCoatingAbility.INSTANCE).isContinuous());
        assertEquals(5, cooldown(c, GuraCoatingAbility.INSTANCE));
    }

    @Test
    void guraCoatingDrawsTheSphereFootAndHand() throws Exception {
        Console c = gura("GuraCoatingFrame");
        c.run("use galvalix:gura_coating");
        Minecraft mc = Minecraft.func_71410_x();
        // The renderer records, by layer name, how many vertices each layer drew in the last
        // frame.
        LivingRenderer<?, ?> renderer = (LivingRenderer<?, ?>) mc.func_175598_ae().func_78713_a(mc.field_71439_g);
        c.run("frame");
        assertTrue(renderer.lastLayerVertices.get("GuraCoatingSphereLayer") > 0);
        assertEquals(0, renderer.lastLayerVertices.get("GuraCoatingFootLayer"));
        IRenderTypeBuffer.Impl buffers = mc.func_228019_au_().newFrame();
        // post returns true when the hand event is cancelled; with vertices in the buffer, the
        // coating has drawn the hand itself.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderHandEvent(Hand.MAIN_HAND, new MatrixStack(), buffers, 0xF000F0, 0, 0, ItemStack.field_190927_a)));
        assertTrue(buffers.vertexCount() > 0);
        // The black_leg style swaps the sphere layer for the foot layer.
        c.run("style black_leg");
        c.run("frame");
        assertTrue(renderer.lastLayerVertices.get("GuraCoatingFootLayer") > 0);
        assertEquals(0, renderer.lastLayerVertices.get("GuraCoatingSphereLayer"));
    }

    @Test
    void safetyToggleSparesBlocksOnlyWhileOn() throws Exception {
        Console c = gura("GuraSafety");
        c.run("use galvalix:gura_destruction_toggle");
        LivingEntity target = zombie(c, 6);
        c.run("look 0 30");
        c.run("use galvalix:shingen_no_ichigeki_rework");
        c.run("tick 40");
        assertTrue(target.func_110143_aJ() < 1);
        // With the toggle on, a full Shingen still defeats the target but leaves (0, 63, 3)
        // intact.
        assertFalse(air(c, 0, 63, 3));
        // Turning the toggle off lets Gekishin break (0, 63, 5) again.
        c.run("use galvalix:gura_destruction_toggle");
        c.run("look 0 0");
        c.run("use galvalix:gekishin_rework");
        assertTrue(air(c, 0, 63, 5));
    }

    @Test
    void spawnAirCrackCommandPatternsAndErrors() throws Exception {
        Console c = new Console("GuraCommand");
        // The three arrays line up by index: no argument gives the same preset and size as "
        // medium" (2, 3), and " Large" shows that the name's case is ignored.
        String[] patterns = {"", " small", " medium", " Large", " massive", " sphere 3", " directional 5"};
        int[] presets = {2, 1, 2, 4, 7, 8, 4};
        float[] sizes = {3, 1.5F, 3, 5, 8, 6, 5};
        for (int i = 0; i < patterns.length; i++) {
            c.run("/spawnaircrack" + patterns[i]);
            // Read before the count check, relying on the new crack being listed last.
            AirCrackEntity crack = cracks(c).get(cracks(c).size() - 1);
            assertEquals(i + 1, cracks(c).size(), patterns[i]);
            assertEquals(presets[i], crack.getCrackPreset(), patterns[i]);
            assertEquals(sizes[i], crack.getCrackSize(), 0.001F, patterns[i]);
            assertEquals(3.5, crack.func_226281_cx_(), 0.01);
        }
        // An unknown name and sphere sizes 11 and 0 are refused; "op 1" then lowers the level, so
        // the last bare command is refused too and the count stays at 7.
        for (String bad : new String[] {"/spawnaircrack banana", "/spawnaircrack sphere 11", "/spawnaircrack sphere 0", "op 1", "/spawnaircrack"}) {
            c.run(bad);
        }
        assertEquals(patterns.length, cracks(c).size());
    }

    @Test
    void airCrackShowsGrowsFadesAndIsRemoved() throws Exception {
        Console c = new Console("GuraCrack");
        c.run("/spawnaircrack massive");
        AirCrackEntity crack = cracks(c).get(0);
        // Vertex count and growth are read right after the spawn so later frames can be compared
        // against them.
        int early = drawn(crack);
        float earlyGrowth = crack.getAnimationProgress();
        c.run("tick 10");
        float fullAlpha = crack.getCurrentAlpha();
        assertTrue(early > 0, "early " + early);
        assertTrue(drawn(crack) > early, "later " + drawn(crack));
        assertTrue(crack.getAnimationProgress() > earlyGrowth);
        // By 28 ticks the crack has begun to fade; 12 more (40 in all) remove it from the world.
        c.run("tick 18");
        assertTrue(crack.getCurrentAlpha() < fullAlpha);
        c.run("tick 12");
        assertTrue(cracks(c).isEmpty());
        assertNull(c.world.getAllEntities().stream().filter(e -> e == crack).findAny().orElse(null));
    }

    private static int drawn(Entity crack) {
        Minecraft mc = Minecraft.func_71410_x();
        // A fresh buffer from newFrame holds only this crack's vertices, drawn at light 0xF000F0.
        IRenderTypeBuffer.Impl buffers = mc.func_228019_au_().newFrame();
        mc.func_175598_ae().func_78713_a(crack).func_225623_a_(crack, 0, 0, new MatrixStack(), buffers, 0xF000F0);
        return buffers.vertexCount();
    }
}
