// Stand-in glue for the original Mine Mine no Mi moves this project replaces: each one a small plain ability (area hit, aimed hit, self effect, dash or toggled point).
package xyz.pixelatedw.mineminenomi.abilities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public abstract class OriginalAbility extends Ability {
    private enum Kind { AREA, TARGET, SELF, DASH, TOGGLE }

    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    private ContinuousComponent continuousComponent;
    private MorphComponent morphComponent;
    private Supplier<MorphInfo> morph;
    private Kind kind = Kind.SELF;
    private float range;
    private float damage;
    private float cooldown = 100;
    private Supplier<Effect> effect;
    private int effectTicks;
    private int effectAmplifier;

    protected OriginalAbility(AbilityCore<?> core) {
        super(core);
        this.addComponents(this.rangeComponent, this.dealDamageComponent);
        this.addUseEvent(this::onUse);
    }

    // Hits every enemy within range of the user.
    protected OriginalAbility area(float range, float damage) {
        this.kind = Kind.AREA;
        this.range = range;
        this.damage = damage;
        return this;
    }

    // Hits the first enemy on the user's line of sight within range.
    protected OriginalAbility target(float range, float damage) {
        this.kind = Kind.TARGET;
        this.range = range;
        this.damage = damage;
        return this;
    }

    // Pushes the user along its look at the given speed.
    protected OriginalAbility dash(float speed) {
        this.kind = Kind.DASH;
        this.range = speed;
        return this;
    }

    // Toggled on and off; keeps the effect (if any) on the user and the morph (if any) while on.
    protected OriginalAbility toggle(Supplier<MorphInfo> morph) {
        this.kind = Kind.TOGGLE;
        this.morph = morph;
        this.continuousComponent = new ContinuousComponent(this, true).addStartEvent(this::onStart).addTickEvent(this::onTick).addEndEvent(this::onEnd);
        this.morphComponent = new MorphComponent(this);
        this.addComponents(this.continuousComponent, this.morphComponent);
        return this;
    }

    // Given to each target hit, or to the user for self and toggled abilities.
    protected OriginalAbility effect(Supplier<Effect> effect, int ticks, int amplifier) {
        this.effect = effect;
        this.effectTicks = ticks;
        this.effectAmplifier = amplifier;
        return this;
    }

    protected OriginalAbility cooldown(float ticks) {
        this.cooldown = ticks;
        return this;
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        if (this.kind == Kind.TOGGLE) {
            this.continuousComponent.triggerContinuity(entity);
            return;
        }
        List<LivingEntity> targets = new ArrayList<>();
        if (this.kind == Kind.AREA) {
            for (LivingEntity target : this.rangeComponent.getTargetsInArea(entity, this.range)) {
                if (ModEntityPredicates.getEnemyFactions(entity).test(target)) {
                    targets.add(target);
                }
            }
        } else if (this.kind == Kind.TARGET) {
            RayTraceResult ray = WyHelper.rayTraceBlocksAndEntities(entity, this.range);
            if (ray instanceof EntityRayTraceResult && ((EntityRayTraceResult) ray).func_216348_a() instanceof LivingEntity
                    && ModEntityPredicates.getEnemyFactions(entity).test(((EntityRayTraceResult) ray).func_216348_a())) {
                targets.add((LivingEntity) ((EntityRayTraceResult) ray).func_216348_a());
            }
        } else if (this.kind == Kind.DASH) {
            Vector3d look = entity.func_70040_Z();
            AbilityHelper.setDeltaMovement(entity, look.field_72450_a * this.range, look.field_72448_b * this.range + 0.3, look.field_72449_c * this.range);
        } else if (this.effect != null) {
            entity.func_195064_c(new EffectInstance(this.effect.get(), this.effectTicks, this.effectAmplifier));
        }
        if ((this.kind == Kind.AREA || this.kind == Kind.TARGET) && targets.isEmpty()) {
            HostLog.print("[ability] " + this.getCore().getName() + ": no target in range " + this.range);
        }
        for (LivingEntity target : targets) {
            if (this.damage > 0) {
                this.dealDamageComponent.hurtTarget(entity, target, this.damage);
            }
            if (this.getCore().getSourceElement() == SourceElement.FIRE) {
                AbilityHelper.setSecondsOnFireBy(target, 4, entity);
            }
            if (this.effect != null) {
                target.func_195064_c(new EffectInstance(this.effect.get(), this.effectTicks, this.effectAmplifier));
            }
        }
        this.cooldownComponent.startCooldown(entity, this.cooldown);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        if (this.morph != null) {
            this.morphComponent.startMorph(entity, this.morph.get());
        }
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        if (this.effect != null && !entity.field_70170_p.field_72995_K) {
            entity.func_195064_c(new EffectInstance(this.effect.get(), 2, this.effectAmplifier, false, false));
        }
    }

    private void onEnd(LivingEntity entity, IAbility ability) {
        if (this.morph != null) {
            this.morphComponent.stopMorph(entity);
        }
        this.cooldownComponent.startCooldown(entity, this.cooldown);
    }
}
