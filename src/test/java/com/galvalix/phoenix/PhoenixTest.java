package com.galvalix.phoenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.galvalix.abilities.phoenix.*;
import com.galvalix.entities.projectiles.phoenix.BlueScytheSlashEntity;
import com.galvalix.events.PhoenixAwakeningEvents;
import com.galvalix.flight.FlightRuntimeManager;
import com.mojang.blaze3d.matrix.MatrixStack;
import example.Console;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

class PhoenixTest {
    private static final String FLY = "use mineminenomi:phoenix_fly_point";

    private static void run(Console c, String... lines) {
        for (String line : lines) c.run(line);
    }

    private static Console phoenix(String name) throws Exception {
        Console c = new Console(name);
        c.run("fruit mineminenomi:tori_tori_no_mi_phoenix");
        return c;
    }

    // An awakened phoenix user with Phoenix Awakened and the named galvalix abilities given.
    private static Console awakened(String name, String... abilities) throws Exception {
        Console c = phoenix(name);
        DevilFruitCapability.get(c.player).setAwakenedFruit(true);
        c.run("ability galvalix:phoenix_awakened");
        for (String a : abilities) c.run("ability galvalix:" + a);
        return c;
    }

    private static Ability ability(Console c, AbilityCore<?> core) {
        return (Ability) AbilityDataCapability.get(c.player).getUnlockedAbility(core);
    }

    // The running cooldown's length, 0 when off cooldown.
    private static float cooldown(Console c, AbilityCore<?> core) {
        return ability(c, core).getComponent(ModAbilityKeys.COOLDOWN).filter(cd -> cd.isOnCooldown()).map(cd -> cd.getMaxCooldown()).orElse(0F);
    }

    private static String pose(Console c) {
        for (AbilityComponent comp : ability(c, BlueKickAbility.INSTANCE).getComponents()) {
            if (comp instanceof AnimationComponent) return String.valueOf(((AnimationComponent) comp).getAnimationId());
        }
        return null;
    }

    private static LivingEntity spawn(Console c, String type, double distance) {
        c.run("spawn " + type + " " + distance);
        LivingEntity found = null;
        for (Entity e : c.world.getAllEntities()) if (e instanceof LivingEntity && e != c.player) found = (LivingEntity) e;
        return found;
    }

    private static long count(Console c, String type) {
        return c.world.getAllEntities().stream().filter(e -> !e.isRemoved() && e.func_200600_R().toString().equals(type)).count();
    }

    // Food 15 and no saturation: the food bar heals nothing, so only abilities heal.
    private static void noRegen(Console c) {
        c.player.func_71020_j(40F);
        c.run("tick 10");
    }

    @Test
    void healingAuraPaysEnergyToHealHurtAlliesOnlyInFlyPoint() throws Exception {
        Console c = phoenix("AuraUser");
        PhoenixHealingAuraPassive aura = (PhoenixHealingAuraPassive) ability(c, PhoenixHealingAuraPassive.INSTANCE);
        ServerPlayerEntity ally = new ServerPlayerEntity(c.world, UUID.randomUUID(), "AuraAlly");
        ally.func_70634_a(2.5D, 64D, 0.5D);
        c.world.func_217376_c(ally);
        ally.func_70606_j(10F);
        c.run("tick 45");
        assertEquals(100D, aura.save(new CompoundNBT()).func_74769_h("energy"), 1e-6);
        assertNull(ally.func_70660_b(Effects.field_76428_l));
        run(c, FLY, "tick 45");
        assertTrue(aura.save(new CompoundNBT()).func_74769_h("energy") < 97D);
        assertTrue(ally.func_70660_b(Effects.field_76428_l) != null);
    }

