// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.StringTextComponent;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility.IEvent;

public class ChargeComponent extends AbilityComponent {
    private final Listeners<IEvent> startEvents = new Listeners<>();
    private final Listeners<IEvent> tickEvents = new Listeners<>();
    private final Listeners<IEvent> endEvents = new Listeners<>();
    private boolean charging;
    private float chargeTime;
    private float maxChargeTime;

    public ChargeComponent(IAbility ability) {
        super(ability);
    }

    public static IDescriptionLine getTooltip(float ticks) {
        return (entity, ability) -> new StringTextComponent(String.format("§7Charge Time: §f%.1f seconds", ticks / 20.0F));
    }

    public ChargeComponent addStartEvent(IEvent event) {
        this.startEvents.add(100, event);
        return this;
    }

    public ChargeComponent addTickEvent(IEvent event) {
        this.tickEvents.add(100, event);
        return this;
    }

    public ChargeComponent addEndEvent(IEvent event) {
        this.endEvents.add(100, event);
        return this;
    }

    public void startCharging(LivingEntity entity, float maxChargeTime) {
        if (this.charging) return;
        this.charging = true;
        this.chargeTime = 0;
        this.maxChargeTime = maxChargeTime;
        // The HostLog call belongs to this stub alone; the mod's own ChargeComponent makes no call
        // into HostLog, so these log lines exist only here.
        HostLog.print("[ability] " + entity.func_200200_C_().getString() + " " + this.getAbility().getCore().getName() + ": charging for " + maxChargeTime + " ticks");
        this.startEvents.forEach(e -> e.fire(entity, this.getAbility()));
    }

    // Stopping early releases the charge as it is: the end event runs either way.
    public void stopCharging(LivingEntity entity) {
        if (!this.charging) return;
        this.charging = false;
        HostLog.print("[ability] " + entity.func_200200_C_().getString() + " " + this.getAbility().getCore().getName() + ": charged " + (int) this.chargeTime + "/" + (int) this.maxChargeTime + " ticks");
        this.endEvents.forEach(e -> e.fire(entity, this.getAbility()));
    }

    public boolean isCharging() {
        return this.charging;
    }

    // Ticks charged so far.
    public float getChargeTime() {
        return this.chargeTime;
    }

    public float getMaxChargeTime() {
        return this.maxChargeTime;
    }

    @Override
    public void tick(LivingEntity entity) {
        if (!this.charging) return;
        this.chargeTime++;
        this.tickEvents.forEach(e -> {
            if (this.charging) e.fire(entity, this.getAbility());
        });
        if (this.charging && this.chargeTime >= this.maxChargeTime) this.stopCharging(entity);
    }

    @Override
    public void onRemove(LivingEntity entity) {
        this.charging = false;
    }
}
