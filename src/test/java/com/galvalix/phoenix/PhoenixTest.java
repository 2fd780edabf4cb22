/*
 * Drives phoenix-fruit abilities, and Blue Kick, Blue Scythe and Ongul on players without the
 * fruit, through scripted Console commands. The tests check cooldowns, forms, flight stamina,
 * shields, awakening rules, animations and render layers. phoenix gives only the fruit; awakened
 * also marks the fruit awakened and unlocks the awakened ability and any named extras. Forms are
 * toggled with the FLY and AWAKE commands. Many tests first use an ability without a form to check
 * that it is refused, then again inside one. cooldown reports a running cooldown's full length, so
 * 0 means the use started none.
 */
package com.galvalix.phoenix;

import static com.galvalix.Hosts.ability;
import static com.galvalix.Hosts.attr;
import static com.galvalix.Hosts.spawn;
import static com.galvalix.Hosts.zombie;
import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import com.galvalix.abilities.phoenix.*;
import com.galvalix.entities.projectiles.phoenix.BlueScytheSlashEntity;
import com.galvalix.events.PhoenixAwakeningEvents;
import com.galvalix.flight.FlightRuntimeManager;
import com.mojang.blaze3d.matrix.MatrixStack;
import example.Console;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.entity.*;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effects;
import net.minecraft.util.*;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;
import standin.MineMine;
import xyz.pixelatedw.mineminenomi.api.abilities.*;
import xyz.pixelatedw.mineminenomi.api.abilities.components.*;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

class PhoenixTest {
    /**
     * Each run of AWAKE toggles the awakened form: on, off, on in
     * awakenedStatsUntilStoppedOrStarved.
     */
    private static final String FLY = "use mineminenomi:phoenix_fly_point", AWAKE = "use galvalix:phoenix_awakened";

    private static void run(Console c, String... lines) {
        for (String line : lines) c.run(line);
    }

    private static Console phoenix(String name) throws Exception {
        Console c = new Console(name);
        c.run("fruit mineminenomi:tori_tori_no_mi_phoenix");
        return c;
    }

    /**
     * The awakened flag is set directly on the fruit data, bypassing the kill, doriki and haki
     * requirements checked in awakeningRequirements.
     */
    private static Console awakened(String name, String... abilities) throws Exception {
        Console c = phoenix(name);
        DevilFruitCapability.get(c.player).setAwakenedFruit(true);
        c.run("ability galvalix:phoenix_awakened");
        for (String a : abilities) c.run("ability galvalix:" + a);
        return c;
    }

    // The running cooldown's length, 0 when off cooldown.
    private static float cooldown(Console c, AbilityCore<?> core) {
        // Returns the maximum rather than the time left, so the expected values hold no matter how
        // many ticks have passed since the use.
        return ability(c, core).getComponent(ModAbilityKeys.COOLDOWN).filter(cd -> cd.isOnCooldown()).map(cd -> cd.getMaxCooldown()).orElse(0F);
    }

    private static ChargeComponent charge(Console c, AbilityCore<?> core) {
        // Optional.get throws if the ability has no charge component, so this is only called for
        // abilities built with one.
        return ability(c, core).getComponent(ModAbilityKeys.CHARGE).get();
    }

    /**
     * Reads the animation id from Blue Kick's first AnimationComponent; this returns null when it
     * has none.
     */
    private static String pose(Console c) {
        for (AbilityComponent comp : ability(c, BlueKickAbility.INSTANCE).getComponents()) {
            if (comp instanceof AnimationComponent) return String.valueOf(((AnimationComponent) comp).getAnimationId());
        }
        return null;
    }

    private static float hp(LivingEntity e) {
        return e.func_110143_aJ();
    }

    private static long count(Console c, String type) {
        // Entities with the removed flag are left out, so a projectile that has finished no longer
        // counts.
        return c.world.getAllEntities().stream().filter(e -> !e.isRemoved() && e.func_200600_R().toString().equals(type)).count();
    }

    // Food 15 and no saturation: the food bar heals nothing, so only abilities heal.
    private static void noRegen(Console c) {
        c.player.func_71020_j(40F);
        // The 10 ticks run after the food change, so every call also advances the world by 10
        // ticks.
        c.run("tick 10");
    }