    @Test
    void awakenedAddsSpeedAndArmorUntilStoppedOrOutOfFood() throws Exception {
        Console c = awakened("AwakenedStats");
        double speed = c.player.func_233637_b_(Attributes.field_233821_d_), armor = c.player.func_233637_b_(Attributes.field_233826_i_);
        c.run("use galvalix:phoenix_awakened");
        assertEquals(speed * 1.15D, c.player.func_233637_b_(Attributes.field_233821_d_), 1e-6);
        assertEquals(armor + 4D, c.player.func_233637_b_(Attributes.field_233826_i_), 1e-6);
        c.run("use galvalix:phoenix_awakened");
        assertEquals(speed, c.player.func_233637_b_(Attributes.field_233821_d_), 1e-6);
        c.run("use galvalix:phoenix_awakened");
        Ability awakened = ability(c, PhoenixAwakenedAbility.INSTANCE);
        for (int i = 0; i < 40 && awakened.isContinuous(); i++) noRegen(c);
        assertFalse(awakened.isContinuous());
        assertEquals(armor, c.player.func_233637_b_(Attributes.field_233826_i_), 1e-6);
    }

    @Test
    void awakenedFlightIsAllowedWhileAwakenedAndDeniedWhenStoppedOrOutOfStamina() throws Exception {
        Console c = awakened("Flyer", "phoenix_awakened_flight");
        PhoenixAwakenedFlightAbility flight = PhoenixAwakenedFlightAbility.get(c.player);
        run(c, "tp 0.5 74 0.5", "fly on");
        assertFalse(c.player.field_71075_bZ.field_75100_b, "no flight source");
        run(c, "use galvalix:phoenix_awakened", "tp 0.5 74 0.5", "fly on", "tick 25");
        assertTrue(c.player.field_71075_bZ.field_75100_b);
        assertEquals(1F, FlightRuntimeManager.get(c.player).get().getFlyingAmount(1F), 1e-4);
        c.run("use galvalix:phoenix_awakened");
        assertFalse(c.player.field_71075_bZ.field_75101_c);
        run(c, "tick 30", "use galvalix:phoenix_awakened", "tp 0.5 74 0.5", "fly on");
        noRegen(c);
        c.player.func_70606_j(10F);
        c.run("tick 40");
        assertEquals(95D, flight.getStamina(), 0.2D, "2.5 a second at half health");
        CompoundNBT nbt = flight.save(new CompoundNBT());
        nbt.func_74780_a("stamina", 0D);
        flight.load(nbt);
        c.run("tick");
        assertTrue(flight.isRecovering());
        assertFalse(c.player.field_71075_bZ.field_75101_c);
        c.run("tick 40");
        assertTrue(flight.getStamina() > 0D && flight.isRecovering());
    }

    @Test
    void blueKickLaunchesHoversAndSlamsItsTargetInThreePoses() throws Exception {
        Console c = new Console("Kicker");
        run(c, "ability galvalix:blue_kick", "use galvalix:blue_kick");
        assertEquals(0F, cooldown(c, BlueKickAbility.INSTANCE), "no target, no cooldown");
        LivingEntity zombie = spawn(c, "minecraft:zombie", 3);
        c.run("use galvalix:blue_kick");
        assertEquals("galvalix:blue_kick_launch", pose(c));
        assertTrue(zombie.func_110143_aJ() < 13F);
        c.run("tick 8");
        assertEquals("galvalix:blue_kick_hover", pose(c));
        c.run("tick 8");
        assertEquals("galvalix:blue_kick_slam", pose(c));
        c.run("tick 10");
        assertFalse(zombie.func_70089_S());
        assertEquals(55F, cooldown(c, BlueKickAbility.INSTANCE));
        assertEquals(64D, c.player.func_226278_cu_(), 1e-6);
        assertFalse(c.player.func_189652_ae());
    }

    @Test
    void blueScytheFiresSlashesThenAFinisherAndCoolsDown() throws Exception {
        Console c = new Console("Scyther");
        c.run("ability galvalix:blue_scythe");
        LivingEntity zombie = spawn(c, "minecraft:zombie", 4);
        run(c, "use galvalix:blue_scythe", "tick 3");
        assertTrue(count(c, "galvalix:blue_scythe_slash") >= 9);
        assertTrue(zombie.func_110143_aJ() < 20F);
        c.run("tick 25");
        assertEquals(120F, cooldown(c, BlueScytheAbility.INSTANCE));
        assertTrue(c.world.getAllEntities().stream().anyMatch(e -> e instanceof BlueScytheSlashEntity && ((BlueScytheSlashEntity) e).getSlashScale() == 1.4F));
    }

