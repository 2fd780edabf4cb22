// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.StringTextComponent;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility.IEvent;

public class ContinuousComponent extends AbilityComponent {
    private final Listeners<IEvent> startEvents = new Listeners<>();
    private final Listeners<IEvent> tickEvents = new Listeners<>();
    private final Listeners<IEvent> endEvents = new Listeners<>();
    // A toggle: started without a time limit it runs until stopped.
    private final boolean infinite;
    private boolean continuous;
    private float threshold;
    private float continueTime;

    public ContinuousComponent(IAbility ability) {
        this(ability, false);
    }

    public ContinuousComponent(IAbility ability, boolean infinite) {
        super(ability);
        this.infinite = infinite;
    }

    public static IDescriptionLine getTooltip() {
        return (entity, ability) -> new StringTextComponent("§7Continuous: §fuse again to stop");
    }

    public static IDescriptionLine getTooltip(float ticks) {
        return (entity, ability) -> new StringTextComponent(String.format("§7Duration: §f%.1f seconds", ticks / 20.0F));
    }

    public ContinuousComponent addStartEvent(IEvent event) {
        return this.addStartEvent(100, event);
    }

    public ContinuousComponent addStartEvent(int priority, IEvent event) {
        this.startEvents.add(priority, event);
        return this;
    }

    public ContinuousComponent addTickEvent(IEvent event) {
        return this.addTickEvent(100, event);
    }

    public ContinuousComponent addTickEvent(int priority, IEvent event) {
        this.tickEvents.add(priority, event);
        return this;
    }

    public ContinuousComponent addEndEvent(IEvent event) {
        return this.addEndEvent(100, event);
    }

    public ContinuousComponent addEndEvent(int priority, IEvent event) {
        this.endEvents.add(priority, event);
        return this;
    }

    public void startContinuity(LivingEntity entity) {
        this.startContinuity(entity, -1);
    }

    // A threshold of zero or less means no time limit.
    public void startContinuity(LivingEntity entity, float threshold) {
        if (this.continuous) return;
        this.continuous = true;
        this.threshold = threshold;
        this.continueTime = 0;
        // The HostLog call belongs to this stub alone; the mod's own ContinuousComponent makes no
        // call into HostLog, so these log lines exist only here.
        HostLog.print("[ability] " + entity.func_200200_C_().getString() + " " + this.getAbility().getCore().getName() + ": started" + (threshold > 0 ? " for " + threshold + " ticks" : this.infinite ? " (toggle)" : ""));
        this.startEvents.forEach(e -> e.fire(entity, this.getAbility()));
    }

    public void stopContinuity(LivingEntity entity) {
        if (!this.continuous) return;
        this.continuous = false;
        HostLog.print("[ability] " + entity.func_200200_C_().getString() + " " + this.getAbility().getCore().getName() + ": stopped after " + (int) this.continueTime + " ticks");
        this.endEvents.forEach(e -> e.fire(entity, this.getAbility()));
    }

    public void triggerContinuity(LivingEntity entity) {
        this.triggerContinuity(entity, -1);
    }

    public void triggerContinuity(LivingEntity entity, float threshold) {
        if (this.continuous) {
            this.stopContinuity(entity);
        } else {
            this.startContinuity(entity, threshold);
        }
    }

    public boolean isContinuous() {
        return this.continuous;
    }

    public float getContinueTime() {
        return this.continueTime;
    }

    public float getThresholdTime() {
        return this.threshold;
    }

    @Override
    public void tick(LivingEntity entity) {
        if (!this.continuous) return;
        this.tickEvents.forEach(e -> {
            if (this.continuous) e.fire(entity, this.getAbility());
        });
        if (!this.continuous) return;
        this.continueTime++;
        if (this.threshold > 0 && this.continueTime >= this.threshold) this.stopContinuity(entity);
    }

    @Override
    public void onRemove(LivingEntity entity) {
        this.stopContinuity(entity);
    }
}
