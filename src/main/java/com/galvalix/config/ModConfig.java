/*
 * Declares the mod's Forge config schema and holds typed handles for its entries: a leopard
 * toggle, a global recharge multiplier, a base and a combat value for each of six meter systems,
 * and two armor settings. The static block builds everything once at class load by handing a
 * builder to the constructor. The constructor defines every entry inside nested push/pop sections.
 * INSTANCE exposes the handles, and SPEC is the built schema to give to Forge. Callers read
 * current values through each handle's get(), not from the defaults written here.
 */
package com.galvalix.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Config file for Fruit Reworks mod.
 * Contains toggles for various mod features.
 */
public class ModConfig {
    
    /**
     * Both static fields are set once in the static block from the same configure call, so
     * INSTANCE's handles belong to exactly this SPEC.
     */
    public static final ModConfig INSTANCE;
    public static final ForgeConfigSpec SPEC;

    static {
        // configure runs the constructor with the builder and only then builds the spec, so every
        // define call must finish inside the constructor.
        Pair<ModConfig, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder()
            .configure(ModConfig::new);
        SPEC = pair.getRight();
        INSTANCE = pair.getLeft();
    }

    // Leopard awakening toggle
    public final ForgeConfigSpec.BooleanValue enableLeopardAwakening;
    
    // Meter System - Recharge Rate Toggles (all configurable)
    // Flame Meter (Mera Mera no Mi)
    public final ForgeConfigSpec.DoubleValue flameMeterRechargeRate;
    public final ForgeConfigSpec.DoubleValue flameMeterCombatRechargeRate;
    
    // Ice Meter (Hie Hie no Mi)
    public final ForgeConfigSpec.DoubleValue iceMeterRechargeRate;
    public final ForgeConfigSpec.DoubleValue iceMeterCombatRechargeRate;
    
    // String Meter (Ito Ito no Mi)
    public final ForgeConfigSpec.DoubleValue stringMeterRechargeRate;
    public final ForgeConfigSpec.DoubleValue stringMeterCombatRechargeRate;
    
    // Steel Meter (Supa Supa no Mi)
    public final ForgeConfigSpec.DoubleValue steelMeterRechargeRate;
    public final ForgeConfigSpec.DoubleValue steelMeterCombatRechargeRate;
    
    // Bomb Energy (Bomu Bomu no Mi)
    public final ForgeConfigSpec.DoubleValue bombEnergyRechargeRate;
    /**
     * Its config comment describes this value as a multiplier on the base rate, not a separate
     * rate. With the defaults, in-combat bomb recharge is 0.5 × 0.4 = 0.2 per tick.
     */
    public final ForgeConfigSpec.DoubleValue bombEnergyCombatRechargeRate;

    // Strain Meter (Hito Hito no Mi forms)
    public final ForgeConfigSpec.DoubleValue strainRechargeRate;
    /**
     * This follows the same multiplier pattern as bomb energy, but strain is documented per
     * second: the defaults give 4.0 × 0.5 = 2.0 per second in combat.
     */
    public final ForgeConfigSpec.DoubleValue strainCombatRechargeRate;
    
    // Global multiplier for all meters
    public final ForgeConfigSpec.DoubleValue globalMeterRechargeMultiplier;

    // Armor system fix
    public final ForgeConfigSpec.BooleanValue enableArmorFix;
    public final ForgeConfigSpec.IntValue maxEffectiveArmor;

