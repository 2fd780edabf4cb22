// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.abilities.EffectImmunityAbility: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.abilities;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

// A passive that shortens the listed effects: one with resistance N lasts 1/N of its duration.
public class EffectImmunityAbility extends PassiveAbility2 {
    private final ImmunityInfo info;
    // Each shortened instance with the duration it was cut to; one found longer again was re-applied.
    private final Map<EffectInstance, Integer> resisted = new IdentityHashMap<>();

    public EffectImmunityAbility(AbilityCore<?> core, ImmunityInfo info) {
        super(core);
        this.info = info;
        this.addDuringPassiveEvent(this::duringPassive);
    }

    public ImmunityInfo getImmunityInfo() {
        return this.info;
    }

    private void duringPassive(LivingEntity entity) {
        if (entity.field_70170_p.field_72995_K) {
            return;
        }
        for (Map.Entry<Supplier<? extends Effect>, Float> entry : this.info.resistances.entrySet()) {
            Effect effect = entry.getKey().get();
            EffectInstance instance = entity.func_70660_b(effect);
            if (instance == null || (this.resisted.containsKey(instance) && instance.func_76459_b() <= this.resisted.get(instance)) || entry.getValue() <= 1) {
                continue;
            }
            int duration = Math.max(1, (int) (instance.func_76459_b() / entry.getValue()));
            entity.func_195063_d(effect);
            EffectInstance shorter = new EffectInstance(effect, duration, instance.func_76458_c());
            entity.func_195064_c(shorter);
            EffectInstance applied = entity.func_70660_b(effect);
            this.resisted.put(applied != null ? applied : shorter, duration);
            HostLog.print("[ability] " + this.getCore().getName() + " resisted " + instance + ": " + instance.func_76459_b() + " -> " + duration + " ticks");
        }
        this.resisted.keySet().removeIf(i -> entity.func_70660_b(i.func_188419_a()) != i);
    }

    public static class ImmunityInfo {
        private final Map<Supplier<? extends Effect>, Float> resistances = new LinkedHashMap<>();

        public ImmunityInfo addResistanceEffect(Supplier<? extends Effect> effect, float resistance) {
            this.resistances.put(effect, resistance);
            return this;
        }
    }
}