    @Test
    void blueSeekerNeedsAFormGrowsAnOrbThatStrikesAndClearsItsOrbsOnStop() throws Exception {
        Console c = phoenix("Seeker");
        run(c, "ability galvalix:blue_seeker", "use galvalix:blue_seeker");
        assertFalse(ability(c, BlueSeekerAbility.INSTANCE).isContinuous());
        run(c, FLY, "use galvalix:blue_seeker", "tick 200");
        assertEquals(1, count(c, "galvalix:phoenix_orb"));
        LivingEntity zombie = spawn(c, "minecraft:zombie", 6);
        c.run("tick 30");
        assertTrue(zombie.func_110143_aJ() < 20F);
        run(c, "tick 200", "use galvalix:blue_seeker");
        assertEquals(0, count(c, "galvalix:phoenix_orb"));
        assertEquals(80F, cooldown(c, BlueSeekerAbility.INSTANCE));
    }

    @Test
    void hooinCleansesThenAbsorbsDamageUntilTheShieldBreaks() throws Exception {
        Console c = phoenix("HooinUser");
        run(c, "ability galvalix:hooin", "use galvalix:hooin");
        assertEquals(0F, cooldown(c, HooinAbility.INSTANCE), "refused outside a phoenix form");
        run(c, FLY, "effect minecraft:poison 10", "use galvalix:hooin");
        assertNull(c.player.func_70660_b(Effects.field_76436_u));
        assertEquals(300F, cooldown(c, HooinAbility.INSTANCE));
        c.run("tick 20");
        float health = c.player.func_110143_aJ();
        c.player.func_70097_a(DamageSource.field_76377_j, 10F);
        assertEquals(health, c.player.func_110143_aJ(), 1e-6);
        assertEquals(60F, HooinAbility.getRemainingShield(c.player), 1e-6);
        c.run("tick 20");
        c.player.func_70097_a(DamageSource.field_76377_j, 65F);
        assertFalse(HooinAbility.hasShield(c.player));
        assertNull(c.player.func_70660_b(Effects.field_76444_x));
        assertTrue(c.player.func_110143_aJ() < health);
    }

    @Test
    void shieldAndBrandLastTheirTimeInAWorldYoungerThanTheServerClock() throws Exception {
        new Console("OlderWorld").run("tick 400");
        Console c = phoenix("YoungerWorld");
        run(c, "ability galvalix:hooin", "ability galvalix:phoenix_brand", FLY);
        LivingEntity zombie = spawn(c, "minecraft:zombie", 3);
        run(c, "use galvalix:phoenix_brand", "use galvalix:hooin", "tick 110");
        assertTrue(HooinAbility.hasShield(c.player));
        assertTrue(PhoenixBrandAbility.isBranded(zombie));
    }

    @Test
    void nagiBurnsAndSlowsEnemiesInsideItsZoneOnly() throws Exception {
        Console c = phoenix("NagiUser");
        run(c, "ability galvalix:nagi", "use galvalix:nagi");
        assertFalse(ability(c, NagiAbility.INSTANCE).isContinuous());
        c.run(FLY);
        LivingEntity near = spawn(c, "minecraft:zombie", 4);
        c.run("look 90 0");
        LivingEntity far = spawn(c, "minecraft:zombie", 12);
        run(c, "use galvalix:nagi", "tick 20");
        assertTrue(near.func_110143_aJ() < 20F && near.func_70660_b(Effects.field_76421_d) != null);
        assertEquals(20F, far.func_110143_aJ());
        c.run("tick 170");
        assertEquals(300F, cooldown(c, NagiAbility.INSTANCE));
    }