    public ModConfig(ForgeConfigSpec.Builder builder) {
        // The comment attaches to the leopard section. Every push needs a matching pop, or later
        // keys would nest inside the wrong section.
        builder.comment("Fruit Reworks Configuration").push("leopard");

        enableLeopardAwakening = builder
            .comment("Enable Leopard Awakening abilities. If disabled, the base game Leopard morph abilities will be used instead of the reworked versions.")
            .define("enableLeopardAwakening", true);

        builder.pop();
        
        // This opens the meters section. The global multiplier defined next sits directly under it
        // and is documented as scaling every meter's rate, allowed from 0.1 to 10: for example, a
        // 0.10 flame base × 2.0 gives 0.20 per tick.
        builder.comment("Meter System Recharge Rates",
                       "These values control how fast each meter system recharges.",
                       "Higher values = faster recharge.",
                       "Combat checks use Mine Mine no Mi's real combat-state (recent attacker/combat cache), not combat-mode toggle.").push("meters");
        
        // Global multiplier - affects all meters
        globalMeterRechargeMultiplier = builder
            .comment("Global multiplier applied to ALL meter recharge rates. Default: 1.0")
            .defineInRange("globalRechargeMultiplier", 1.0, 0.1, 10.0);
        
        // Flame Meter (Mera Mera no Mi)
        builder.comment("Flame Meter (Mera Mera no Mi)").push("flame");
        // Each meter section reuses the same key names, such as rechargeRate; the pushed section
        // name, here flame inside meters, keeps them distinct.
        flameMeterRechargeRate = builder
            .comment("Base recharge rate per tick when OUT of combat. Default: 0.1")
            .defineInRange("rechargeRate", 0.10, 0.01, 10.0);
        flameMeterCombatRechargeRate = builder
            .comment("Recharge rate per tick when IN combat. Default: 0.04")
            .defineInRange("combatRechargeRate", 0.04, 0.01, 10.0);
        builder.pop();
        
        // Ice Meter (Hie Hie no Mi)
        builder.comment("Ice Meter (Hie Hie no Mi)").push("ice");
        iceMeterRechargeRate = builder
            .comment("Base recharge rate per tick when OUT of combat. Default: 0.1")
            .defineInRange("rechargeRate", 0.10, 0.01, 10.0);
        iceMeterCombatRechargeRate = builder
            .comment("Recharge rate per tick when IN combat. Default: 0.04")
            .defineInRange("combatRechargeRate", 0.04, 0.01, 10.0);
        builder.pop();
        
        // String Meter (Ito Ito no Mi)
        builder.comment("String Meter (Ito Ito no Mi)").push("string");
        // The string base rate allows up to 50.0, unlike the 10.0 cap on the other base rates, and
        // its default of 1.0 is ten times the flame and ice defaults.
        stringMeterRechargeRate = builder
            .comment("Base recharge rate per tick when OUT of combat. Default: 1.0")
            .defineInRange("rechargeRate", 1.0, 0.01, 50.0);
        stringMeterCombatRechargeRate = builder
            .comment("Recharge rate per tick when IN combat. Default: 0.06")
            .defineInRange("combatRechargeRate", 0.06, 0.01, 10.0);
        builder.pop();
        
        // Steel Meter (Supa Supa no Mi)
        builder.comment("Steel Meter (Supa Supa no Mi)").push("steel");
        steelMeterRechargeRate = builder
            .comment("Base recharge rate per tick when OUT of combat. Default: 0.08")
            .defineInRange("rechargeRate", 0.08, 0.01, 10.0);
        steelMeterCombatRechargeRate = builder
            .comment("Recharge rate per tick when IN combat. Default: 0.035")
            .defineInRange("combatRechargeRate", 0.035, 0.01, 10.0);
        builder.pop();
        
        // Bomb Energy (Bomu Bomu no Mi)
        builder.comment("Bomb Energy (Bomu Bomu no Mi)").push("bomb");
        bombEnergyRechargeRate = builder
            .comment("Base recharge rate per tick when OUT of combat. Default: 0.5")
            .defineInRange("rechargeRate", 0.5, 0.01, 10.0);
        // The key is combatRechargeMultiplier, and its 0.01 to 1.0 range keeps the value a
        // fraction of the base rate, unlike the absolute combat rates above.
        bombEnergyCombatRechargeRate = builder
            .comment("Combat recharge multiplier applied when IN combat. Default: 0.4 (40% of out-of-combat base)")
            .defineInRange("combatRechargeMultiplier", 0.4, 0.01, 1.0);
        builder.pop();

        // Strain Meter (Hito Hito no Mi)
        builder.comment("Strain Meter (Hito Hito no Mi forms)").push("strain");
        strainRechargeRate = builder
            .comment("Base recharge rate per second when OUT of combat. Default: 4.0")
            .defineInRange("rechargeRate", 4.0, 0.1, 100.0);
        strainCombatRechargeRate = builder
            .comment("Combat recharge multiplier applied when IN combat. Default: 0.5 (50% of out-of-combat base)")
            .defineInRange("combatRechargeMultiplier", 0.5, 0.01, 1.0);
        builder.pop();
        
        // This closes the meters section, so the armor section sits at the top level beside
        // leopard.
        builder.pop();

        // Armor System Fix
        builder.comment("Armor System Fixes",
                       "Fixes the vanilla Minecraft bug where armor values above 20-25 can cause",
                       "players to take MORE damage instead of less due to integer overflow in damage calculations.").push("armor");
        
        enableArmorFix = builder
            .comment("Enable the armor overflow fix. This prevents high armor values from causing increased damage.",
                    "Recommended to keep enabled if using Full Body Haki or other high-armor abilities. Default: true")
            .define("enableArmorFix", true);
        
        // An integer bounded from 20 to 100 with a default of 30. Its comment describes armor
        // above this value as capped.
        maxEffectiveArmor = builder
            .comment("Maximum effective armor value. Armor above this value will be capped to prevent overflow.",
                    "Vanilla Minecraft caps at 20, but the mod's damage system can handle up to 30 safely. Default: 30")
            .defineInRange("maxEffectiveArmor", 30, 20, 100);
        
        // The final pop closes armor and returns the builder to the root before configure builds
        // the spec.
        builder.pop();
    }
}
