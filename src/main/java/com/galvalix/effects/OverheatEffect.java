/*
 * Defines a harmful status effect that lowers four attributes of whoever has it, tints both the
 * bearer's body and the viewer's screen with colors chosen by amplifier, and disables devil-fruit
 * abilities. The constructor registers every attribute modifier once, before any use. The overlay
 * methods and the ability predicate are queried by the mod's effect framework. The effect also
 * reports that it needs client updates and that it is not removable.
 */
package com.galvalix.effects;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.potion.EffectType;
import net.minecraftforge.common.ForgeMod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.effects.IColorOverlayEffect;
import xyz.pixelatedw.mineminenomi.api.effects.IDisableAbilitiesEffect;
import xyz.pixelatedw.mineminenomi.api.effects.ModEffect;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class OverheatEffect extends ModEffect implements IColorOverlayEffect, IDisableAbilitiesEffect {

    public OverheatEffect() {
        super(EffectType.HARMFUL, WyHelper.hexToRGB("#FF4500").getRGB());
        // Each modifier pairs an attribute with a fixed UUID string, so it keeps one stable
        // identity. MULTIPLY_TOTAL with -0.3 scales the final value by 1 + (-0.3) = 0.7; for
        // example, 0.1 becomes 0.07.
        this.func_220304_a(Attributes.field_233821_d_, "f8d2e0a1-5c3b-4e7d-9a1f-2b8c6d4e3a0f", -0.3, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.func_220304_a((Attribute) ForgeMod.SWIM_SPEED.get(), "a1b2c3d4-e5f6-7890-abcd-ef1234567890", -0.3, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // -0.2 leaves 80% of this attribute's total.
        this.func_220304_a(Attributes.field_233825_h_, "b2c3d4e5-f6a7-8901-bcde-f12345678901", -0.2, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // ADDITION applies a flat -0.3 rather than a percentage, so a base of 1.0 becomes 0.7
        // before any multipliers.
        this.func_220304_a((Attribute) ModAttributes.MINING_SPEED.get(), "c3d4e5f6-a7b8-9012-cdef-123456789012", -0.3, AttributeModifier.Operation.ADDITION);
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return true;
    }

    @Override
    public void func_76394_a(LivingEntity entity, int amplifier) {
    }

    @Override
    public boolean shouldUpdateClient() {
        return true;
    }

    @Override
    public boolean isRemoveable() {
        return false;
    }

    @Nullable
    @Override
    public float[] getBodyOverlayColor(int duration, int amplifier) {
        // Amplifier 0 gets the first array, and every other amplifier, including negative ones,
        // shares the second; duration is ignored.
        if (amplifier == 0) {
            return new float[] { 1.0F, 0.65F, 0.2F, 0.6F };
        }
        
        return new float[] { 1.0F, 0.2F, 0.12F, 0.75F };
    }

    @Nullable
    @Override
    public float[] getViewOverlayColor(int duration, int amplifier) {
        // Uses the same amplifier split as the body overlay, but the last components here (0.25,
        // 0.4) are smaller than the body's (0.6, 0.75).
        if (amplifier == 0) {
            return new float[] { 1.0F, 0.5F, 0.1F, 0.25F };
        }
        return new float[] { 1.0F, 0.15F, 0.05F, 0.4F };
    }

    @Override
    public Predicate<IAbility> getDisabledAbilities() {
        // The null check runs first, so getCore is never called on a null ability. Only abilities
        // whose core category is DEVIL_FRUITS match the predicate.
        return ability -> ability != null && ability.getCore().getCategory() == AbilityCategory.DEVIL_FRUITS;
    }
}
