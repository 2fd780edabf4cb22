// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.RepeaterComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility.IEvent;

public class RepeaterComponent extends AbilityComponent {
    private final Listeners<IEvent> triggerEvents = new Listeners<>();
    private final Listeners<IEvent> stopEvents = new Listeners<>();
    private boolean repeating;
    private int triggersLeft;
    private int interval;
    private int wait;

    public RepeaterComponent(IAbility ability) {
        super(ability);
    }

    public RepeaterComponent addTriggerEvent(IEvent event) {
        this.triggerEvents.add(100, event);
        return this;
    }

    public RepeaterComponent addStopEvent(IEvent event) {
        this.stopEvents.add(100, event);
        return this;
    }

    // Triggers `triggers` times, the first on the next tick, then every `interval` ticks.
    public void start(LivingEntity entity, int triggers, int interval) {
        this.repeating = true;
        this.triggersLeft = triggers;
        this.interval = interval;
        this.wait = 0;
    }

    public void stop(LivingEntity entity) {
        if (!this.repeating) return;
        this.repeating = false;
        this.stopEvents.forEach(e -> e.fire(entity, this.getAbility()));
    }

    public boolean isRepeating() {
        return this.repeating;
    }

    public int getTriggersLeft() {
        return this.triggersLeft;
    }

    @Override
    public void tick(LivingEntity entity) {
        if (!this.repeating) return;
        if (this.wait > 0) {
            this.wait--;
            return;
        }
        this.triggersLeft--;
        this.wait = this.interval - 1;
        this.triggerEvents.forEach(e -> {
            if (this.repeating) e.fire(entity, this.getAbility());
        });
        if (this.repeating && this.triggersLeft <= 0) this.stop(entity);
    }

    @Override
    public void onRemove(LivingEntity entity) {
        this.stop(entity);
    }
}
