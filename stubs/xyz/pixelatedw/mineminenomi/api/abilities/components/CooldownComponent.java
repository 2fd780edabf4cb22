// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.StringTextComponent;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility.IEvent;

public class CooldownComponent extends AbilityComponent {
    static final AbilityComponentKey<CooldownComponent> KEY = AbilityComponentKey.key("cooldown", CooldownComponent.class);
    private final Listeners<IEvent> startEvents = new Listeners<>();
    private final Listeners<IEvent> endEvents = new Listeners<>();
    private float cooldown;
    private float maxCooldown;

    public CooldownComponent(IAbility ability) {
        super(ability);
    }

    public static IDescriptionLine getTooltip(float ticks) {
        return (entity, ability) -> new StringTextComponent(String.format("§7Cooldown: §f%.1f seconds", ticks / 20.0F));
    }

    public CooldownComponent addStartEvent(IEvent event) {
        return this.addStartEvent(100, event);
    }

    public CooldownComponent addStartEvent(int priority, IEvent event) {
        this.startEvents.add(priority, event);
        return this;
    }

    public CooldownComponent addEndEvent(IEvent event) {
        return this.addEndEvent(100, event);
    }

    public CooldownComponent addEndEvent(int priority, IEvent event) {
        this.endEvents.add(priority, event);
        return this;
    }

    // A null entity only restores a saved cooldown, without listeners.
    public void startCooldown(LivingEntity entity, float ticks) {
        if (ticks <= 0) return;
        this.cooldown = ticks;
        this.maxCooldown = ticks;
        if (entity == null) return;
        // The HostLog call belongs to this stub alone; the mod's own CooldownComponent makes no
        // call into HostLog, so these log lines exist only here.
        HostLog.print("[ability] " + entity.func_200200_C_().getString() + " " + this.getAbility().getCore().getName() + ": cooldown " + ticks + " ticks");
        this.startEvents.forEach(e -> e.fire(entity, this.getAbility()));
        this.getAbility().getComponent(PoolComponent.KEY).ifPresent(pool -> pool.shareCooldown(entity, ticks));
    }

    public void stopCooldown(LivingEntity entity) {
        if (this.cooldown <= 0) return;
        this.cooldown = 0;
        this.endEvents.forEach(e -> e.fire(entity, this.getAbility()));
    }

    public boolean isOnCooldown() {
        return this.cooldown > 0;
    }

    public float getCooldown() {
        return this.cooldown;
    }

    public float getMaxCooldown() {
        return this.maxCooldown;
    }

    @Override
    public void tick(LivingEntity entity) {
        if (this.cooldown <= 0) return;
        this.cooldown = Math.max(0, this.cooldown - 1);
        if (this.cooldown <= 0) {
            HostLog.print("[ability] " + entity.func_200200_C_().getString() + " " + this.getAbility().getCore().getName() + ": ready");
            this.endEvents.forEach(e -> e.fire(entity, this.getAbility()));
        }
    }
}
