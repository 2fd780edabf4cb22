/*
 * Exercises the reworked Bomu fruit through Console commands. bomu() gives each test a fresh
 * console whose player already has the fruit, and data() reads that player's bomb energy and heat.
 * The tests drive abilities with "use", "attack" and "tick", along with eating, drinking, sleeping
 * and relogging. They cover the swapped ability set, costs and recharge, heat and overheat, the
 * punch, the dash, the two coatings, water cooling and the explosion particles.
 */
package com.galvalix.bomu;

import static com.galvalix.Hosts.ability;
import static com.galvalix.Hosts.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.galvalix.data.BombEnergyData;
import com.galvalix.init.ModAbilities;
import com.galvalix.init.ModEffects;
import com.galvalix.particles.BombExplosionParticle;
import com.galvalix.util.BombEnergyHelper;
import example.Console;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.DamageSource;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;

class BombTest {
    private static Console bomu(String name) throws Exception {
        Console c = new Console(name);
        c.run("fruit mineminenomi:bomu_bomu_no_mi");
        return c;
    }

    private static BombEnergyData data(Console c) {
        return BombEnergyHelper.getBombEnergyData(c.player);
    }

    @Test
    void fruitReworkSwapsTheOldMovesForTheBombEnergySet() throws Exception {
        Console c = bomu("BombFruit");
        assertNull(AbilityDataCapability.get(c.player).getUnlockedAbility(xyz.pixelatedw.mineminenomi.abilities.bomu.ExplosivePunchAbility.INSTANCE));
        assertNull(AbilityDataCapability.get(c.player).getUnlockedAbility(xyz.pixelatedw.mineminenomi.abilities.bomu.KickBombAbility.INSTANCE));
        for (AbilityCore<?> core : new AbilityCore<?>[] {ModAbilities.BOMB_ENERGY.get(), ModAbilities.EXPLOSIVE_PUNCH_REWORK.get(),
                ModAbilities.BOMB_DASH.get(), ModAbilities.BOMB_COATING.get(), ModAbilities.EXPLOSIVE_BODY_COATING.get()}) {
            assertTrue(ability(c, core) != null, core.getName());
        }
    }

    @Test
    void energySpendsRechargesSlowerWhenHotChainsRestoresAndSurvivesRelog() throws Exception {
        Console c = bomu("BombEnergy");
        c.run("use galvalix:bomb_dash");
        float heat1 = data(c).getHeat();
        // Expected value: 200 minus the dash's 40, plus a recharge of 0.5 scaled by (1 - heat /
        // 200). For example, heat 10 gives 160 + 0.475 = 160.475.
        assertEquals(200F - 40F + 0.5F * (1F - heat1 / 200F), data(c).getBombEnergy(), 0.01F);
        c.run("use galvalix:bomb_dash");
        // The second dash's heat must rise by more than 1.5 x 1.1 = 1.65.
        assertTrue(data(c).getHeat() - heat1 > 1.5F * 1.1F, "the chain raises the heat of the second dash");
        float before = data(c).getBombEnergy();
        c.run("tick");
        float hotRecharge = data(c).getBombEnergy() - before;
        // One tick's recharge must fall strictly between 0.45 and 0.5, the 0.5 being the unscaled
        // step from the formula above.
        assertTrue(hotRecharge > 0.45F && hotRecharge < 0.5F, "recharge slowed by heat: " + hotRecharge);
        before = data(c).getBombEnergy();
        c.run("eat minecraft:cooked_beef");
        // Cooked beef should add 8 x 4.8 = 38.4 energy, within 0.6.
        assertEquals(before + 8 * 4.8F, data(c).getBombEnergy(), 0.6F);
        c.run("relog");
        float kept = data(c).getBombEnergy();
        assertTrue(kept > 150F && kept < 200F && data(c).getHeat() > 0F, "kept across relog");
        c.run("sleep");
        // Sleeping refills energy to the 200 maximum.
        assertEquals(200F, data(c).getBombEnergy(), 0.001F);
        c.run("doriki 5000");
        c.run("tick");
        // After 5000 doriki and one tick, the energy cap is 500 while the heat cap stays at 200.
        assertEquals(500F, data(c).getMaxBombEnergy(), 0.001F);
        assertEquals(200F, data(c).getMaxHeat(), 0.001F);
    }