    @Test
    void healingAura() throws Exception {
        Console c = phoenix("AuraUser");
        PhoenixHealingAuraPassive aura = (PhoenixHealingAuraPassive) ability(c, PhoenixHealingAuraPassive.INSTANCE);
        ServerPlayerEntity ally = new ServerPlayerEntity(c.world, UUID.randomUUID(), "AuraAlly");
        // The ally stands 2 blocks off at 10 health. With no form active, 45 ticks must leave the
        // aura's energy at 100 and give the ally no field_76428_l.
        ally.func_70634_a(2.5D, 64D, 0.5D);
        c.world.func_217376_c(ally);
        ally.func_70606_j(10F);
        c.run("tick 45");
        assertEquals(100D, aura.save(new CompoundNBT()).func_74769_h("energy"), 1e-6);
        assertNull(ally.func_70660_b(Effects.field_76428_l));
        // Inside fly point form the aura spends energy, dropping below 97, and the ally gains the
        // effect.
        run(c, FLY, "tick 45");
        assertTrue(aura.save(new CompoundNBT()).func_74769_h("energy") < 97D);
        assertTrue(ally.func_70660_b(Effects.field_76428_l) != null);
    }

    @Test
    void awakenedStatsUntilStoppedOrStarved() throws Exception {
        Console c = awakened("AwakenedStats");
        double speed = attr(c, Attributes.field_233821_d_), armor = attr(c, Attributes.field_233826_i_);
        c.run(AWAKE);
        // The awakened form multiplies speed by 1.15 and adds 4 armor; the second toggle restores
        // the speed.
        assertEquals(speed * 1.15D, attr(c, Attributes.field_233821_d_), 1e-6);
        assertEquals(armor + 4D, attr(c, Attributes.field_233826_i_), 1e-6);
        c.run(AWAKE);
        assertEquals(speed, attr(c, Attributes.field_233821_d_), 1e-6);
        c.run(AWAKE);
        Ability awakened = ability(c, PhoenixAwakenedAbility.INSTANCE);
        // Each noRegen call adds 10 ticks, so the form gets at most 400 ticks to end by itself.
        // Its armor bonus must then be gone.
        for (int i = 0; i < 40 && awakened.isContinuous(); i++) noRegen(c);
        assertFalse(awakened.isContinuous());
        assertEquals(armor, attr(c, Attributes.field_233826_i_), 1e-6);
    }

    @Test
    void awakenedFlightAllowedAndDenied() throws Exception {
        Console c = awakened("Flyer", "phoenix_awakened_flight");
        PhoenixAwakenedFlightAbility flight = PhoenixAwakenedFlightAbility.get(c.player);
        run(c, "tp 0.5 74 0.5", "fly on");
        // Without a form there is no flight source, so fly on leaves the player grounded.
        assertFalse(c.player.field_71075_bZ.field_75100_b, "no flight source");
        run(c, AWAKE, "tp 0.5 74 0.5", "fly on", "tick 25");
        assertTrue(c.player.field_71075_bZ.field_75100_b);
        // After 25 ticks in awakened flight the flying amount must be all the way up at 1.
        assertEquals(1F, FlightRuntimeManager.get(c.player).get().getFlyingAmount(1F), 1e-4);
        c.run(AWAKE);
        // Ending the awakened form takes away the flight permission as well.
        assertFalse(c.player.field_71075_bZ.field_75101_c);
        run(c, "tick 30", AWAKE, "tp 0.5 74 0.5", "fly on");
        noRegen(c);
        c.player.func_70606_j(10F);
        c.run("tick 40");
        // Worked number: 40 ticks are 2 seconds, and 2 × 2.5 = 5 drained from 100 gives 95.
        assertEquals(95D, flight.getStamina(), 0.2D, "2.5 a second at half health");
        CompoundNBT nbt = flight.save(new CompoundNBT());
        // Loading a save with stamina 0 forces the empty case. One tick must start recovery and
        // take away flight; 40 more ticks refill a little without ending recovery.
        nbt.func_74780_a("stamina", 0D);
        flight.load(nbt);
        c.run("tick");
        assertTrue(flight.isRecovering() && !c.player.field_71075_bZ.field_75101_c);
        c.run("tick 40");
        assertTrue(flight.getStamina() > 0D && flight.isRecovering());
    }

