// Stand-in for Minecraft's net.minecraft.potion.Effect: only what this project calls, written from its callers.
package net.minecraft.potion;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Effect {
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final EffectType type;
    private final int liquidColor;

    protected Effect(EffectType type, int liquidColor) {
        this.type = type;
        this.liquidColor = liquidColor;
    }

    public Effect func_220304_a(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        this.modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    public void applyModifiers(LivingEntity entity, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : this.modifiers.entrySet()) {
            ModifiableAttributeInstance inst = entity.func_110148_a(e.getKey());
            AttributeModifier m = e.getValue();
            inst.func_188479_b(m.func_111167_a());
            // Names the modifier from the registry id plus amplifier, for example
            // minecraft:slowness 1; Minecraft builds the name from the effect's translation key
            // instead.
            inst.func_233767_b_(new AttributeModifier(m.func_111167_a(), this + " " + amplifier, m.func_111164_d() * (amplifier + 1), m.func_220375_c()));
        }
        if (this == Effects.field_76444_x) {
            entity.func_110149_m(entity.func_110139_bj() + (float) (4 * (amplifier + 1)));
        }
    }

    public void removeModifiers(LivingEntity entity, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : this.modifiers.entrySet()) {
            entity.func_110148_a(e.getKey()).func_188479_b(e.getValue().func_111167_a());
        }
        if (this == Effects.field_76444_x) {
            entity.func_110149_m(entity.func_110139_bj() - (float) (4 * (amplifier + 1)));
        }
    }

    public boolean func_76397_a(int duration, int amplifier) {
        int interval;
        if (this == Effects.field_76428_l) {
            interval = 50 >> amplifier;
        } else if (this == Effects.field_76436_u) {
            interval = 25 >> amplifier;
        } else if (this == Effects.field_82731_v) {
            interval = 40 >> amplifier;
        } else {
            return this == Effects.field_76438_s;
        }
        return interval <= 0 || duration % interval == 0;
    }

    public void func_76394_a(LivingEntity entity, int amplifier) {
        if (this == Effects.field_76428_l) {
            if (entity.func_110143_aJ() < entity.func_110138_aP()) {
                entity.func_70691_i(1.0F);
            }
        } else if (this == Effects.field_76436_u) {
            if (entity.func_110143_aJ() > 1.0F) {
                entity.func_70097_a(DamageSource.field_76376_m, 1.0F);
            }
        } else if (this == Effects.field_82731_v) {
            entity.func_70097_a(new DamageSource("wither").func_76348_h(), 1.0F);
        } else if (this == Effects.field_76438_s && entity instanceof PlayerEntity) {
            ((PlayerEntity) entity).func_71020_j(0.005F * (float) (amplifier + 1));
        }
    }

    public boolean func_188408_i() {
        return this.type == EffectType.BENEFICIAL;
    }

    public ResourceLocation getRegistryName() {
        return ForgeRegistries.POTIONS.getKey(this);
    }

    @Override
    public String toString() {
        return String.valueOf(this.getRegistryName());
    }
}