    @Test
    void explosivePunchBlastsTheTargetNotTheUserThenCoolsDown() throws Exception {
        Console c = bomu("BombPunch");
        LivingEntity near = zombie(c, 2);
        LivingEntity behind = zombie(c, 3);
        c.run("use galvalix:explosive_punch_rework");
        // Priming the punch costs about 50, taking energy from 200 to 150.
        assertEquals(150F, data(c).getBombEnergy(), 0.6F);
        c.run("attack");
        assertEquals(0F, near.func_110143_aJ(), 0.001F);
        assertTrue(behind.func_110143_aJ() < 20F);
        // Both zombies are hurt, the nearer one killed, while the player stays at 20 health.
        assertEquals(20F, c.player.func_110143_aJ(), 0.001F);
        Ability punch = ability(c, ModAbilities.EXPLOSIVE_PUNCH_REWORK.get());
        assertFalse(punch.isContinuous());
        // After the hit the punch is no longer running and one of its cooldown components is
        // active.
        assertTrue(punch.getComponents().stream().anyMatch(k -> k instanceof CooldownComponent && ((CooldownComponent) k).isOnCooldown()));
        float energy = data(c).getBombEnergy();
        c.run("use galvalix:explosive_punch_rework");
        assertFalse(punch.isContinuous());
        // Energy has risen rather than fallen, so the refused use charged nothing.
        assertTrue(data(c).getBombEnergy() > energy, "refused on cooldown, nothing paid");
    }

    @Test
    void bombDashLaunchesPaysAndSparesOneFall() throws Exception {
        Console c = bomu("BombDash");
        double z = c.player.func_226281_cx_();
        c.run("use galvalix:bomb_dash");
        // The dash must carry the player more than 1.5 blocks along +Z.
        assertTrue(c.player.func_226281_cx_() > z + 1.5D, "launched forward");
        assertTrue(data(c).getHeat() > 0F);
        c.player.func_70097_a(DamageSource.field_76379_h, 5F);
        // The first fall after a dash is absorbed, so health stays at 20.
        assertEquals(20F, c.player.func_110143_aJ(), 0.001F);
        c.run("tick 20");
        c.player.func_70097_a(DamageSource.field_76379_h, 5F);
        // Twenty ticks later the spared fall is used up and the full 5 damage lands.
        assertEquals(15F, c.player.func_110143_aJ(), 0.001F);
        c.run("use galvalix:bomb_dash");
        c.run("use galvalix:bomb_dash");
        c.run("use galvalix:bomb_dash");
        c.run("use galvalix:bomb_dash");
        float left = data(c).getBombEnergy();
        // Four more dashes drain energy below 40; ending above 0 shows a refused dash takes
        // nothing.
        assertTrue(left < 40F, "refused below 40 with nothing consumed: " + left);
        assertTrue(left > 0F);
    }

    @Test
    void bombCoatingExplodesOnEachHitAndEndsWhenAHitCannotBePaid() throws Exception {
        Console c = bomu("BombCoating");
        LivingEntity target = zombie(c, 2);
        c.run("use galvalix:bomb_coating");
        // Switching the coating on costs 40, taking energy from 200 to 160.
        assertEquals(160F, data(c).getBombEnergy(), 0.6F);
        c.run("attack");
        assertTrue(target.func_110143_aJ() <= 11F, "10 explosion damage at full health");
        assertEquals(20F, c.player.func_110143_aJ(), 0.001F);
        // Each coated hit costs about 10 more, within 1.1.
        assertEquals(150F, data(c).getBombEnergy(), 1.1F);
        assertTrue(data(c).getHeat() > 1F);
        Ability coating = ability(c, ModAbilities.BOMB_COATING.get());
        c.run("tick 20");
        // Leaves 5 energy, too little to pay for another coated hit.
        data(c).consumeEnergy(c.player, data(c).getBombEnergy() - 5F);
        float health = target.func_110143_aJ();
        c.run("attack");
        assertFalse(coating.isContinuous(), "the unpaid hit ends the coating");
        // The target loses at most 1 health, so no explosion went off.
        assertTrue(target.func_110143_aJ() >= health - 1F, "no explosion on the unpaid hit");
    }

    @Test
    void explosiveBodyCoatingAnswersALivingAttacker() throws Exception {
        Console c = bomu("BombBody");
        c.run("use galvalix:explosive_body_coating");
        // Switching on the body coating costs 60, taking energy from 200 to 140.
        assertEquals(140F, data(c).getBombEnergy(), 0.6F);
        LivingEntity attacker = zombie(c, 1);
        assertTrue(attacker.func_110143_aJ() <= 11F, "the zombie's hit set off the coating");
        // The zombie's hit still lands: the player drops from 20 to 17.
        assertEquals(17F, c.player.func_110143_aJ(), 0.001F);
        assertTrue(data(c).getBombEnergy() < 127F);
        float energy = data(c).getBombEnergy();
        c.player.func_70097_a(DamageSource.field_76379_h, 1F);
        // Energy does not fall after fall damage, so the coating spent nothing.
        assertTrue(data(c).getBombEnergy() >= energy, "a fall is not a living attacker");
    }