    @Test
    void blueKickThreePhases() throws Exception {
        Console c = new Console("Kicker");
        run(c, "ability galvalix:blue_kick", "use galvalix:blue_kick");
        // With nothing to kick the use does not go through, so no cooldown starts.
        assertEquals(0F, cooldown(c, BlueKickAbility.INSTANCE), "no target, no cooldown");
        LivingEntity zombie = zombie(c, 3);
        c.run("use galvalix:blue_kick");
        assertEquals("galvalix:blue_kick_launch", pose(c));
        // The launch alone must take the zombie below 13. The phases then follow at 8-tick steps:
        // launch, hover, slam.
        assertTrue(hp(zombie) < 13F);
        c.run("tick 8");
        assertEquals("galvalix:blue_kick_hover", pose(c));
        c.run("tick 8");
        assertEquals("galvalix:blue_kick_slam", pose(c));
        c.run("tick 10");
        assertFalse(zombie.func_70089_S());
        // After the slam the cooldown is 55 and the player is back at ground height 64.
        assertEquals(55F, cooldown(c, BlueKickAbility.INSTANCE));
        assertEquals(64D, c.player.func_226278_cu_(), 1e-6, "landed on the ground");
    }

    @Test
    void blueScythe() throws Exception {
        Console c = new Console("Scyther");
        c.run("ability galvalix:blue_scythe");
        LivingEntity zombie = zombie(c, 4);
        run(c, "use galvalix:blue_scythe", "tick 3");
        // Within 3 ticks at least 9 slash entities must exist and the zombie at 4 must be hurt.
        assertTrue(count(c, "galvalix:blue_scythe_slash") >= 9);
        assertTrue(hp(zombie) < 20F);
        c.run("tick 25");
        assertEquals(120F, cooldown(c, BlueScytheAbility.INSTANCE));
        // 28 ticks after the use, at least one slash of scale 1.4 must still be present.
        assertTrue(c.world.getAllEntities().stream().anyMatch(e -> e instanceof BlueScytheSlashEntity && ((BlueScytheSlashEntity) e).getSlashScale() == 1.4F));
    }

    @Test
    void blueSeekerOrbs() throws Exception {
        Console c = phoenix("Seeker");
        run(c, "ability galvalix:blue_seeker", "use galvalix:blue_seeker");
        // Without a form the seeker is refused and never becomes continuous.
        assertFalse(ability(c, BlueSeekerAbility.INSTANCE).isContinuous());
        run(c, FLY, "use galvalix:blue_seeker", "tick 200");
        // After 200 ticks in fly point form exactly one orb exists. It must hit the zombie at 6
        // within 30 ticks.
        assertEquals(1, count(c, "galvalix:phoenix_orb"));
        LivingEntity zombie = zombie(c, 6);
        c.run("tick 30");
        assertTrue(hp(zombie) < 20F);
        // After 200 more ticks, using it again must remove the orb and start the 80 cooldown.
        run(c, "tick 200", "use galvalix:blue_seeker");
        assertEquals(0, count(c, "galvalix:phoenix_orb"));
        assertEquals(80F, cooldown(c, BlueSeekerAbility.INSTANCE));
    }

    @Test
    void hooinShield() throws Exception {
        Console c = phoenix("HooinUser");
        run(c, "ability galvalix:hooin", "use galvalix:hooin");
        assertEquals(0F, cooldown(c, HooinAbility.INSTANCE), "refused outside a phoenix form");
        // The refusal text comes from the mod's language file, so editing that entry breaks this
        // assertion.
        assertEquals("Hoo-in refused: Must be in a Phoenix form!", MineMine.use(c.player, "galvalix:hooin"), "the mod's language file");
        run(c, FLY, "effect minecraft:poison 10", "use galvalix:hooin");
        // Raising the shield clears poison and starts the 300 cooldown.
        assertNull(c.player.func_70660_b(Effects.field_76436_u));
        assertEquals(300F, cooldown(c, HooinAbility.INSTANCE));
        c.run("tick 20");
        float health = hp(c.player);
        c.player.func_70097_a(DamageSource.field_76377_j, 10F);
        assertEquals(health, hp(c.player), 1e-6);
        // A 10-point hit is fully absorbed, leaving 60, so the shield began at 70. A 65-point hit
        // then exceeds the 60 left and must break it, removing field_76444_x.
        assertEquals(60F, HooinAbility.getRemainingShield(c.player), 1e-6);
        c.run("tick 20");
        c.player.func_70097_a(DamageSource.field_76377_j, 65F);
        assertFalse(HooinAbility.hasShield(c.player));
        assertNull(c.player.func_70660_b(Effects.field_76444_x));
    }

