package com.galvalix.util;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.common.ForgeMod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModI18n;

/**
 * Helper class for Zoan form stat scaling.
 * Implements Doriki-based stat scaling for Zoan forms.
 */
public class ZoanScalingHelper {

    /**
     * Gets a dynamic tooltip listing the Doriki-scaled stat bonuses.
     */
    public static AbilityDescriptionLine.IDescriptionLine getDynamicTooltip(Map<Attribute, Double> baseStats) {
        // Evaluated on every render. A null entity leaves ratio at 0, so each line shows only its
        // base bonus.
        return (entity, ability) -> {
            double ratio = 0.0;
            if (entity != null) {
                IEntityStats stats = EntityStatsCapability.get(entity);
                double doriki = stats != null ? stats.getDoriki() : 0;
                
                // Scale by Doriki relative to the configured limit, capped at 1
                double dorikiLimit = 10000.0;
                // If reading the config throws, the 10000 fallback limit is used.
                try {
                    dorikiLimit = CommonConfig.INSTANCE.getDorikiLimit();
                } catch (Exception e) {
                    // Config unavailable; keep the default limit
                }
                // For example, 2500 Doriki with a 10000 limit gives 0.25. Any Doriki above the
                // limit caps at 1.0.
                ratio = Math.min(1.0, doriki / dorikiLimit);
            }
                
            // One extra slot for the header line.
            ITextComponent[] statLines = new ITextComponent[baseStats.size() + 1];
            int i = 0;
            
            statLines[i++] = new StringTextComponent("§a" + ModI18n.ABILITY_DESCRIPTION_STAT_NAME_STATS.getString() + "§r");
            
            for (Map.Entry<Attribute, Double> entry : baseStats.entrySet()) {
                Attribute attr = entry.getKey();
                double baseBonus = entry.getValue();
                double finalBonus = 0;
                
                // These four attributes never gain a Doriki bonus. The tooltip shows their base
                // value, and applyScaledStats applies nothing for them.
                if (attr == net.minecraft.entity.ai.attributes.Attributes.field_233825_h_ ||
                    attr == xyz.pixelatedw.mineminenomi.init.ModAttributes.ATTACK_RANGE.get() ||
                    attr == net.minecraftforge.common.ForgeMod.REACH_DISTANCE.get() ||
                    attr == xyz.pixelatedw.mineminenomi.init.ModAttributes.STEP_HEIGHT.get()) {
                    finalBonus = 0.0;
                } else if (attr == xyz.pixelatedw.mineminenomi.init.ModAttributes.PUNCH_DAMAGE.get()) {
                    // Punch damage scales at 80%. For example, base 10 at ratio 0.5 gives 4, and
                    // the tooltip shows 14.
                    finalBonus = baseBonus * 0.8 * ratio;
                } else {
                    finalBonus = baseBonus * ratio;
                }
                
                // The tooltip shows base plus scaled bonus, while applyScaledStats applies only
                // the scaled part.
                double totalBonus = baseBonus + finalBonus;
                
                TranslationTextComponent attrName = new TranslationTextComponent(attr.func_233754_c_());
                float display = (float) totalBonus;
                
                // This attribute is displayed as func_111110_b() times the total, matching the
                // MULTIPLY_BASE operation applyScaledStats uses for it.
                if (attr == net.minecraft.entity.ai.attributes.Attributes.field_233821_d_) {
                    double base = attr.func_111110_b();
                    display = (float) (base * totalBonus);
                }
                
                // Zero or negative values get no "+" and are not marked as buffs. Negative numbers
                // carry their own minus sign.
                boolean isBuff = display > 0;
                String sign = isBuff ? "+" : "";
                
                ITextComponent line = new AbilityStat.Builder(attrName, display)
                        .withSign(sign)
                        .withBuff(isBuff)
                        .build()
                        .getStatDescription(2);
                
                statLines[i++] = line;
            }
            
            StringBuilder sb = new StringBuilder();
            int idx = 0;
            for (ITextComponent line : statLines) {
                // Lines are joined with newlines, with none after the last.
                boolean hasMore = idx++ < statLines.length - 1;
                sb.append(line.getString()).append(hasMore ? "\n" : "");
            }
            
            return new StringTextComponent(sb.toString());
        };
    }
    
