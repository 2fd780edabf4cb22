/*
 * Drives the Suna fruit's abilities through a scripted Console. Each test builds its own console,
 * gives it the fruit, places zombies at set distances with Hosts.zombie, runs "use" and "tick"
 * commands, and then checks health, effects, vortex entities and ability components. The
 * onCooldown and charging helpers scan the equipped ability's components for a CooldownComponent
 * or ChargeComponent in that state. The vortices helper filters the world's entities for vortices.
 * Tests share no state, so each check sees only the console it set up.
 */
package com.galvalix.suna;

import static com.galvalix.Hosts.equipped;
import static com.galvalix.Hosts.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.galvalix.abilities.suna.*;
import com.galvalix.entities.suna.DesatoStormVortexEntity;
import example.Console;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class SunaTest {
    /**
     * Each call builds a new console under the given name and runs the fruit command on it, so the
     * caller starts with a fresh Suna holder in a new world.
     */
    private static Console suna(String name) throws Exception {
        Console c = new Console(name);
        c.run("fruit mineminenomi:suna_suna_no_mi");
        return c;
    }

    private static boolean onCooldown(Console c, AbilityCore<? extends Ability> core) {
        // anyMatch yields false when no component is a CooldownComponent, so an ability without
        // one always reads as off cooldown here.
        return equipped(c, core).getComponents().stream().anyMatch(x -> x instanceof CooldownComponent && ((CooldownComponent) x).isOnCooldown());
    }

    private static boolean charging(Console c, AbilityCore<? extends Ability> core) {
        // This also yields false when the ability has no ChargeComponent, so a refused use shows
        // as not charging.
        return equipped(c, core).getComponents().stream().anyMatch(x -> x instanceof ChargeComponent && ((ChargeComponent) x).isCharging());
    }

    private static List<DesatoStormVortexEntity> vortices(Console c) {
        // A new list is built on each call, so its size reflects the world only at that moment.
        return c.world.getAllEntities().stream().filter(e -> e instanceof DesatoStormVortexEntity).map(e -> (DesatoStormVortexEntity) e).collect(Collectors.toList());
    }

    @Test
    void fruitSwapsTheOriginalsForTheReworksAndKeepsLogiaTravelAndFlight() throws Exception {
        Console c = suna("SunaFruit");
        // assertEquals on lists also compares order, so the next check fixes both which cores the
        // fruit holds and their order: the three original logia, travel and flight cores first,
        // then the six reworks.
        List<String> ids = ModRegistries.DEVIL_FRUIT_ABILITIES.get("mineminenomi:suna_suna_no_mi").stream()
            .map(core -> core.getRegistryName().toString()).collect(Collectors.toList());
        assertEquals(Arrays.asList("mineminenomi:suna_logia", "mineminenomi:suna_travel", "mineminenomi:suna_fly", "galvalix:suna_immunity_rework",
            "galvalix:ground_death_rework", "galvalix:desert_girasole_rework", "galvalix:barjan_rework", "galvalix:hook_grab_rework", "galvalix:desato_storm"), ids);
        assertTrue(c.player.field_71075_bZ.field_75101_c);
    }

    @Test
    void sunaImmunityShortensDehydrationAndCandyButNotFrost() throws Exception {
        Console c = suna("SunaImmunity");
        c.player.func_195064_c(new EffectInstance(ModEffects.DEHYDRATION.get(), 200, 0));
        c.player.func_195064_c(new EffectInstance(ModEffects.CANDY_STUCK.get(), 160, 0));
        c.player.func_195064_c(new EffectInstance(ModEffects.FROZEN.get(), 100, 0));
        // One tick separates the cases. A plain countdown would leave 199, 159 and 99, so
        // durations at or under 20 show the cut on dehydration and candy, while frozen stays above
        // 90.
        c.run("tick");
        assertTrue(c.player.func_70660_b(ModEffects.DEHYDRATION.get()).func_76459_b() <= 20);
        assertTrue(c.player.func_70660_b(ModEffects.CANDY_STUCK.get()).func_76459_b() <= 20);
        assertTrue(c.player.func_70660_b(ModEffects.FROZEN.get()).func_76459_b() > 90);
    }

    @Test
    void groundDeathDriesWhatStandsOnTheGroundOnceAndCoolsDown() throws Exception {
        Console c = suna("SunaGroundDeath");
        // The zombies stand at 5, 13 and 20 blocks. The first two must be hit and the third must
        // not, so the reach ends somewhere past 13 and within 20.
        LivingEntity near = zombie(c, 5);
        LivingEntity far = zombie(c, 13);
        LivingEntity outside = zombie(c, 20);
        c.run("use galvalix:ground_death_rework");
        c.run("tick 40");
        for (LivingEntity target : new LivingEntity[] {near, far}) {
            // Both drop from 20 to about 12.1, a loss near 7.9 that is the same at 5 blocks and at
            // 13.
            assertEquals(12.1F, target.func_110143_aJ(), 0.1F);
            assertTrue(target.func_70644_a(ModEffects.DEHYDRATION.get()));
            assertTrue(target.func_70644_a(Effects.field_82731_v));
        }
        assertEquals(20, outside.func_110143_aJ(), 0.001F);
        assertTrue(onCooldown(c, GroundDeathReworkAbility.INSTANCE));
        // Used again straight away while on cooldown, the ability must not start charging.
        c.run("use galvalix:ground_death_rework");
        assertFalse(charging(c, GroundDeathReworkAbility.INSTANCE));
    }

    @Test
    void desertGirasolePullsSinksAndBurstsThePit() throws Exception {
        Console c = suna("SunaGirasole");
        LivingEntity inside = zombie(c, 6);
        LivingEntity outside = zombie(c, 14);
        c.run("use galvalix:desert_girasole_rework");
        c.run("tick 30");
        c.run("tick 10");
        assertTrue(inside.func_70644_a(ModEffects.DEHYDRATION.get()));
        // The target started 6 blocks out, so any distance under 6 shows the pull.
        assertTrue(inside.func_70032_d(c.player) < 6);
        c.run("use galvalix:desert_girasole_rework");
        // Either an upward speed above 0.5 or a height above 64.5 passes, which covers both a
        // target still being launched and one already raised.
        assertTrue(inside.func_213322_ci().field_72448_b > 0.5 || inside.func_226278_cu_() > 64.5);
        // 20 - 2 - 9 leaves 9, so the target must have lost more than 11 by now.
        assertTrue(inside.func_110143_aJ() < 20 - 2 - 9);
        assertEquals(20, outside.func_110143_aJ(), 0.001F);
        assertTrue(onCooldown(c, DesertGirasoleReworkAbility.INSTANCE));
    }

    @Test
    void barjanCutsEachTargetInItsPathOnce() throws Exception {
        Console c = suna("SunaBarjan");
        LivingEntity first = zombie(c, 4);
        LivingEntity second = zombie(c, 9);
        // Turning 90 before spawning places aside off the line ahead. Turning back to 0 then aims
        // the move at first and second.
        c.run("look 90 0");
        LivingEntity aside = zombie(c, 4);
        c.run("look 0 0");
        c.run("use galvalix:barjan_rework");
        c.run("tick 12");
        // Both end near 8.2, a loss of about 11.8 each, whether the target stood 4 blocks away or
        // 9.
        assertEquals(8.2F, first.func_110143_aJ(), 0.1F);
        assertEquals(8.2F, second.func_110143_aJ(), 0.1F);
        assertEquals(20, aside.func_110143_aJ(), 0.001F);
        assertTrue(onCooldown(c, BarjanReworkAbility.INSTANCE));
    }

    @Test
    void hookGrabPullsTheTargetInAndRefusesWithNothingInSight() throws Exception {
        Console c = suna("SunaHook");
        // No zombie has been spawned yet, so the use finds nothing. The ability stays inactive and
        // no cooldown starts, so the later use is not blocked.
        c.run("use galvalix:hook_grab_rework");
        assertFalse(equipped(c, HookGrabReworkAbility.INSTANCE).isContinuous());
        assertFalse(onCooldown(c, HookGrabReworkAbility.INSTANCE));
        LivingEntity target = zombie(c, 10);
        c.run("use galvalix:hook_grab_rework");
        c.run("tick 15");
        // The target starts 10 away and must end under 3.5. On failure, the message prints the
        // actual distance.
        assertTrue(target.func_70032_d(c.player) < 3.5, "at " + target.func_70032_d(c.player));
        assertTrue(target.func_70644_a(Effects.field_76421_d));
        assertTrue(target.func_110143_aJ() < 20);
        assertTrue(onCooldown(c, HookGrabReworkAbility.INSTANCE));
    }

    @Test
    void desatoStormChargesRaisesTheVortexAndPulsesUntilStopped() throws Exception {
        Console c = suna("SunaDesato");
        LivingEntity target = zombie(c, 8);
        c.run("use galvalix:desato_storm");
        // 30 ticks in, the charge is still running and no vortex exists. By 55 ticks, exactly one
        // does.
        c.run("tick 30");
        assertTrue(vortices(c).isEmpty());
        c.run("tick 25");
        assertEquals(1, vortices(c).size());
        assertTrue(target.func_70644_a(ModEffects.DEHYDRATION.get()));
        // The target has lost 2 by the time the vortex is up, then exactly 4 more over the next 40
        // ticks.
        assertEquals(18, target.func_110143_aJ(), 0.001F);
        c.run("tick 40");
        assertEquals(14, target.func_110143_aJ(), 0.001F);
        // The target started 8 away, so a distance under 5 shows it being drawn in.
        assertTrue(target.func_70032_d(c.player) < 5);
        // A second use stops the storm. One tick later the vortex must be gone and the cooldown
        // running.
        c.run("use galvalix:desato_storm");
        c.run("tick");
        assertTrue(vortices(c).isEmpty());
        assertTrue(onCooldown(c, DesatoStormAbility.INSTANCE));
        c.run("use galvalix:desato_storm");
        assertFalse(charging(c, DesatoStormAbility.INSTANCE));
    }

    @Test
    void desatoStormCancelledWhileChargingRaisesNoVortex() throws Exception {
        Console c = suna("SunaDesatoCancel");
        c.run("use galvalix:desato_storm");
        c.run("tick 5");
        // Using the storm again 5 ticks into the charge cancels it, and 5 more ticks must still
        // show no vortex.
        c.run("use galvalix:desato_storm");
        c.run("tick 5");
        assertTrue(vortices(c).isEmpty());
    }
}