    @Test
    void shieldAndBrandOutliveCleanupInAYoungerWorld() throws Exception {
        // A separate Console is ticked 400 times before this one is built; shield and brand here
        // must still hold 110 ticks after use.
        new Console("OlderWorld").run("tick 400");
        Console c = phoenix("YoungerWorld");
        run(c, "ability galvalix:hooin", "ability galvalix:phoenix_brand", FLY);
        LivingEntity zombie = zombie(c, 3);
        run(c, "use galvalix:phoenix_brand", "use galvalix:hooin", "tick 110");
        assertTrue(HooinAbility.hasShield(c.player) && PhoenixBrandAbility.isBranded(zombie));
    }

    @Test
    void nagiZone() throws Exception {
        Console c = phoenix("NagiUser");
        run(c, "ability galvalix:nagi", "use galvalix:nagi");
        assertFalse(ability(c, NagiAbility.INSTANCE).isContinuous());
        c.run(FLY);
        LivingEntity near = zombie(c, 4);
        // Turning 90 degrees between spawns puts the second zombie apart from the first. After 20
        // ticks only the one at 4 is hurt and given field_76421_d.
        c.run("look 90 0");
        LivingEntity far = zombie(c, 12);
        run(c, "use galvalix:nagi", "tick 20");
        assertTrue(hp(near) < 20F && near.func_70660_b(Effects.field_76421_d) != null);
        assertEquals(20F, hp(far));
        // The 300 cooldown must be running once 190 ticks have passed.
        c.run("tick 170");
        assertEquals(300F, cooldown(c, NagiAbility.INSTANCE));
    }

    @Test
    void ongulOutAndBack() throws Exception {
        Console c = new Console("OngulUser");
        c.run("ability galvalix:ongul");
        LivingEntity zombie = zombie(c, 5);
        double z = c.player.func_226281_cx_();
        run(c, "use galvalix:ongul", "tick 7");
        // Within 7 ticks the player is carried more than 10 forward in z. Within 10 more they are
        // back within 3 of the start, and the 110 cooldown is running.
        assertTrue(c.player.func_226281_cx_() > z + 10D);
        assertTrue(hp(zombie) < 20F);
        c.run("tick 10");
        assertTrue(Math.abs(c.player.func_226281_cx_() - z) < 3D);
        assertEquals(110F, cooldown(c, OngulAbility.INSTANCE));
    }

    @Test
    void brandHealsCaster() throws Exception {
        Console c = phoenix("Brander");
        run(c, "ability galvalix:phoenix_brand", FLY, "use galvalix:phoenix_brand");
        // With no target the brand is not applied, so no cooldown starts.
        assertEquals(0F, cooldown(c, PhoenixBrandAbility.INSTANCE), "no target, no cooldown");
        LivingEntity zombie = zombie(c, 3);
        c.run("use galvalix:phoenix_brand");
        assertTrue(PhoenixBrandAbility.isBranded(zombie) && zombie.func_70644_a(Effects.field_188423_x));
        assertEquals(220F, cooldown(c, PhoenixBrandAbility.INSTANCE));
        c.player.func_70606_j(10F);
        zombie.func_70097_a(DamageSource.func_76365_a(c.player), 10F);
        // The caster starts at 10 and a 10-point hit on the branded zombie must leave them at 12,
        // healing 2 from that hit.
        assertEquals(12F, hp(c.player), 1e-4);
    }

    @Test
    void phoenixDive() throws Exception {
        Console c = phoenix("Diver");
        run(c, "ability galvalix:phoenix_dive", "use galvalix:phoenix_dive");
        assertFalse(ability(c, PhoenixDiveAbility.INSTANCE).isContinuous());
        c.run(FLY);
        LivingEntity zombie = zombie(c, 8);
        // From y 70, looking 40 degrees down, the dive must take the zombie at 8 below 10 within
        // 10 ticks. It then starts the 140 cooldown.
        run(c, "tp 0.5 70 0.5", "look 0 40", "use galvalix:phoenix_dive", "tick 10");
        assertTrue(hp(zombie) < 10F);
        assertEquals(140F, cooldown(c, PhoenixDiveAbility.INSTANCE));
    }

    @Test
    void blueBird() throws Exception {
        Console c = awakened("BlueBird", "awakened_blue_bird");
        c.run("use galvalix:awakened_blue_bird");
        // Outside a form the charge does not begin; inside fly point form it lasts 20 ticks, and
        // 32 ticks are enough to kill the zombie.
        assertFalse(charge(c, AwakenedBlueBirdAbility.INSTANCE).isCharging());
        c.run(FLY);
        LivingEntity zombie = zombie(c, 4);
        c.run("use galvalix:awakened_blue_bird");
        assertEquals(20F, charge(c, AwakenedBlueBirdAbility.INSTANCE).getMaxChargeTime());
        c.run("tick 32");
        assertFalse(zombie.func_70089_S());
        assertEquals(160F, cooldown(c, AwakenedBlueBirdAbility.INSTANCE));
    }