    /**
     * Applies Doriki-based stat scaling to an entity for a Zoan form.
     * 
     * @param entity The entity
     * @param formName The name of the Zoan form, used in the modifier name
     * @param baseStats Map of base stats to scale
     */
    public static void applyScaledStats(LivingEntity entity, String formName, Map<Attribute, Double> baseStats) {
        IEntityStats stats = EntityStatsCapability.get(entity);
        double doriki = stats != null ? stats.getDoriki() : 0;
        
        // Scale by Doriki relative to the configured limit, capped at 1
        double dorikiLimit = 10000.0;
        try {
            dorikiLimit = xyz.pixelatedw.mineminenomi.config.CommonConfig.INSTANCE.getDorikiLimit();
        } catch (Exception e) {
            // Config unavailable; keep the default limit
        }
        // The same ratio as the tooltip, so the applied values match what is displayed.
        double ratio = Math.min(1.0, doriki / dorikiLimit);
        
        for (Map.Entry<Attribute, Double> entry : baseStats.entrySet()) {
            Attribute attr = entry.getKey();
            double baseBonus = entry.getValue();
            double finalBonus = 0;
            
            if (attr == net.minecraft.entity.ai.attributes.Attributes.field_233825_h_ ||
                attr == xyz.pixelatedw.mineminenomi.init.ModAttributes.ATTACK_RANGE.get() ||
                attr == net.minecraftforge.common.ForgeMod.REACH_DISTANCE.get() ||
                attr == xyz.pixelatedw.mineminenomi.init.ModAttributes.STEP_HEIGHT.get()) {
                finalBonus = 0.0;
            } else if (attr == xyz.pixelatedw.mineminenomi.init.ModAttributes.PUNCH_DAMAGE.get()) {
                finalBonus = baseBonus * 0.8 * ratio;
            } else {
                finalBonus = baseBonus * ratio;
            }
            
            // Only positive scaled bonuses are applied, so the four unscaled attributes and
            // negative bases add no modifier.
            if (finalBonus > 0) {
                // The UUID depends only on the attribute, not the form. Re-applying, even for
                // another form, replaces the earlier modifier rather than stacking, and formName
                // only changes the modifier's name.
                UUID uid = getZoanBonusModifierUUID(attr);
                applyModifier(entity, attr, uid, "Zoan Bonus Scaled " + formName, finalBonus, 
                        attr == net.minecraft.entity.ai.attributes.Attributes.field_233821_d_ ? 
                        AttributeModifier.Operation.MULTIPLY_BASE : AttributeModifier.Operation.ADDITION);
            }
        }
    }
    
    /**
     * Removes Zoan stat bonuses from an entity.
     * 
     * @param entity The entity to remove modifiers from
     * @param baseStats Map of stats that were scaled
     */
    public static void removeScaledStats(LivingEntity entity, Map<Attribute, Double> baseStats) {
        for (Attribute attr : baseStats.keySet()) {
            UUID uid = getZoanBonusModifierUUID(attr);
            // Attributes the entity does not have return null and are skipped.
            ModifiableAttributeInstance inst = entity.func_110148_a(attr);
            if (inst != null) {
                inst.func_188479_b(uid);
            }
        }
    }
    
    /**
     * Fixed modifier of a form's base bonus, which the form's ChangeStatsComponent holds while it
     * is on. Speed is a share of the base value, as applyScaledStats scales it; the others are
     * flat. The UUID is fixed per form and attribute, apart from the scaled modifier's.
     *
     * @param formId The form's ability id, which keys the UUID
     * @param name The modifier's name
     */
    public static AttributeModifier baseModifier(String formId, String name, Attribute attr, double amount) {
        UUID id = UUID.nameUUIDFromBytes((formId + "/" + attr.func_233754_c_()).getBytes(StandardCharsets.UTF_8));
        AttributeModifier.Operation op = attr == Attributes.field_233821_d_ ? AttributeModifier.Operation.MULTIPLY_BASE : AttributeModifier.Operation.ADDITION;
        return new AttributeModifier(id, name, amount, op);
    }