    @Test
    void eachCoatingSwitchesOffForFreeAlsoBelowItsStartCost() throws Exception {
        Console c = bomu("BombCoatingOff");
        for (AbilityCore<?> core : new AbilityCore<?>[] {ModAbilities.BOMB_COATING.get(), ModAbilities.EXPLOSIVE_BODY_COATING.get()}) {
            String use = "use " + core.getRegistryName();
            c.run(use);
            assertTrue(ability(c, core).isContinuous(), core.getName());
            // Drains to 5, below the start cost of either coating.
            data(c).consumeEnergy(c.player, data(c).getBombEnergy() - 5F);
            c.run(use);
            assertFalse(ability(c, core).isContinuous(), core.getName());
            // Switching off must not spend the last 5 energy.
            assertTrue(data(c).getBombEnergy() >= 5F, core.getName() + " switched off without paying");
            // Refills energy before the next coating starts.
            c.run("sleep");
        }
    }

    @Test
    void aPrimedPunchSwitchesOffForFreeAlsoBelowItsStartCost() throws Exception {
        Console c = bomu("BombPunchOff");
        c.run("use galvalix:explosive_punch_rework");
        data(c).consumeEnergy(c.player, data(c).getBombEnergy() - 5F);
        c.run("use galvalix:explosive_punch_rework");
        assertFalse(ability(c, ModAbilities.EXPLOSIVE_PUNCH_REWORK.get()).isContinuous());
        // The primed punch is cancelled without spending the remaining 5.
        assertTrue(data(c).getBombEnergy() >= 5F);
    }

    @Test
    void overheatFromEightyPercentSlowsRefusesAndEndsAsHeatFalls() throws Exception {
        Console c = bomu("BombOverheat");
        // Brings heat just under the limit, so the player is not yet overheated.
        data(c).addHeat(79F / 1.1F);
        assertFalse(data(c).isOverheated());
        c.run("tick");
        assertFalse(c.player.func_70644_a(ModEffects.OVERHEAT.get()));
        // A small extra amount crosses the 80 limit.
        data(c).addHeat(1.6F / 1.2F);
        assertTrue(data(c).isOverheated(), "80 % of 100 is the limit");
        data(c).addHeat(10F);
        c.run("tick");
        assertTrue(c.player.func_70644_a(ModEffects.OVERHEAT.get()));
        // Overheat slows the player's movement speed below the 0.1 it returns to later.
        assertTrue(c.player.func_233637_b_(Attributes.field_233821_d_) < 0.1D, "slower");
        float energy = data(c).getBombEnergy();
        c.run("use galvalix:bomb_coating");
        c.run("use galvalix:bomb_dash");
        // With both abilities refused, energy must not drop.
        assertTrue(data(c).getBombEnergy() >= energy, "abilities refused, nothing paid");
        c.run("tick 200");
        assertTrue(data(c).getHeat() < 80F);
        assertFalse(c.player.func_70644_a(ModEffects.OVERHEAT.get()));
        // After 200 ticks heat has fallen below 80, and the effect and the slowdown end together.
        assertEquals(0.1D, c.player.func_233637_b_(Attributes.field_233821_d_), 1.0E-6D);
    }

    @Test
    void waterCoolsThirtyToFortyHeatOnlyForABombUser() throws Exception {
        Console c = bomu("BombWater");
        data(c).addHeat(50F);
        float heat = data(c).getHeat();
        c.run("drink minecraft:water");
        float cooled = heat - data(c).getHeat();
        // One drink of water removes between 30 and 40.2 heat.
        assertTrue(cooled >= 30F && cooled < 40.2F, "cooled " + cooled);
        data(c).addHeat(20F);
        heat = data(c).getHeat();
        c.run("drink minecraft:empty");
        // Drinking an empty bottle lowers heat by only 0.075.
        assertEquals(heat - 0.075F, data(c).getHeat(), 0.001F);
        c.run("drink minecraft:water");
        c.run("drink minecraft:water");
        // Two more waters bring heat down to exactly 0 and no lower.
        assertEquals(0F, data(c).getHeat(), 0.001F);
        Console other = new Console("BombWaterNoFruit");
        BombEnergyHelper.getBombEnergyData(other.player).addHeat(50F);
        other.run("drink minecraft:water");
        // Without the fruit, water does not cool, and this player's heat reads 55 after drinking.
        assertEquals(55F, BombEnergyHelper.getBombEnergyData(other.player).getHeat(), 0.001F);
    }

    @Test
    void explosionParticlesAreMadeOnTheClientByTheFactory() throws Exception {
        Console c = bomu("BombParticles");
        List<?> live = Minecraft.func_71410_x().field_71452_i.particles();
        live.clear();
        c.run("use galvalix:bomb_dash");
        // Eight puffs means 8 per point of power: a power of 1 gives (int)(1 x 8) = 8, inside the
        // 4 to 48 bounds.
        assertEquals(8, live.stream().filter(p -> p instanceof BombExplosionParticle).count());
        c.run("tick 20");
        // A puff lives at most 8 + 5 = 13 ticks, so after 20 ticks none is left.
        assertEquals(0, live.size(), "they die out");
    }
}
