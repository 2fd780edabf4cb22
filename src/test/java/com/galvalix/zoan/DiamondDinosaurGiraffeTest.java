/*
 * Checks the reworked Kira fruit, two Ryu dinosaur fruits and the giraffe fruit. fruit from
 * ZoanTestSupport gives a fruit's ability ids in order, attr reads an attribute from the player,
 * and last returns the newest entity of an id, so each "spawn" is followed by last to reach the
 * zombie just made. Apart from the first, each test builds its own console, uses abilities, and
 * compares attributes, health or effects against worked numbers. The punch helper gives the
 * Brilliant Punk test one measured strike for both its plain and diamond cases.
 */
package com.galvalix.zoan;

import static com.galvalix.Hosts.ability;
import static com.galvalix.Hosts.attr;
import static com.galvalix.zoan.ZoanTestSupport.fruit;
import static com.galvalix.zoan.ZoanTestSupport.last;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import com.galvalix.abilities.giraffe.GiraffeNeckStrikeAbility;
import com.galvalix.abilities.gura.GekishinReworkAbility;
import com.mojang.blaze3d.matrix.MatrixStack;
import example.Console;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.potion.Effects;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

class DiamondDinosaurGiraffeTest {

    @Test
    void kiraDinosaurAndGiraffeFruitReworks() {
        assertEquals(Arrays.asList("galvalix:diamond_body_rework", "galvalix:brilliant_punk_rework"), fruit("mineminenomi:kira_kira_no_mi"));
        assertEquals(Arrays.asList("galvalix:galvanized_passive", "galvalix:zoan_hunger_passive", "galvalix:allosaurus_walk_rework",
            "galvalix:allosaurus_heavy_rework"), fruit("mineminenomi:ryu_ryu_no_mi_allosaurus"));
        assertEquals(Arrays.asList("galvalix:galvanized_passive", "galvalix:zoan_hunger_passive", "galvalix:brachiosaurus_guard_rework",
            "galvalix:brachiosaurus_heavy_rework"), fruit("mineminenomi:ryu_ryu_no_mi_brachiosaurus"));
        assertEquals(Arrays.asList("mineminenomi:giraffe_heavy_point", "mineminenomi:giraffe_walk_point", "galvalix:giraffe_neck_strike"),
            fruit("mineminenomi:ushi_ushi_no_mi_giraffe"));
    }

    @Test
    void diamondBodyHalvesHitsAndCutsTheAttacker() throws Exception {
        Console c = new Console("DiamondBody");
        c.run("fruit mineminenomi:kira_kira_no_mi");
        double speed = attr(c.player, Attributes.field_233821_d_);
        c.run("use galvalix:diamond_body_rework");
        // Diamond body keeps 85% of the speed read before, a 15% cut.
        assertEquals(speed * 0.85D, attr(c.player, Attributes.field_233821_d_), 1e-6);
        c.run("spawn minecraft:zombie 1");
        // A zombie 1 block away hits once. Its 3 is halved to 1.5, leaving 18.5.
        assertEquals(18.5F, c.player.func_110143_aJ(), 0.01F);
        // The attacking zombie ends 3.94 down from 20.
        assertEquals(20.0F - 3.94F, last(c, "minecraft:zombie").func_110143_aJ(), 0.01F);
    }

    // Distance the punched zombie is thrown in 5 ticks.
    private static double punch(Console c) {
        c.run("spawn minecraft:zombie 2");
        LivingEntity target = last(c, "minecraft:zombie");
        // Max health and health are raised to 100 first, so the 24.6 hit leaves the zombie alive
        // to be moved and measured.
        target.func_110148_a(Attributes.field_233818_a_).func_111128_a(100.0D);
        target.func_70606_j(100.0F);
        // Only z is compared, so the throw is measured along that axis, and the sign of the result
        // follows its direction.
        double z = target.func_226281_cx_();
        c.run("use galvalix:brilliant_punk_rework");
        c.run("attack");
        c.run("tick 5");
        assertEquals(100.0F - 24.6F, target.func_110143_aJ(), 0.01F);
        return target.func_226281_cx_() - z;
    }

    @Test
    void brilliantPunkThrowsFurtherAndStunsWithDiamondBody() throws Exception {
        Console c = new Console("BrilliantPunk");
        c.run("fruit mineminenomi:kira_kira_no_mi");
        c.run("hold minecraft:bread");
        c.run("spawn minecraft:zombie 2");
        c.run("use galvalix:brilliant_punk_rework");
        c.run("attack");
        // While holding bread the punch is not a diamond punch, so the zombie loses less than 1.
        assertTrue(last(c, "minecraft:zombie").func_110143_aJ() > 19.0F, "no diamond punch with an item in hand");
        c.run("hold");
        // Empties the hand and lets 270 ticks pass before the plain punch.
        c.run("tick 270");
        double plain = punch(c);
        // Without diamond body, the punch leaves no field_76421_d effect.
        assertFalse(last(c, "minecraft:zombie").func_70644_a(Effects.field_76421_d));
        c.run("tick 160");
        c.run("use galvalix:diamond_body_rework");
        double diamond = punch(c);
        assertTrue(last(c, "minecraft:zombie").func_70644_a(Effects.field_76421_d), "stunned");
        // The plain throw must pass 1 block, and the diamond throw must be more than 1.5 times as
        // far.
        assertTrue(plain > 1.0D && diamond > plain * 1.5D, plain + " then " + diamond);
    }