    @Test
    void ongulKicksOutAndBackThroughItsTarget() throws Exception {
        Console c = new Console("OngulUser");
        c.run("ability galvalix:ongul");
        LivingEntity zombie = spawn(c, "minecraft:zombie", 5);
        double z = c.player.func_226281_cx_();
        run(c, "use galvalix:ongul", "tick 7");
        assertTrue(c.player.func_226281_cx_() > z + 10D);
        assertTrue(zombie.func_110143_aJ() < 20F);
        c.run("tick 10");
        assertTrue(Math.abs(c.player.func_226281_cx_() - z) < 3D);
        assertEquals(110F, cooldown(c, OngulAbility.INSTANCE));
    }

    @Test
    void brandedTargetHealsItsCasterForAFifthOfTheDamage() throws Exception {
        Console c = phoenix("Brander");
        run(c, "ability galvalix:phoenix_brand", FLY, "use galvalix:phoenix_brand");
        assertEquals(0F, cooldown(c, PhoenixBrandAbility.INSTANCE), "no target, no cooldown");
        LivingEntity zombie = spawn(c, "minecraft:zombie", 3);
        c.run("use galvalix:phoenix_brand");
        assertTrue(PhoenixBrandAbility.isBranded(zombie) && zombie.func_70644_a(Effects.field_188423_x));
        assertEquals(220F, cooldown(c, PhoenixBrandAbility.INSTANCE));
        c.player.func_70606_j(10F);
        zombie.func_70097_a(DamageSource.func_76365_a(c.player), 10F);
        assertEquals(12F, c.player.func_110143_aJ(), 1e-4);
    }

    @Test
    void phoenixDiveExplodesWhereItLands() throws Exception {
        Console c = phoenix("Diver");
        run(c, "ability galvalix:phoenix_dive", "use galvalix:phoenix_dive");
        assertFalse(ability(c, PhoenixDiveAbility.INSTANCE).isContinuous());
        c.run(FLY);
        LivingEntity zombie = spawn(c, "minecraft:zombie", 8);
        run(c, "tp 0.5 70 0.5", "look 0 40", "use galvalix:phoenix_dive", "tick 10");
        assertTrue(zombie.func_110143_aJ() < 10F);
        assertEquals(140F, cooldown(c, PhoenixDiveAbility.INSTANCE));
    }

    @Test
    void blueBirdChargesAndStrikesFasterWhenAwakened() throws Exception {
        Console c = awakened("BlueBird", "awakened_blue_bird");
        c.run("use galvalix:awakened_blue_bird");
        assertFalse(ability(c, AwakenedBlueBirdAbility.INSTANCE).getComponent(ModAbilityKeys.CHARGE).get().isCharging());
        c.run(FLY);
        LivingEntity zombie = spawn(c, "minecraft:zombie", 4);
        c.run("use galvalix:awakened_blue_bird");
        assertEquals(20F, ability(c, AwakenedBlueBirdAbility.INSTANCE).getComponent(ModAbilityKeys.CHARGE).get().getMaxChargeTime());
        c.run("tick 32");
        assertFalse(zombie.func_70089_S());
        assertEquals(160F, cooldown(c, AwakenedBlueBirdAbility.INSTANCE));
        run(c, "use galvalix:phoenix_awakened", "tick 160", "use galvalix:awakened_blue_bird");
        assertEquals(15F, ability(c, AwakenedBlueBirdAbility.INSTANCE).getComponent(ModAbilityKeys.CHARGE).get().getMaxChargeTime());
    }

    @Test
    void goenFiresAVolleyInTheAirLargerWhenAwakened() throws Exception {
        Console c = awakened("Goen", "awakened_phoenix_goen");
        c.run(FLY);
        spawn(c, "minecraft:zombie", 6);
        c.run("use galvalix:awakened_phoenix_goen");
        assertEquals(0, count(c, "mineminenomi:phoenix_goen"), "refused on the ground");
        run(c, "tp 0.5 70 0.5", "fly on", "use galvalix:awakened_phoenix_goen", "tick 22");
        assertEquals(6, count(c, "mineminenomi:phoenix_goen"));
        assertEquals(140F, cooldown(c, AwakenedPhoenixGoenAbility.INSTANCE));
        run(c, "use galvalix:phoenix_awakened", "tick 140", "tp 0.5 70 0.5", "fly on", "use galvalix:awakened_phoenix_goen", "tick 20");
        assertEquals(10, count(c, "mineminenomi:phoenix_goen"));
        assertEquals(80F, cooldown(c, AwakenedPhoenixGoenAbility.INSTANCE));
    }