    /**
     * One form of a fruit at a time: each of the given forms that is equipped and held is stopped.
     */
    public static void stopOtherForms(LivingEntity entity, AbilityCore<?>... others) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData == null) {
            return;
        }
        for (AbilityCore<?> other : others) {
            IAbility form = abilityData.getEquippedAbility(other);
            if (form != null) {
                form.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(c -> {
                    if (c.isContinuous()) {
                        c.stopContinuity(entity);
                    }
                });
            }
        }
    }

    /**
     * Start event of a form: the morph on both sides, the doriki-scaled part on the server only.
     */
    public static void startForm(LivingEntity entity, MorphComponent morph, MorphInfo info, String formName, Map<Attribute, Double> baseStats) {
        morph.startMorph(entity, info);
        if (!entity.field_70170_p.field_72995_K) {
            applyScaledStats(entity, formName, baseStats);
        }
    }

    /**
     * End event of a form, undoing startForm. The form starts its own cooldown after it.
     */
    public static void endForm(LivingEntity entity, MorphComponent morph, Map<Attribute, Double> baseStats) {
        morph.stopMorph(entity);
        if (!entity.field_70170_p.field_72995_K) {
            removeScaledStats(entity, baseStats);
        }
    }

    /**
     * These fixed UUIDs must stay distinct and unchanged, because removeScaledStats finds the
     * applied modifiers by the same values.
     */
    private static UUID getZoanBonusModifierUUID(Attribute attr) {
        if (attr == net.minecraft.entity.ai.attributes.Attributes.field_233821_d_)
            return UUID.fromString("11111111-2222-3333-4444-555555555550");
        if (attr == net.minecraft.entity.ai.attributes.Attributes.field_233818_a_)
            return UUID.fromString("11111111-2222-3333-4444-555555555551");
        if (attr == net.minecraft.entity.ai.attributes.Attributes.field_233826_i_)
            return UUID.fromString("11111111-2222-3333-4444-555555555552");
        if (attr == xyz.pixelatedw.mineminenomi.init.ModAttributes.PUNCH_DAMAGE.get())
            return UUID.fromString("11111111-2222-3333-4444-555555555553");
        if (attr == net.minecraft.entity.ai.attributes.Attributes.field_233820_c_)
            return UUID.fromString("11111111-2222-3333-4444-555555555554");
        if (attr == xyz.pixelatedw.mineminenomi.init.ModAttributes.TOUGHNESS.get())
            return UUID.fromString("11111111-2222-3333-4444-555555555555");
        if (attr == xyz.pixelatedw.mineminenomi.init.ModAttributes.FALL_RESISTANCE.get())
            return UUID.fromString("11111111-2222-3333-4444-555555555556");
        if (attr == xyz.pixelatedw.mineminenomi.init.ModAttributes.JUMP_HEIGHT.get())
            return UUID.fromString("11111111-2222-3333-4444-555555555557");
        return UUID.nameUUIDFromBytes(("zoan_bonus_scaled/" + attr.func_233754_c_()).getBytes(StandardCharsets.UTF_8));
    }
    
    private static void applyModifier(LivingEntity entity, Attribute attr, UUID uid, String name, double amount, AttributeModifier.Operation op) {
        ModifiableAttributeInstance inst = entity.func_110148_a(attr);
        if (inst != null) {
            // Any modifier already holding this UUID is removed first, so the new amount replaces
            // it instead of colliding with it.
            inst.func_188479_b(uid);
            inst.func_233767_b_(new AttributeModifier(uid, name, amount, op));
        }
    }
}