    @Test
    void dinosaurPointsScaleWithDorikiAndGuardCutsDamage() throws Exception {
        Console c = new Console("Dinosaurs");
        c.run("fruit mineminenomi:ryu_ryu_no_mi_allosaurus");
        c.run("doriki 10000");
        c.run("use galvalix:allosaurus_walk_rework");
        // At 10000 doriki, the walk point sets max health to 32, and the heavy point sets it to 40
        // with punch damage 18.
        assertEquals(32.0D, attr(c.player, Attributes.field_233818_a_), 1e-6);
        c.run("use galvalix:allosaurus_heavy_rework");
        assertEquals(40.0D, attr(c.player, Attributes.field_233818_a_), 1e-6);
        assertEquals(18.0D, attr(c.player, ModAttributes.PUNCH_DAMAGE.get()), 1e-6);

        c.run("fruit mineminenomi:ryu_ryu_no_mi_brachiosaurus");
        // At doriki 0, the brachiosaurus heavy point gives 36, and the guard gives 40 with 70%
        // speed.
        c.run("doriki 0");
        double speed = attr(c.player, Attributes.field_233821_d_);
        c.run("use galvalix:brachiosaurus_heavy_rework");
        assertEquals(36.0D, attr(c.player, Attributes.field_233818_a_), 1e-6);
        c.run("use galvalix:brachiosaurus_guard_rework");
        assertEquals(40.0D, attr(c.player, Attributes.field_233818_a_), 1e-6);
        assertEquals(speed * 0.7D, attr(c.player, Attributes.field_233821_d_), 1e-6);
        c.run("spawn minecraft:zombie 1");
        // The zombie's 3 is cut to 2.1 before the armor (12 - 2.1 / 2 of 25) takes its share.
        assertEquals(20.0F - 2.1F * (1.0F - 10.95F / 25.0F), c.player.func_110143_aJ(), 0.001F);
        c.run("use galvalix:brachiosaurus_guard_rework");
        // A second guard use turns it off and gives back the full speed.
        assertEquals(speed, attr(c.player, Attributes.field_233821_d_), 1e-6);
    }

    @Test
    void galvanizedCutsOnlyInternalDamage() throws Exception {
        Console c = new Console("Galvanized");
        c.run("spawn minecraft:zombie 5");
        // This zombie only serves as the attacker for the two ability-damage sources.
        LivingEntity gura = last(c, "minecraft:zombie");
        c.run("fruit mineminenomi:ryu_ryu_no_mi_allosaurus");
        c.player.func_70097_a(ModDamageSource.causeAbilityDamage(gura, GekishinReworkAbility.INSTANCE), 10.0F);
        // Ten damage from the Gekishin rework leaves 17, so 3 is taken, 30% of the hit.
        assertEquals(17.0F, c.player.func_110143_aJ(), 0.01F);
        // 20 ticks pass and health is reset to 20 before the second hit, so that hit is judged on
        // its own.
        c.run("tick 20");
        c.player.func_70606_j(20.0F);
        c.player.func_70097_a(ModDamageSource.causeAbilityDamage(gura, GiraffeNeckStrikeAbility.INSTANCE), 10.0F);
        // The neck strike's source is not cut, so all 10 lands.
        assertEquals(10.0F, c.player.func_110143_aJ(), 0.01F, "not internal: full damage");
    }

    @Test
    void zoanHungerDrawsItsOwnFoodBar() throws Exception {
        Console c = new Console("ZoanHunger");
        RenderGameOverlayEvent.Pre food = new RenderGameOverlayEvent.Pre(new MatrixStack(), 0.0F, RenderGameOverlayEvent.ElementType.FOOD);
        // Before any fruit is given, the event is not cancelled.
        assertFalse(MinecraftForge.EVENT_BUS.post(food), "the host's bar without Zoan Hunger");
        c.run("fruit mineminenomi:ryu_ryu_no_mi_brachiosaurus");
        c.run("frame");
        // right_height is set to 39 so the change after posting can be read: ending at 49 means
        // the bar added 10.
        ForgeIngameGui.right_height = 39;
        // With the fruit held and one frame drawn, the food element's event comes back cancelled.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(new MatrixStack(), 0.0F, RenderGameOverlayEvent.ElementType.FOOD)));
        assertEquals(49, ForgeIngameGui.right_height);
    }

    @Test
    void neckStrikeNeedsAGiraffeFormAndLengthensTheReach() throws Exception {
        Console c = new Console("Giraffe");
        c.run("fruit mineminenomi:ushi_ushi_no_mi_giraffe");
        c.run("use galvalix:giraffe_neck_strike");
        // Without a giraffe form the strike does not start, and a normal attack at 6 blocks leaves
        // the zombie at 20.
        assertFalse(ability(c, GiraffeNeckStrikeAbility.INSTANCE).isContinuous(), "refused outside a giraffe form");
        c.run("spawn minecraft:zombie 6");
        c.run("attack");
        assertEquals(20.0F, last(c, "minecraft:zombie").func_110143_aJ());
        c.run("use mineminenomi:giraffe_walk_point");
        c.run("use galvalix:giraffe_neck_strike");
        // In the walk form, the strike sets attack range to 5 and reach to 10, and the attack now
        // lands from 6 blocks.
        assertEquals(5.0D, attr(c.player, ModAttributes.ATTACK_RANGE.get()), 1e-6);
        assertEquals(10.0D, attr(c.player, ForgeMod.REACH_DISTANCE.get()), 1e-6);
        c.run("attack");
        assertTrue(last(c, "minecraft:zombie").func_110143_aJ() < 20.0F, "hit from 6 blocks");
    }
}
