// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.init.ModEffects: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Predicate;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.EffectType;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.effects.IDisableAbilitiesEffect;
import xyz.pixelatedw.mineminenomi.api.effects.ModEffect;

public class ModEffects {
    public static final DeferredRegister<Effect> EFFECTS = DeferredRegister.create(ForgeRegistries.POTIONS, "mineminenomi");

    public static final RegistryObject<Effect> ABILITY_OFF = EFFECTS.register("ability_off", () -> new DisableEffect(0x5E5E5E, false));
    public static final RegistryObject<Effect> BLEEDING = EFFECTS.register("bleeding", () -> new BleedingEffect());
    public static final RegistryObject<Effect> CANDLE_LOCK = EFFECTS.register("candle_lock", () -> new DisableEffect(0xEEEEEE, true));
    public static final RegistryObject<Effect> CANDY_STUCK = EFFECTS.register("candy_stuck", () -> new DisableEffect(0xF5D6E0, true));
    public static final RegistryObject<Effect> DEHYDRATION = EFFECTS.register("dehydration", () -> new PlainEffect(EffectType.HARMFUL, 0xC2B280));
    public static final RegistryObject<Effect> FATIGUE_EFFECT = EFFECTS.register("fatigue", () -> new PlainEffect(EffectType.HARMFUL, 0x6B6B47));
    public static final RegistryObject<Effect> FROZEN = EFFECTS.register("frozen", () -> new DisableEffect(0xA5F2F3, true));
    public static final RegistryObject<Effect> GUARDING = EFFECTS.register("guarding", () -> new PlainEffect(EffectType.BENEFICIAL, 0x888888));
    public static final RegistryObject<Effect> MOVEMENT_BLOCKED = EFFECTS.register("movement_blocked", () -> new BlockMovementEffect(EffectType.HARMFUL, 0x333333, true));
    public static final RegistryObject<Effect> VANISH = EFFECTS.register("vanish", () -> new PlainEffect(EffectType.BENEFICIAL, 0xFFFFFF));

    public static void register(IEventBus modBus) {
        EFFECTS.register(modBus);
        MinecraftForge.EVENT_BUS.addListener(ModEffects::onLivingHurt);
    }

    // Guarding lowers incoming damage by 10% a level (amplifier 0 = 10%), at most 90%.
    private static void onLivingHurt(LivingHurtEvent event) {
        EffectInstance guard = event.getEntityLiving().func_70660_b(GUARDING.get());
        if (guard != null) {
            float cut = Math.min(0.9F, 0.1F * (guard.func_76458_c() + 1));
            event.setAmount(event.getAmount() * (1.0F - cut));
        }
    }

    public static class PlainEffect extends ModEffect {
        public PlainEffect(EffectType type, int color) {
            super(type, color);
        }
    }

    public static class BlockMovementEffect extends ModEffect {
        private final boolean blocksMovement;

        public BlockMovementEffect(EffectType type, int color, boolean blocksMovement) {
            super(type, color);
            this.blocksMovement = blocksMovement;
            if (blocksMovement) {
                this.func_220304_a(Attributes.field_233821_d_, "5a1d3b0e-6f0e-4c64-9a52-8f1c2c4e7d10", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
            }
        }

        @Override
        public boolean func_76397_a(int duration, int amplifier) {
            return this.blocksMovement;
        }

        @Override
        public void func_76394_a(LivingEntity entity, int amplifier) {
            Vector3d motion = entity.func_213322_ci();
            entity.func_213317_d(new Vector3d(0, Math.min(0, motion.field_72448_b), 0));
        }
    }

    public static class DisableEffect extends BlockMovementEffect implements IDisableAbilitiesEffect {
        public DisableEffect(int color, boolean blocksMovement) {
            super(EffectType.HARMFUL, color, blocksMovement);
        }

        @Override
        public Predicate<IAbility> getDisabledAbilities() {
            return ability -> ability != null;
        }
    }

    // Bleeding deals 1 damage (2 at amplifier 1+) every 20 ticks.
    public static class BleedingEffect extends ModEffect {
        public BleedingEffect() {
            super(EffectType.HARMFUL, 0x8A0303);
        }

        @Override
        public boolean func_76397_a(int duration, int amplifier) {
            return duration % 20 == 0;
        }

        @Override
        public void func_76394_a(LivingEntity entity, int amplifier) {
            entity.func_70097_a(new ModDamageSource("bleeding", null, null).func_76348_h(), amplifier > 0 ? 2.0F : 1.0F);
        }
    }
}