    @Test
    void saiseiPulsesOnCrouchOrHealsWhatItHits() throws Exception {
        Console c = awakened("Saisei", "awakened_saisei_no_hono");
        run(c, FLY, "effect minecraft:poison 10", "sneak on", "use galvalix:awakened_saisei_no_hono");
        assertNull(c.player.func_70660_b(Effects.field_76436_u));
        assertEquals(1, c.player.func_70660_b(Effects.field_76428_l).func_76458_c());
        assertEquals(360F, cooldown(c, AwakenedSaiseiNoHonoAbility.INSTANCE), "240 and 120 for the one healed");
        run(c, "sneak off", "tick 360");
        LivingEntity zombie = spawn(c, "minecraft:zombie", 2);
        run(c, "use galvalix:awakened_saisei_no_hono", "attack");
        assertEquals(20F, zombie.func_110143_aJ());
        assertTrue(zombie.func_70660_b(Effects.field_76428_l) != null);
        assertEquals(240F, cooldown(c, AwakenedSaiseiNoHonoAbility.INSTANCE));
    }

    @Test
    void tenseiChargesInTheAirAndSlamsIntoABlast() throws Exception {
        Console c = awakened("Tensei", "awakened_tensei_no_soen");
        c.run(FLY);
        LivingEntity zombie = spawn(c, "minecraft:zombie", 6);
        c.run("use galvalix:awakened_tensei_no_soen");
        assertFalse(ability(c, AwakenedTenseiNoSoenAbility.INSTANCE).getComponent(ModAbilityKeys.CHARGE).get().isCharging());
        run(c, "tp 0.5 80 0.5", "fly on", "use galvalix:awakened_tensei_no_soen", "tick 66");
        assertFalse(zombie.func_70089_S());
        assertEquals(480F, cooldown(c, AwakenedTenseiNoSoenAbility.INSTANCE));
    }

    @Test
    void fujiazamiHitsEachEnemyInItsRingOnceAndHealsPerHit() throws Exception {
        Console c = awakened("Fujiazami", "awakened_fujiazami");
        c.run("use galvalix:awakened_fujiazami");
        assertFalse(ability(c, AwakenedFujiazamiAbility.INSTANCE).isContinuous());
        run(c, FLY, "use galvalix:phoenix_healing_aura");
        noRegen(c);
        LivingEntity near = spawn(c, "minecraft:zombie", 3);
        LivingEntity far = spawn(c, "minecraft:zombie", 9);
        c.player.func_70606_j(10F);
        run(c, "use galvalix:awakened_fujiazami", "tick 13");
        assertEquals(1, near.func_70660_b(Effects.field_76421_d).func_76458_c());
        assertEquals(20F, far.func_110143_aJ());
        assertEquals(12F, c.player.func_110143_aJ(), 1e-4);
        assertEquals(180F, cooldown(c, AwakenedFujiazamiAbility.INSTANCE));
        run(c, "use galvalix:phoenix_awakened", "tick 180", "use galvalix:awakened_fujiazami");
        assertEquals(16F, ability(c, AwakenedFujiazamiAbility.INSTANCE).getComponent(ModAbilityKeys.CONTINUOUS).get().getThresholdTime());
    }

