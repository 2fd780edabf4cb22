// Stand-in for Mine Mine no Mi's xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent: only what this project calls, written from its callers.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import standin.HostLog;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AltModeComponent<T extends Enum<T>> extends AbilityComponent {
    private final Listeners<IChangeModeEvent<T>> changeModeEvents = new Listeners<>();
    private final T[] modes;
    private T currentMode;

    public AltModeComponent(IAbility ability, Class<T> modeClass, T defaultMode) {
        super(ability);
        this.modes = modeClass.getEnumConstants();
        this.currentMode = defaultMode;
    }

    public AltModeComponent<T> addChangeModeEvent(IChangeModeEvent<T> event) {
        this.changeModeEvents.add(100, event);
        return this;
    }

    public T getCurrentMode() {
        return this.currentMode;
    }

    public void setMode(LivingEntity entity, T mode) {
        this.currentMode = mode;
        HostLog.print("[ability] " + entity.func_200200_C_().getString() + " " + this.getAbility().getCore().getName() + ": mode " + mode);
        this.changeModeEvents.forEach(e -> e.onChange(entity, this.getAbility(), mode));
    }

    // The mode after the current one, back to the first after the last.
    public void nextMode(LivingEntity entity) {
        this.setMode(entity, this.modes[(this.currentMode.ordinal() + 1) % this.modes.length]);
    }

    @FunctionalInterface
    public interface IChangeModeEvent<T> {
        void onChange(LivingEntity entity, IAbility ability, T mode);
    }
}
