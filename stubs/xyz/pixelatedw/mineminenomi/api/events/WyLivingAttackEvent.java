// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.events.WyLivingAttackEvent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.events;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

// Posted when a living entity is attacked, before the damage; canceling it stops the attack.
@Cancelable
public class WyLivingAttackEvent extends LivingEvent {
    private final DamageSource source;
    private final float amount;

    public WyLivingAttackEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.source = source;
        this.amount = amount;
    }

    public DamageSource getSource() {
        return this.source;
    }

    public float getAmount() {
        return this.amount;
    }
}