    @Test
    void flamesOfRegenerationPulseEverySecondAndGoOutEarlyOnASecondUse() throws Exception {
        Console c = awakened("Flames", "awakened_flames_of_regeneration");
        c.run("use galvalix:awakened_flames_of_regeneration");
        assertFalse(ability(c, AwakenedFlamesOfRegenerationAbility.INSTANCE).isContinuous());
        run(c, FLY, "use galvalix:phoenix_healing_aura");
        noRegen(c);
        c.player.func_70606_j(2F);
        run(c, "use galvalix:awakened_flames_of_regeneration", "tick 100");
        assertEquals(17F, c.player.func_110143_aJ(), 1e-4);
        assertEquals(300F, cooldown(c, AwakenedFlamesOfRegenerationAbility.INSTANCE));
        run(c, "use galvalix:phoenix_awakened", "tick 300", "use galvalix:awakened_flames_of_regeneration", "use galvalix:awakened_flames_of_regeneration");
        assertFalse(ability(c, AwakenedFlamesOfRegenerationAbility.INSTANCE).isContinuous());
        assertEquals(180F, cooldown(c, AwakenedFlamesOfRegenerationAbility.INSTANCE));
    }

    @Test
    void onePhoenixFormStopsTheOther() throws Exception {
        Console c = awakened("Forms");
        run(c, FLY, "use galvalix:phoenix_awakened");
        assertFalse(PhoenixFlightSourceHelper.isFlyPointActive(c.player));
        assertTrue(PhoenixFlightSourceHelper.isAwakenedActive(c.player));
        c.run("use mineminenomi:phoenix_assault_point");
        assertFalse(PhoenixFlightSourceHelper.isAwakenedActive(c.player));
        assertTrue(PhoenixFlightSourceHelper.isAssaultPointActive(c.player));
    }

    @Test
    void awakeningNeedsDorikiBothHakiAndAnOfficerKill() throws Exception {
        Console c = phoenix("Awakener");
        LivingEntity zombie = spawn(c, "minecraft:zombie", 3);
        zombie.func_70097_a(DamageSource.func_76365_a(c.player), 100F);
        assertFalse(PhoenixAwakeningEvents.hasKilledViceAdmiral(c.player));
        LivingEntity admiral = spawn(c, "mineminenomi:marine_vice_admiral", 3);
        admiral.func_70097_a(DamageSource.func_76365_a(c.player), 100F);
        assertTrue(PhoenixAwakeningEvents.hasKilledViceAdmiral(c.player));
        run(c, "doriki 9000", "haki 85 84");
        assertFalse(DevilFruitCapability.get(c.player).hasAwakenedFruit());
        c.run("haki 85 85");
        assertTrue(DevilFruitCapability.get(c.player).hasAwakenedFruit());
        assertTrue(PhoenixAwakeningEvents.hasShownAwakeningMessage(c.player));
    }

    @Test
    void frameDrawsWingsSkinTailHandBrandMarkAndTheKickPose() throws Exception {
        Console c = awakened("Painter", "phoenix_brand", "blue_kick");
        c.run("use galvalix:phoenix_awakened");
        LivingEntity zombie = spawn(c, "minecraft:zombie", 3);
        run(c, "use galvalix:phoenix_brand", "use galvalix:blue_kick", "frame");
        Minecraft mc = Minecraft.func_71410_x();
        LivingRenderer<?, ?> player = (LivingRenderer<?, ?>) mc.func_175598_ae().func_78713_a(mc.field_71439_g);
        for (String layer : new String[] {"PhoenixWingsLayer", "PhoenixAwakenedSkinLayer", "PhoenixAwakenedTailLayer"}) {
            assertTrue(player.lastLayerVertices.get(layer) > 0, layer);
        }
        assertEquals("galvalix:blue_kick_launch", player.lastAnimation);
        assertEquals(-2.0F, ((BipedModel<?>) player.func_217764_d()).field_178721_j.field_78795_f, 1e-6);
        LivingRenderer<?, ?> mob = (LivingRenderer<?, ?>) mc.func_175598_ae().func_78713_a(zombie);
        assertTrue(mob.lastLayerVertices.get("PhoenixBrandMarkLayer") > 0);
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderHandEvent(Hand.MAIN_HAND, new MatrixStack(), mc.func_228019_au_().newFrame(), 0xF000F0, 0F, 0F, ItemStack.field_190927_a)));
    }
}
