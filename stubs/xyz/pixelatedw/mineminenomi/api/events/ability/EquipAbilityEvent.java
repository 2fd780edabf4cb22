// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.events.ability.EquipAbilityEvent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

// Posted when an entity equips an ability.
public class EquipAbilityEvent extends LivingEvent {
    private final IAbility ability;

    public EquipAbilityEvent(LivingEntity entity, IAbility ability) {
        super(entity);
        this.ability = ability;
    }

    public IAbility getAbility() {
        return this.ability;
    }
}