    @Test
    void goenVolley() throws Exception {
        Console c = awakened("Goen", "awakened_phoenix_goen");
        run(c, AWAKE, "use galvalix:awakened_phoenix_goen");
        // Even in the awakened form a grounded use spawns no goen. Airborne, the volley must be
        // exactly 10 and start the 80 cooldown.
        assertEquals(0, count(c, "mineminenomi:phoenix_goen"), "refused on the ground");
        run(c, "tp 0.5 70 0.5", "fly on", "use galvalix:awakened_phoenix_goen", "tick 20");
        assertEquals(10, count(c, "mineminenomi:phoenix_goen"), "the awakened volley");
        assertEquals(80F, cooldown(c, AwakenedPhoenixGoenAbility.INSTANCE));
    }

    @Test
    void saiseiPulseOrHit() throws Exception {
        Console c = awakened("Saisei", "awakened_saisei_no_hono");
        // Sneaking selects the self pulse: poison is cleared and field_76428_l is given at
        // amplifier 1.
        run(c, FLY, "effect minecraft:poison 10", "sneak on", "use galvalix:awakened_saisei_no_hono");
        assertNull(c.player.func_70660_b(Effects.field_76436_u));
        assertEquals(1, c.player.func_70660_b(Effects.field_76428_l).func_76458_c());
        assertEquals(360F, cooldown(c, AwakenedSaiseiNoHonoAbility.INSTANCE), "240 and 120 for the one healed");
        // 360 ticks wait out the first cooldown. Without sneaking, the hit leaves the zombie at 20
        // and gives it the effect, at the lower 240 cooldown.
        run(c, "sneak off", "tick 360");
        LivingEntity zombie = zombie(c, 2);
        run(c, "use galvalix:awakened_saisei_no_hono", "attack");
        assertEquals(20F, hp(zombie));
        assertTrue(zombie.func_70660_b(Effects.field_76428_l) != null);
        assertEquals(240F, cooldown(c, AwakenedSaiseiNoHonoAbility.INSTANCE));
    }

    @Test
    void tenseiSlam() throws Exception {
        Console c = awakened("Tensei", "awakened_tensei_no_soen");
        c.run(FLY);
        LivingEntity zombie = zombie(c, 6);
        c.run("use galvalix:awakened_tensei_no_soen");
        // On the ground the charge is refused. From y 80 in flight, 66 ticks must kill the zombie
        // at 6 and start the 480 cooldown.
        assertFalse(charge(c, AwakenedTenseiNoSoenAbility.INSTANCE).isCharging());
        run(c, "tp 0.5 80 0.5", "fly on", "use galvalix:awakened_tensei_no_soen", "tick 66");
        assertFalse(zombie.func_70089_S());
        assertEquals(480F, cooldown(c, AwakenedTenseiNoSoenAbility.INSTANCE));
    }

    @Test
    void fujiazamiRing() throws Exception {
        Console c = awakened("Fujiazami", "awakened_fujiazami");
        c.run("use galvalix:awakened_fujiazami");
        // Without a form the ring is refused. With the healing aura on, the zombie at 3 gets
        // field_76421_d at amplifier 1, the one at 9 is spared, and the player heals from 10 to
        // 12.
        assertFalse(ability(c, AwakenedFujiazamiAbility.INSTANCE).isContinuous());
        run(c, FLY, "use galvalix:phoenix_healing_aura");
        noRegen(c);
        LivingEntity near = zombie(c, 3);
        LivingEntity far = zombie(c, 9);
        c.player.func_70606_j(10F);
        run(c, "use galvalix:awakened_fujiazami", "tick 13");
        assertEquals(1, near.func_70660_b(Effects.field_76421_d).func_76458_c());
        assertEquals(20F, hp(far));
        assertEquals(12F, hp(c.player), 1e-4);
        assertEquals(180F, cooldown(c, AwakenedFujiazamiAbility.INSTANCE));
        run(c, AWAKE, "tick 180", "use galvalix:awakened_fujiazami");
        // In the awakened form the continuous threshold is 16.
        assertEquals(16F, ability(c, AwakenedFujiazamiAbility.INSTANCE).getComponent(ModAbilityKeys.CONTINUOUS).get().getThresholdTime());
    }

