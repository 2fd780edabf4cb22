// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.entity.LivingEntity;

// Runs by itself every tick while its entity has it, unless paused.
public abstract class PassiveAbility2 extends Ability {
    private final List<Consumer<LivingEntity>> duringPassiveEvents = new ArrayList<>();
    private boolean paused;

    public PassiveAbility2(AbilityCore<?> core) {
        super(core);
    }

    public void addDuringPassiveEvent(Consumer<LivingEntity> event) {
        this.duringPassiveEvents.add(event);
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPause(boolean paused) {
        this.paused = paused;
    }

    // A paused passive keeps its components ticking but does nothing itself.
    @Override
    public void tick(LivingEntity entity) {
        super.tick(entity);
        if (this.paused) return;
        for (Consumer<LivingEntity> event : new ArrayList<>(this.duringPassiveEvents)) event.accept(entity);
    }
}
