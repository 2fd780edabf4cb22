// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.ConsumptionComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

// Told when its entity finishes eating food.
public class ConsumptionComponent extends AbilityComponent {
    private final Listeners<IConsumptionEvent> consumptionEvents = new Listeners<>();

    public ConsumptionComponent(IAbility ability) {
        super(ability);
    }

    public ConsumptionComponent addConsumptionEvent(IConsumptionEvent event) {
        this.consumptionEvents.add(100, event);
        return this;
    }

    public void consume(LivingEntity entity, int nutrition, float saturationModifier) {
        this.consumptionEvents.forEach(e -> e.onConsume(entity, this.getAbility(), nutrition, saturationModifier));
    }

    @FunctionalInterface
    public interface IConsumptionEvent {
        boolean onConsume(LivingEntity entity, IAbility ability, int nutrition, float saturationModifier);
    }
}