    @Test
    void flamesOfRegeneration() throws Exception {
        Console c = awakened("Flames", "awakened_flames_of_regeneration");
        c.run("use galvalix:awakened_flames_of_regeneration");
        assertFalse(ability(c, AwakenedFlamesOfRegenerationAbility.INSTANCE).isContinuous());
        run(c, FLY, "use galvalix:phoenix_healing_aura");
        noRegen(c);
        // From 2, three pulses reach 11, healing 3 each. The second use puts the flames out before
        // a fourth pulse, with a 300 cooldown.
        c.player.func_70606_j(2F);
        run(c, "use galvalix:awakened_flames_of_regeneration", "tick 50", "use galvalix:awakened_flames_of_regeneration", "tick 50");
        assertEquals(11F, hp(c.player), 1e-4, "3 pulses, then put out early");
        assertEquals(300F, cooldown(c, AwakenedFlamesOfRegenerationAbility.INSTANCE));
    }

    @Test
    void oneFormStopsTheOther() throws Exception {
        Console c = awakened("Forms");
        run(c, FLY, AWAKE);
        // Starting the awakened form ends fly point, and assault point in turn ends the awakened
        // form, so only one form is active at a time.
        assertTrue(!PhoenixFlightSourceHelper.isFlyPointActive(c.player) && PhoenixFlightSourceHelper.isAwakenedActive(c.player));
        c.run("use mineminenomi:phoenix_assault_point");
        assertTrue(!PhoenixFlightSourceHelper.isAwakenedActive(c.player) && PhoenixFlightSourceHelper.isAssaultPointActive(c.player));
    }

    @Test
    void awakeningRequirements() throws Exception {
        Console c = phoenix("Awakener");
        LivingEntity zombie = zombie(c, 3);
        // Killing an ordinary zombie does not count; only the vice admiral kill sets the flag.
        zombie.func_70097_a(DamageSource.func_76365_a(c.player), 100F);
        assertFalse(PhoenixAwakeningEvents.hasKilledViceAdmiral(c.player));
        LivingEntity admiral = spawn(c, "mineminenomi:marine_vice_admiral", 3);
        admiral.func_70097_a(DamageSource.func_76365_a(c.player), 100F);
        assertTrue(PhoenixAwakeningEvents.hasKilledViceAdmiral(c.player));
        // With 9000 doriki, haki values of 85 and 84 fall short; 85 and 85 awaken the fruit and
        // mark the awakening message as shown.
        run(c, "doriki 9000", "haki 85 84");
        assertFalse(DevilFruitCapability.get(c.player).hasAwakenedFruit());
        c.run("haki 85 85");
        assertTrue(DevilFruitCapability.get(c.player).hasAwakenedFruit());
        assertTrue(PhoenixAwakeningEvents.hasShownAwakeningMessage(c.player));
    }

    @Test
    void frameVisuals() throws Exception {
        Console c = awakened("Painter", "phoenix_brand", "blue_kick");
        c.run(AWAKE);
        LivingEntity zombie = zombie(c, 3);
        run(c, "use galvalix:phoenix_brand", "use galvalix:blue_kick", "frame");
        Minecraft mc = Minecraft.func_71410_x();
        LivingRenderer<?, ?> player = (LivingRenderer<?, ?>) mc.func_175598_ae().func_78713_a(mc.field_71439_g);
        // After one frame each awakened-form layer must have drawn vertices, and the player must
        // render the Blue Kick launch animation.
        for (String layer : new String[] {"PhoenixWingsLayer", "PhoenixAwakenedSkinLayer", "PhoenixAwakenedTailLayer"}) {
            assertTrue(player.lastLayerVertices.get(layer) > 0, layer);
        }
        assertEquals("galvalix:blue_kick_launch", player.lastAnimation);
        LivingRenderer<?, ?> mob = (LivingRenderer<?, ?>) mc.func_175598_ae().func_78713_a(zombie);
        assertTrue(mob.lastLayerVertices.get("PhoenixBrandMarkLayer") > 0);
        // Forge's post returns true when a listener cancels the event, so the first-person hand
        // must be suppressed in this state.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderHandEvent(Hand.MAIN_HAND, new MatrixStack(), mc.func_228019_au_().newFrame(), 0xF000F0, 0F, 0F, ItemStack.field_190927_a)));
    }
}
