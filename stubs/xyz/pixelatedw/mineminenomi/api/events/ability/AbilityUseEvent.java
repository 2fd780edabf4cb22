// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityUseEvent extends LivingEvent {
    private final IAbility ability;

    public AbilityUseEvent(LivingEntity entity, IAbility ability) {
        super(entity);
        this.ability = ability;
    }

    public IAbility getAbility() {
        return this.ability;
    }

    // Posted when an ability is about to be used; canceling it stops the use.
    @Cancelable
    public static class Pre extends AbilityUseEvent {
        public Pre(LivingEntity entity, IAbility ability) {
            super(entity, ability);
        }
    }
}
