/*
 * Tests the reworked leopard fruit: its ability list with the awakening config on and off, doriki
 * scaling of the point forms, the claw strike, the awakening requirements, the awakened forms, and
 * healing from the awakening passive. The config test changes a global setting and rebuilds the
 * list through MineMine.serverStarted, restoring both in finally, since the other tests expect
 * awakening on. Most tests set the awakened state directly on DevilFruitCapability. Only the
 * awakening test reaches it through doriki, haki and a vice admiral kill.
 */
package com.galvalix.zoan;

import static com.galvalix.Hosts.ability;
import static com.galvalix.Hosts.attr;
import static com.galvalix.zoan.ZoanTestSupport.fruit;
import static com.galvalix.zoan.ZoanTestSupport.last;
import static com.galvalix.zoan.ZoanTestSupport.maxCooldown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import com.galvalix.abilities.leopard.ClawStrikeAbility;
import com.galvalix.abilities.leopard.LeopardAwakeningHeavyAbility;
import com.galvalix.abilities.leopard.LeopardHeavyPointReworkAbility;
import com.galvalix.abilities.leopard.LeopardWalkPointReworkAbility;
import com.galvalix.config.ModConfig;
import com.galvalix.events.LeopardAwakeningEvents;
import example.Console;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.DamageSource;
import org.junit.jupiter.api.Test;
import standin.MineMine;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class LeopardTest {
    private static final String LEOPARD = "mineminenomi:neko_neko_no_mi_leopard";

    // Food down to 5 and saturation to 0, so the food bar heals nothing.
    private static void drain(Console c, int rounds) {
        // Each round applies 40 through func_71020_j and runs 10 ticks. The tests use 2 rounds
        // before a healing check and 3 to reach a food level of 0.
        for (int i = 0; i < rounds; i++) {
            c.player.func_71020_j(40.0F);
            c.run("tick 10");
        }
    }

    @Test
    void leopardFruitReworkWithTheAwakeningConfigOnAndOff() {
        // The list is kept to compare with the one rebuilt after the config is switched back.
        List<String> on = fruit(LEOPARD);
        assertEquals(Arrays.asList("galvalix:leopard_heavy_point_rework", "galvalix:leopard_walk_point_rework", "galvalix:leopard_awakening_passive",
            "galvalix:claw_strike", "galvalix:leopard_awakening_walk", "galvalix:leopard_awakening_heavy"), on);
        // Rebuilt with awakening off, the fruit falls back to the three original cores.
        ModConfig.INSTANCE.enableLeopardAwakening.set(false);
        try {
            MineMine.serverStarted();
            assertEquals(Arrays.asList("mineminenomi:leopard_heavy_point", "mineminenomi:leopard_walk_point", "mineminenomi:claw_strike"), fruit(LEOPARD));
        } finally {
            ModConfig.INSTANCE.enableLeopardAwakening.set(true);
            MineMine.serverStarted();
        }
        assertEquals(on, fruit(LEOPARD));
    }

    @Test
    void pointsScaleWithDorikiUpToTheLimitOneAtATimeAndComeOffAgain() throws Exception {
        Console c = new Console("LeopardPoints");
        c.run("fruit " + LEOPARD);
        double speed = attr(c.player, Attributes.field_233821_d_);
        c.run("use galvalix:leopard_walk_point_rework");
        // The walk point alone gives 1.4 times the speed at starting doriki.
        assertEquals(speed * 1.4D, attr(c.player, Attributes.field_233821_d_), 1e-6);
        c.run("use galvalix:leopard_heavy_point_rework");
        // Using the heavy point ends the walk point: the morph becomes leopard_heavy, speed
        // returns to normal and max health is 26.
        assertFalse(ability(c, LeopardWalkPointReworkAbility.INSTANCE).isContinuous());
        assertEquals("leopard_heavy", DevilFruitCapability.get(c.player).getCurrentMorph().get().getForm());
        assertEquals(speed, attr(c.player, Attributes.field_233821_d_), 1e-6);
        assertEquals(26.0D, attr(c.player, Attributes.field_233818_a_), 1e-6);
        c.run("use galvalix:leopard_heavy_point_rework");
        // A second use turns the heavy point off, and max health goes back to 20.
        assertEquals(20.0D, attr(c.player, Attributes.field_233818_a_), 1e-6);
        c.run("doriki 5000");
        c.run("use galvalix:leopard_heavy_point_rework");
        // The immediate reuse after the doriki change is refused on cooldown, and 60 ticks clear
        // it.
        assertFalse(ability(c, LeopardHeavyPointReworkAbility.INSTANCE).isContinuous(), "refused on cooldown");
        c.run("tick 60");
        c.run("use galvalix:leopard_heavy_point_rework");
        // Half the limit: +3 health, punch damage 6 + 6 x 0.8 x 0.5.
        assertEquals(29.0D, attr(c.player, Attributes.field_233818_a_), 1e-6);
        assertEquals(8.4D, attr(c.player, ModAttributes.PUNCH_DAMAGE.get()), 1e-6);
        c.run("doriki 20000");
        // 20000 is past the limit. The walk point takes over from the heavy point.
        c.run("use galvalix:leopard_walk_point_rework");
        // Past the limit counts as the limit.
        assertEquals(speed * 1.8D, attr(c.player, Attributes.field_233821_d_), 1e-6);
        // Speed went from 1.4 times at no doriki to 1.8 times at the limit, and fall resistance is
        // 12 there.
        assertEquals(12.0D, attr(c.player, ModAttributes.FALL_RESISTANCE.get()), 1e-6);
        // Turning the walk point off restores speed and leaves max health at 20, with no form
        // active.
        c.run("use galvalix:leopard_walk_point_rework");
        assertEquals(speed, attr(c.player, Attributes.field_233821_d_), 1e-6);
        assertEquals(20.0D, attr(c.player, Attributes.field_233818_a_), 1e-6);
    }

    @Test
    void clawStrikeNeedsAFormAndHitsHarderOnceAwakened() throws Exception {
        Console c = new Console("LeopardClaw");
        c.run("fruit " + LEOPARD);
        c.run("spawn minecraft:zombie 2");
        // The zombie 2 away is spawned first. Before any form is taken, the strike is refused.
        c.run("use galvalix:claw_strike");
        assertFalse(ability(c, ClawStrikeAbility.INSTANCE).isContinuous(), "refused outside a leopard form");
        LivingEntity first = last(c, "minecraft:zombie");
        c.run("use galvalix:leopard_walk_point_rework");
        c.run("use galvalix:claw_strike");
        c.run("tick 10");
        // In the walk form the strike deals 14.76 and bleeding at amplifier 0, with a max cooldown
        // of 100.
        assertEquals(20.0F - 14.76F, first.func_110143_aJ(), 0.01F);
        assertEquals(0, first.func_70660_b(ModEffects.BLEEDING.get()).func_76458_c());
        assertEquals(100.0F, maxCooldown(c, ClawStrikeAbility.INSTANCE));
        // Awakening is set directly, and the 100 ticks that follow match the 100 cooldown before
        // the next strike.
        DevilFruitCapability.get(c.player).setAwakenedFruit(true);
        c.run("tick 100");
        c.run("spawn minecraft:zombie 3");
        LivingEntity second = last(c, "minecraft:zombie");
        c.run("use galvalix:claw_strike");
        c.run("tick 10");
        // The zombie 3 away dies, and the max cooldown drops to 60.
        assertFalse(second.func_70089_S(), "25 damage (24.6 through its armor) kills it");
        assertEquals(60.0F, maxCooldown(c, ClawStrikeAbility.INSTANCE));
    }

    @Test
    void theAwakeningNeedsEveryRequirementAndAViceAdmiralKill() throws Exception {
        Console c = new Console("LeopardAwakening");
        c.run("fruit " + LEOPARD);
        c.run("doriki 9000");
        c.run("haki 85 84.9");
        c.run("spawn minecraft:zombie 3");
        // A zombie killed by the player does not count as the required kill.
        last(c, "minecraft:zombie").func_70097_a(DamageSource.func_76365_a(c.player), 100.0F);
        assertFalse(LeopardAwakeningEvents.hasKilledViceAdmiral(c.player), "any other kill does not count");
        c.run("spawn mineminenomi:marine_vice_admiral 3");
        last(c, "mineminenomi:marine_vice_admiral").func_70097_a(DamageSource.func_76365_a(c.player), 100.0F);
        assertTrue(LeopardAwakeningEvents.hasKilledViceAdmiral(c.player));
        // After the vice admiral kill, haki of 85 and 84.9 still falls short. Setting 85 and 85
        // awakens the fruit at once, with no ticks between, and sends the chat line.
        assertFalse(DevilFruitCapability.get(c.player).hasAwakenedFruit(), "kenbunshoku 84.9 is short of 85");
        c.run("haki 85 85");
        assertTrue(DevilFruitCapability.get(c.player).hasAwakenedFruit());
        assertTrue(LeopardAwakeningEvents.hasShownAwakeningMessage(c.player), "the chat line was sent");
        c.run("use galvalix:leopard_awakening_heavy");
        assertTrue(ability(c, LeopardAwakeningHeavyAbility.INSTANCE).isContinuous());
        // 20 + 10 + 10 x 0.9 doriki share.
        assertEquals(39.0D, attr(c.player, Attributes.field_233818_a_), 1e-6);
        c.run("frame");
        // One frame is drawn, and the default skin renderer's vertex count for the smoke layer
        // must be above 0.
        int smoke = Minecraft.func_71410_x().func_175598_ae().getSkinMap().get("default").lastLayerVertices.getOrDefault("LeopardAwakeningSmokeLayer", 0);
        assertTrue(smoke > 0, "smoke drawn around the leopard form");
    }

    @Test
    void awakenedFormsAreRefusedBeforeTheAwakeningAndBreakOnAnEmptyFoodBar() throws Exception {
        Console c = new Console("LeopardAwakenedForms");
        c.run("fruit " + LEOPARD);
        // The ability command equips both awakened forms, and their uses are refused until the
        // fruit is awakened.
        c.run("ability galvalix:leopard_awakening_heavy");
        c.run("ability galvalix:leopard_awakening_walk");
        c.run("use galvalix:leopard_awakening_heavy");
        c.run("use galvalix:leopard_awakening_walk");
        assertFalse(ability(c, LeopardAwakeningHeavyAbility.INSTANCE).isContinuous());
        DevilFruitCapability.get(c.player).setAwakenedFruit(true);
        double speed = attr(c.player, Attributes.field_233821_d_);
        c.run("use galvalix:leopard_awakening_walk");
        // Once awakened, the walk form gives 1.8 times the speed, and the heavy form sets max
        // health to 30.
        assertEquals(speed * 1.8D, attr(c.player, Attributes.field_233821_d_), 1e-6);
        c.run("use galvalix:leopard_awakening_heavy");
        assertEquals(30.0D, attr(c.player, Attributes.field_233818_a_), 1e-6);
        drain(c, 3);
        // Three drain rounds empty the food level, and 20 ticks later the heavy form has broken.
        assertEquals(0, c.player.func_71024_bL().func_75116_a());
        c.run("tick 20");
        assertFalse(ability(c, LeopardAwakeningHeavyAbility.INSTANCE).isContinuous(), "the form breaks without food");
    }

    @Test
    void awakeningPassiveHealsOnlyAnAwakenedLeopardForm() throws Exception {
        Console c = new Console("LeopardPassive");
        c.run("fruit " + LEOPARD);
        // Two rounds leave a food bar that heals nothing, so any healing must come from the
        // passive.
        drain(c, 2);
        c.run("use galvalix:leopard_heavy_point_rework");
        c.player.func_70606_j(10.0F);
        c.run("tick 40");
        // In the heavy point form but not awakened, 40 ticks at 10 health heal nothing.
        assertEquals(10.0F, c.player.func_110143_aJ(), "not awakened: no healing");
        DevilFruitCapability.get(c.player).setAwakenedFruit(true);
        c.run("tick 40");
        // Once awakened, the same 40 ticks heal exactly 1.
        assertEquals(11.0F, c.player.func_110143_aJ());
        c.run("use galvalix:leopard_heavy_point_rework");
        c.run("tick 40");
        // With the heavy point off again, 40 ticks heal nothing.
        assertEquals(11.0F, c.player.func_110143_aJ(), "no leopard form");
    }
}
