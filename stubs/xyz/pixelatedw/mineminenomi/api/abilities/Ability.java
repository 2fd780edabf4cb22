// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.Ability: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.DistExecutor;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.effects.IDisableAbilitiesEffect;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;

public abstract class Ability implements IAbility {
    private final AbilityCore<?> core;
    private final List<AbilityComponent> components = new ArrayList<>();
    private final List<ICheck> canUseChecks = new ArrayList<>();
    private final List<IEvent> useEvents = new ArrayList<>();
    private final List<IEvent> tickEvents = new ArrayList<>();
    private final List<IEvent> removeEvents = new ArrayList<>();
    protected final CooldownComponent cooldownComponent;
    protected final Random random = new Random();
    protected boolean isNew;
    private ITextComponent displayName;
    private long lastUseGametime;
    private boolean ogcd;

    public Ability(AbilityCore<?> core) {
        this.core = core;
        this.cooldownComponent = new CooldownComponent(this);
        this.addComponents(this.cooldownComponent);
    }

    @Override
    public AbilityCore<?> getCore() {
        return this.core;
    }

    public void addComponents(AbilityComponent... components) {
        for (AbilityComponent component : components) {
            if (component != null && !this.components.contains(component)) this.components.add(component);
        }
    }

    public List<AbilityComponent> getComponents() {
        return Collections.unmodifiableList(this.components);
    }

    @Override
    public <C extends AbilityComponent> Optional<C> getComponent(AbilityComponentKey<C> key) {
        for (AbilityComponent component : this.components) {
            if (key.getType().isInstance(component)) return Optional.of(key.getType().cast(component));
        }
        return Optional.empty();
    }

    @Override
    public boolean hasComponent(AbilityComponentKey<?> key) {
        return this.getComponent(key).isPresent();
    }

    public void addCanUseCheck(ICheck check) {
        this.canUseChecks.add(check);
    }

    public void addUseEvent(IEvent event) {
        this.useEvents.add(event);
    }

    public void addTickEvent(IEvent event) {
        this.tickEvents.add(event);
    }

    public void addRemoveEvent(IEvent event) {
        this.removeEvents.add(event);
    }

    // Effects that disable abilities, the cooldown, each component's requirement, then the ability's own checks.
    public AbilityUseResult canUse(LivingEntity entity) {
        for (EffectInstance instance : new ArrayList<>(entity.func_70651_bq())) {
            if (instance.func_188419_a() instanceof IDisableAbilitiesEffect && ((IDisableAbilitiesEffect) instance.func_188419_a()).getDisabledAbilities().test(this)) {
                return AbilityUseResult.fail(new StringTextComponent("Abilities are disabled by an effect"));
            }
        }
        if (this.cooldownComponent.isOnCooldown()) {
            return AbilityUseResult.fail(new StringTextComponent(String.format("On cooldown (%.1f s left)", this.cooldownComponent.getCooldown() / 20.0F)));
        }
        for (AbilityComponent component : this.components) {
            AbilityUseResult result = component.canUse(entity);
            if (result.isFail()) return result;
        }
        for (ICheck check : new ArrayList<>(this.canUseChecks)) {
            AbilityUseResult result = check.check(entity, this);
            if (result == null || result.isFail()) return result == null ? AbilityUseResult.fail(null) : result;
        }
        return AbilityUseResult.success();
    }

    // One key press: a crouching press switches the mode of an alt-mode ability; otherwise Pre, the checks, then the use events.
    public AbilityUseResult use(LivingEntity entity) {
        Optional<AbilityComponent> altMode = this.components.stream().filter(c -> c instanceof AltModeComponent).findFirst();
        if (altMode.isPresent() && entity.func_213453_ef()) {
            ((AltModeComponent<?>) altMode.get()).nextMode(entity);
            return AbilityUseResult.success();
        }
        if (MinecraftForge.EVENT_BUS.post(new AbilityUseEvent.Pre(entity, this))) {
            return AbilityUseResult.fail(new StringTextComponent("Use canceled"));
        }
        AbilityUseResult result = this.canUse(entity);
        if (result.isFail()) return result;
        this.lastUseGametime = entity.field_70170_p.func_82737_E();
        for (IEvent event : new ArrayList<>(this.useEvents)) event.fire(entity, this);
        return result;
    }

    public void tick(LivingEntity entity) {
        for (AbilityComponent component : new ArrayList<>(this.components)) component.tick(entity);
        for (IEvent event : new ArrayList<>(this.tickEvents)) event.fire(entity, this);
    }

    // Called when the ability is taken away from the entity.
    public void onRemove(LivingEntity entity) {
        for (AbilityComponent component : new ArrayList<>(this.components)) component.onRemove(entity);
        for (IEvent event : new ArrayList<>(this.removeEvents)) event.fire(entity, this);
    }

    public boolean isContinuous() {
        for (AbilityComponent component : this.components) {
            if (component instanceof ContinuousComponent && ((ContinuousComponent) component).isContinuous()) return true;
        }
        return false;
    }

    public boolean isParallel() {
        return false;
    }

    public boolean isClientSide() {
        return DistExecutor.DIST == Dist.CLIENT;
    }

    public void setDisplayName(ITextComponent name) {
        this.displayName = name;
    }

    public ITextComponent getDisplayName() {
        return this.displayName != null ? this.displayName : new StringTextComponent(this.core.getName());
    }

    public ResourceLocation getIcon(LivingEntity entity) {
        return this.core.getIcon();
    }

    public long getLastUseGametime() {
        return this.lastUseGametime;
    }

    public void setOGCD() {
        this.ogcd = true;
    }

    public boolean isOGCD() {
        return this.ogcd;
    }

    public CompoundNBT save(CompoundNBT nbt) {
        nbt.func_74776_a("cooldown", this.cooldownComponent.getCooldown());
        nbt.func_74772_a("lastUse", this.lastUseGametime);
        return nbt;
    }

    public void load(CompoundNBT nbt) {
        this.lastUseGametime = nbt.func_74763_f("lastUse");
        float cooldown = nbt.func_74760_g("cooldown");
        if (cooldown > 0) this.cooldownComponent.startCooldown(null, cooldown);
    }
}
